/*
 * Binds GuessYouLike entries to square cover tiles with titles, three per screen width. Each tile
 * opens the book's details by id when tapped.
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
import com.torletor.readdog.entity.GuessYouLike;
import com.torletor.readdog.utils.DensityUtils;
import com.torletor.readdog.utils.PicLoadingUtils;

public class GuessYouLikeAdapter extends BaseQuickAdapter<GuessYouLike, BaseViewHolder> {
    private int width;

    public GuessYouLikeAdapter() {
        super(R.layout.adapter_guess_you_like_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GuessYouLike item) {
        // For example, a screen width of 720 with dp2px(20) at 40 gives 720 / 3 - 40 = 200 for
        // both sides of the image.
        width = DensityUtils.getScreenW(mContext) / 3 - DensityUtils.dp2px(20.0F, mContext);
        helper.getView(R.id.guessImageView).getLayoutParams().width = width;
        helper.getView(R.id.guessImageView).getLayoutParams().height = width;

        // Rebound each time, so a reused tile opens the item it currently shows.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, BookDetailsActivity.class);
                intent.putExtra("bookId", item.getId());
                mContext.startActivity(intent);
            }
        });

        // The image url comes from getImgurl, this entity's lower-case accessor.
        PicLoadingUtils.initImageLoader(item.getImgurl(), (ImageView) helper.getView(R.id.guessImageView));
        ((TextView) helper.getView(R.id.guessTextView)).setText(item.getTitle());
    }
}
