/*
 * Shows a book's comments in a list, one row per CommentEntity, with the name in small grey text
 * above the content. Each row is built in code the first time and reused after that through a
 * ViewHolder kept in the view's tag.
 */
package com.torletor.readdog.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletor.readdog.adapter.base.SimpleAdapter;
import com.torletor.readdog.entity.CommentEntity;
import com.torletor.readdog.utils.DensityUtils;

import java.util.List;

/**
 * 书籍详情评论列表数据适配器：每行评论人和评论内容
 */
public class CommentAdapter extends SimpleAdapter<CommentEntity> {

    /**
     * The context and list are handed to SimpleAdapter, and getView reads them from its fields.
     */
    public CommentAdapter(Context context, List<CommentEntity> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so a new layout and holder are
        // made.
        if (convertView == null) {
            // The row is built in code: the name above the comment text.
            viewHolder = new ViewHolder();
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            // The padding is converted from 10dp to pixels, so the spacing looks the same at any
            // screen density.
            int padding = DensityUtils.dp2px(10, context);
            layout.setPadding(padding, padding, padding, padding);
            viewHolder.name = new TextView(context);
            viewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            viewHolder.name.setTextColor(Color.parseColor("#999999"));
            viewHolder.content = new TextView(context);
            viewHolder.content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            viewHolder.content.setTextColor(Color.parseColor("#333333"));
            viewHolder.content.setPadding(0, DensityUtils.dp2px(5, context), 0, 0);
            layout.addView(viewHolder.name);
            layout.addView(viewHolder.content);
            // The holder is stored on the row, so the reuse branch below can fetch it without
            // looking up the views again.
            layout.setTag(viewHolder);
            convertView = layout;
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every call, so a recycled row never keeps the previous comment.
        viewHolder.name.setText(data.get(position).getName());
        viewHolder.content.setText(data.get(position).getContent());
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // 评论条目没有点击事件，SimpleAdapter要求实现
    }

    /**
     * Holds direct references to the two TextViews of a row.
     */
    private class ViewHolder {
        private TextView name;
        private TextView content;
    }
}
