/*
 * Lists reading themes as image thumbnails, gives the item whose theme equals selectTheme the
 * choose_bg background, and reports taps. getView binds each row's image through
 * ThemeManager.getReaderTheme and stores the row position in the image's tag. onClick reads that
 * tag back, looks up the item's theme and passes it to ChooseItemListener. setSelectTheme moves
 * the highlight by redrawing the list.
 */
package com.torletor.readdog.readview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torletor.readdog.R;
import com.torletor.readdog.adapter.base.SimpleAdapter;
import com.torletor.readdog.readview.bean.ReadTheme;
import com.torletor.readdog.readview.manager.ThemeManager;

import java.util.List;

public class ChooseBgAdapter extends SimpleAdapter<ReadTheme> {
    private ChooseItemListener chooseItemListener;
    /**
     * Holds a theme value, not a list position; getView compares it with each item's theme to
     * decide which row is highlighted.
     */
    private int selectTheme = 0;

    public ChooseBgAdapter(Context context, List<ReadTheme> data, int _selectTheme) {
        super(context, data);
        this.selectTheme = _selectTheme;
    }


    public void setChooseItemListener(ChooseItemListener chooseItemListener) {
        this.chooseItemListener = chooseItemListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choosebg_layout, parent, false);
            viewHolder.ivBg = (ImageView) convertView.findViewById(R.id.iv_Bg);
            // The image and the row both use this adapter as their click listener, but onClick
            // acts only on the view with id iv_Bg. Both listeners are set once per inflated view
            // and stay through recycling.
            viewHolder.ivBg.setOnClickListener(this);
            convertView.setTag(viewHolder);
            convertView.setOnClickListener(this);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.ivBg.setImageResource(ThemeManager.getReaderTheme(data.get(position).theme));
        // The else branch clears the background on a recycled view that was earlier bound to the
        // selected theme.
        if (data.get(position).theme == selectTheme) {
            viewHolder.ivBg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.choose_bg));
        } else {
            viewHolder.ivBg.setBackgroundDrawable(null);

        }

        // The position tag is rewritten on every bind, so a recycled image reports the row it
        // shows now, and onClick turns that back into a theme.
        viewHolder.ivBg.setTag(position);
        return convertView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_Bg:
                int select = (int) v.getTag();
                if (chooseItemListener != null) {
                    chooseItemListener.chooseItme(data.get(select).theme);
                }
                break;
        }
    }


    /**
     * 监听选择条目切换
     */
    public interface ChooseItemListener {
        void chooseItme(int theme);
    }

    private class ViewHolder {
        private ImageView ivBg;
    }


    public void setSelectTheme(int theme) {
        selectTheme = theme;
        // Rebinding the visible rows moves the highlight. chooseItemListener is not called from
        // here.
        notifyDataSetChanged();
    }
}
