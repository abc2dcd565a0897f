/*
 * Binds each Book in a category listing to a row with its cover, title, author, update state and
 * summary. Tapping the row opens the book's details.
 */
package com.torletor.readdog.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletor.readdog.R;
import com.torletor.readdog.activity.BookDetailsActivity;
import com.torletor.readdog.adapter.base.BaseQuickAdapter;
import com.torletor.readdog.adapter.base.BaseViewHolder;
import com.torletor.readdog.entity.Book;
import com.torletor.readdog.utils.PicLoadingUtils;

public class CategoryAdapter extends BaseQuickAdapter<Book, BaseViewHolder> {
    public CategoryAdapter() {
        super(R.layout.adapter_category_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Book item) {
        PicLoadingUtils.initImageLoader(item.getImgUrl(), (ImageView) helper.getView(R.id.bookCover));
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, BookDetailsActivity.class);
                // An id of 0 falls back to getNoveId, so books that carry either field still get a
                // usable id.
                intent.putExtra("bookId", item.getId() == 0 ? item.getNoveId() : item.getId());
                mContext.startActivity(intent);
            }
        });
        ((TextView) helper.getView(R.id.bookName)).setText(item.getTitle());
        ((TextView) helper.getView(R.id.bookAuthor)).setText(item.getAuthor());
        // Status 1 shows the completed label, and status 0 shows the chapter count, so 120 total
        // chapters reads as chapter 120. Any other status leaves the label's current text
        // unchanged.
        if (item.getUpdateStatus() == 1) {
            ((TextView) helper.getView(R.id.bookLastUpdate)).setText("已完结");
        } else if (item.getUpdateStatus() == 0) {
            ((TextView) helper.getView(R.id.bookLastUpdate)).setText("更新至：第" + item.getTotalChapter() + "章");
        }

        ((TextView) helper.getView(R.id.bookDetails)).setText(item.getSummary());
    }
}
