/*
 * Shows the user's bookshelf as cover tiles with a title and read progress. A history entry with a
 * non-null HTTP url is treated as a book in progress: tapping it opens the reader at the chapter
 * id parsed from that url, and it gets a delete button. An entry without a url opens the details
 * screen and has no delete button. deleteBook posts the removal to the server and, on success,
 * drops the item locally and refreshes the grid.
 */
package com.torletor.readdog.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletor.readdog.BaseApplication;
import com.torletor.readdog.R;
import com.torletor.readdog.activity.BookDetailsActivity;
import com.torletor.readdog.activity.ReadBookActivity;
import com.torletor.readdog.adapter.base.BaseQuickAdapter;
import com.torletor.readdog.adapter.base.BaseViewHolder;
import com.torletor.readdog.entity.BookHistory;
import com.torletor.readdog.networkaccess.RequestAccessUtils;
import com.torletor.readdog.ports.NetWorkResponse;
import com.torletor.readdog.utils.PicLoadingUtils;
import com.torletor.readdog.utils.ReadDogMD5;
import com.torletor.readdog.widget.ToastView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BookShelfAdapter extends BaseQuickAdapter<BookHistory, BaseViewHolder> {
    public BookShelfAdapter() {
        super(R.layout.adapter_book_shelf_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, final BookHistory item) {
        PicLoadingUtils.initImageLoader(item.getImgUrl(), (ImageView) helper.getView(R.id.book_cover));
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getHttpUrl() != null) {
                    Intent intent = new Intent(mContext, ReadBookActivity.class);
                    intent.putExtra("bookId", item.getId());
                    // The chapter id is the text after the last '=', so a url ending in
                    // "chapterId=57" yields 57. With no '=', lastIndexOf gives -1 and the whole
                    // url is parsed; a non-numeric suffix makes parseInt throw
                    // NumberFormatException.
                    int chapterId = Integer.parseInt(item.getHttpUrl().substring(item.getHttpUrl().lastIndexOf("=") + 1, item.getHttpUrl().length()));
                    intent.putExtra("chapterId", chapterId);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, BookDetailsActivity.class);
                    intent.putExtra("bookId", item.getId());
                    mContext.startActivity(intent);
                }

            }
        });
        ((TextView) helper.getView(R.id.book_name)).setText(item.getTitle());
        // Both branches set visibility, so a recycled tile never keeps another book's progress
        // label.
        if (item.getProgress() > 0) {
            helper.getView(R.id.book_progress).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.book_progress)).setText("已读" + item.getProgress() + "%");
        } else {
            helper.getView(R.id.book_progress).setVisibility(View.GONE);
        }
        // The delete button uses the same non-null url test as the click handling above.
        if (item.getHttpUrl() != null) {
            helper.getView(R.id.deleteBook).setVisibility(View.VISIBLE);
            helper.getView(R.id.deleteBook).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteBook(item);
                }
            });
        } else {
            helper.getView(R.id.deleteBook).setVisibility(View.GONE);
        }

    }

    /**
     * Sends userId, novelId and a ByKey hash of the user id joined with ReadDogMD5.ByKey. The
     * failure and end callbacks do nothing, so the item stays on the shelf.
     */
    private void deleteBook(final BookHistory item) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", BaseApplication.userEntity.getUserId() + "");
        map.put("novelId", item.getId() + "");
        map.put("ByKey", ReadDogMD5.MD5Encode(BaseApplication.userEntity.getUserId() + ReadDogMD5.ByKey, ""));
        RequestAccessUtils.postData("http://api.bookserver.example/android/Home/DeleteBook", map, new NetWorkResponse() {
            @Override
            public void successResponse(String data) {
                // The server's response text is shown as the toast message.
                ToastView.showToast(data, mContext);
                getData().remove(item);
                // When the last book is removed, the footer's first child is hidden, provided a
                // footer exists.
                if (getData().size() == 0 && getFooterLayout() != null)
                    getFooterLayout().getChildAt(0).setVisibility(View.GONE);
                notifyDataSetChanged();
            }

            @Override
            public void failResponse(JSONObject data) {

            }

            @Override
            public void endResponse() {

            }
        });
    }
}
