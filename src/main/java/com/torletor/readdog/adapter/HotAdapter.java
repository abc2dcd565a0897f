/*
 * Binds BookHot items into one row layout showing the title and the rank, concatenated with "" so
 * it is not taken as a string resource id. A click opens BookDetailsActivity for the book's id. On
 * its first bind each row view gets a header inserted at its top. After that the header is shown
 * with headTitle when showHeader is set, and hidden otherwise.
 */
package com.torletor.readdog.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletor.readdog.R;
import com.torletor.readdog.activity.BookDetailsActivity;
import com.torletor.readdog.adapter.base.BaseQuickAdapter;
import com.torletor.readdog.adapter.base.BaseViewHolder;
import com.torletor.readdog.entity.BookHot;

public class HotAdapter extends BaseQuickAdapter<BookHot, BaseViewHolder> {

    public HotAdapter() {
        super(R.layout.adapter_hot_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, final BookHot item) {
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, BookDetailsActivity.class);
                intent.putExtra("bookId", item.getId());
                mContext.startActivity(intent);
            }
        });
        ((TextView) helper.getView(R.id.book_name)).setText(item.getTitle());
        ((TextView) helper.getView(R.id.book_sort)).setText("" + item.getIndex());
        // The header is added only while the view lacks R.id.relativeLayout, so the inflated
        // header must contain that id to be added just once; the cast needs the row root to be a
        // LinearLayout.
        if (helper.convertView.findViewById(R.id.relativeLayout) == null) {
            View headView = View.inflate(mContext, R.layout.adapter_hot_header_layout, null);
            ((LinearLayout) helper.convertView).addView(headView, 0);
        }
        if (item.isShowHeader()) {
            ((TextView) helper.convertView.findViewById(R.id.cate)).setText(item.getHeadTitle());
            helper.convertView.findViewById(R.id.relativeLayout).setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a hidden header takes no space in the row.
            helper.convertView.findViewById(R.id.relativeLayout).setVisibility(View.GONE);
        }
    }
}
