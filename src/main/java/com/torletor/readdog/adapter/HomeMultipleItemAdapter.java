/*
 * Binds a list of RCountrEntity items into four row layouts, one per view type 0 to 3, and fills
 * each row from the item's fields. The constructor computes one width shared by all type-1 rows
 * and registers the four layouts. convert switches on the holder's view type. For every type
 * except 3 it then attaches a click that opens BookDetailsActivity with the item's novelid as the
 * "bookId" extra.
 */
package com.torletor.readdog.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletor.readdog.R;
import com.torletor.readdog.activity.BookDetailsActivity;
import com.torletor.readdog.adapter.base.BaseMultiItemQuickAdapter;
import com.torletor.readdog.adapter.base.BaseViewHolder;
import com.torletor.readdog.entity.RCountrEntity;
import com.torletor.readdog.utils.DensityUtils;
import com.torletor.readdog.utils.PicLoadingUtils;

import java.util.List;

public class HomeMultipleItemAdapter extends BaseMultiItemQuickAdapter<RCountrEntity, BaseViewHolder> {

    /**
     * Side length in pixels of the square image in type-1 rows, fixed once at construction.
     */
    private int width;

    public HomeMultipleItemAdapter(Context context, List<RCountrEntity> data) {
        super(data);
        // A third of the screen minus 20dp: if getScreenW gives 1080 and dp2px(20) gives 60, width
        // is 360 - 60 = 300.
        width = DensityUtils.getScreenW(context) / 3 - DensityUtils.dp2px(20, context);
        // These type numbers are the cases convert switches on, so changing one here means
        // changing the matching case below.
        addItemType(0, R.layout.adapter_home_normal_layout);
        addItemType(1, R.layout.adapter_guess_you_like_layout);
        addItemType(2, R.layout.adapter_home_line_layout);
        addItemType(3, R.layout.adapter_hot_header_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, final RCountrEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                PicLoadingUtils.initImageLoader(item.getImgUrl(), (ImageView) helper.getView(R.id.bookCover));
                ((TextView) helper.getView(R.id.bookName)).setText(item.getTitle());
                ((TextView) helper.getView(R.id.bookAuthor)).setText(item.getAuthor());
                ((TextView) helper.getView(R.id.bookUpdateType)).setText(item.getUpdatestatus());
                ((TextView) helper.getView(R.id.bookDetails)).setText(item.getSummary());
                ((TextView) helper.getView(R.id.bookClass)).setText(item.getNovelclassname());
                break;
            case 1:
                // Width and height both take the precomputed value, so the image in this row is
                // square.
                helper.getView(R.id.guessImageView).getLayoutParams().width = width;
                helper.getView(R.id.guessImageView).getLayoutParams().height = width;
                PicLoadingUtils.initImageLoader(item.getImgUrl(), (ImageView) helper.getView(R.id.guessImageView));
                ((TextView) helper.getView(R.id.guessTextView)).setText(item.getTitle());
                break;
            // Puts the class name in brackets before the title, e.g. class A and title B give
            // "[A]B".
            case 2:
                ((TextView) helper.getView(R.id.bookName)).setText("[" + item.getNovelclassname() + "]" + item.getTitle());
                break;
            case 3:
                // Class id 38 shows a fixed label instead of the item's title.
                if(item.getClassid() == 38) {
                    ((TextView)helper.getView(R.id.cate)).setText("免费书籍");
                } else {
                    ((TextView)helper.getView(R.id.cate)).setText(item.getTitle());
                }
                break;
        }
        // Type-3 rows get no click handler; setting a fresh listener on each bind makes a click
        // use the item now bound to this view.
        if (helper.getItemViewType() != 3) {
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, BookDetailsActivity.class);
                    // Same "bookId" key as HotAdapter, which fills it from Book.getId instead of a
                    // novel id.
                    intent.putExtra("bookId", item.getNovelid());
                    mContext.startActivity(intent);
                }
            });

        }
    }

}
