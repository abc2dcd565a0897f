/*
 * Shows a list of books in which the first entry uses a full card (cover, author, status, summary,
 * category) and each later entry is a single line with the category in brackets before the title.
 * In the full card, tapping the category or the update-status label looks its text up in a shared
 * category list on BaseApplication. A match sets focus on that entry, asks the main activity to
 * filter by it and closes the current activity. No match opens a search for the label text
 * instead. Tapping any row opens the book's details.
 */
package com.torletor.readdog.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletor.readdog.BaseApplication;
import com.torletor.readdog.R;
import com.torletor.readdog.activity.BookDetailsActivity;
import com.torletor.readdog.activity.SearchBookActivity;
import com.torletor.readdog.adapter.base.BaseMultiItemQuickAdapter;
import com.torletor.readdog.adapter.base.BaseViewHolder;
import com.torletor.readdog.entity.BookCategory;
import com.torletor.readdog.entity.RCountrEntity;
import com.torletor.readdog.utils.PicLoadingUtils;

import java.util.List;

public class BookNormalListAdapter extends BaseMultiItemQuickAdapter<RCountrEntity, BaseViewHolder> {

    /**
     * The first item is shown with the full layout, the rest as single lines.
     */
    public BookNormalListAdapter(List<RCountrEntity> data) {
        super(data);
        // The guard avoids get(0) on an empty list. Setting rtype 1 on the first entry matches the
        // type key registered for the full layout below.
        if (!getData().isEmpty())
            getData().get(0).setRtype(1);
        addItemType(1, R.layout.adapter_home_normal_layout);
        addItemType(0, R.layout.adapter_home_line_layout);

    }

    @Override
    protected void convert(BaseViewHolder helper, final RCountrEntity item) {
        // A type other than 0 or 1 gets no content binding, only the row click listener set after
        // the switch.
        switch (helper.getItemViewType()) {
            case 1:
                PicLoadingUtils.initImageLoader(item.getImgUrl(), (ImageView) helper.getView(R.id.bookCover));
                ((TextView) helper.getView(R.id.bookName)).setText(item.getTitle());
                ((TextView) helper.getView(R.id.bookAuthor)).setText(item.getAuthor());
                ((TextView) helper.getView(R.id.bookUpdateType)).setText(item.getUpdatestatus());
                ((TextView) helper.getView(R.id.bookDetails)).setText(item.getSummary());
                ((TextView) helper.getView(R.id.bookClass)).setText(item.getNovelclassname());
                helper.getView(R.id.bookClass).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The label text itself is the lookup key, so it must equal a category
                        // name exactly.
                        String categoryName = ((TextView) view).getText().toString();
                        int categoryId = 0;
                        // Every entry loses focus and only entries whose name matches regain it;
                        // if several match, the id of the last one is kept.
                        for (BookCategory c : BaseApplication.classCategories) {
                            c.setFocus(false);
                            if (c.getName().equals(categoryName)) {
                                categoryId = c.getId();
                                c.setFocus(true);
                            }
                        }
                        // An id of 0 means no name matched, for example an unlisted class name, so
                        // the text is used as a search query.
                        if (categoryId == 0) {
                            Intent intent = new Intent(mContext, SearchBookActivity.class);
                            intent.putExtra("bookName", categoryName);
                            mContext.startActivity(intent);
                        } else {
                            // Passes the category id with a status of 0. The host context must be
                            // an Activity for the cast that finishes it.
                            BaseApplication.mainActivity.clickCategory(categoryId, 0, -1, 0);
                            ((Activity) mContext).finish();
                        }
                    }
                });
                helper.getView(R.id.bookUpdateType).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String statusName = ((TextView) view).getText().toString();
                        int statusId = 0;
                        for (BookCategory c : BaseApplication.statusCategories) {
                            c.setFocus(false);
                            if (c.getName().equals(statusName)) {
                                statusId = c.getId();
                                c.setFocus(true);
                            }
                        }
                        if (statusId == 0) {
                            Intent intent = new Intent(mContext, SearchBookActivity.class);
                            intent.putExtra("bookName", statusName);
                            mContext.startActivity(intent);
                        } else {
                            // Mirrors the category path, passing the status id as the second
                            // argument and 0 for the category.
                            BaseApplication.mainActivity.clickCategory(0, statusId, -1, 0);
                            ((Activity) mContext).finish();
                        }
                    }
                });
                break;
            case 0:
                ((TextView) helper.getView(R.id.bookName)).setText("[" + item.getNovelclassname() + "]" + item.getTitle());
                break;
            default:
                break;
        }
        // Set after the switch so that both row types open the details screen, keyed by
        // getNovelid.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, BookDetailsActivity.class);
                intent.putExtra("bookId", item.getNovelid());
                mContext.startActivity(intent);
            }
        });
    }
}
