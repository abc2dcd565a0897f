/*
 * Builds the home banner pages as one center-cropped ImageView per slot. Each view loads its
 * entry's image and opens that book's details when tapped.
 */
package com.torletor.readdog.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.torletor.readdog.activity.BookDetailsActivity;
import com.torletor.readdog.adapter.base.SimpleViewPagerAdapter;
import com.torletor.readdog.entity.BannerEntity;
import com.torletor.readdog.utils.PicLoadingUtils;

import java.util.List;

/**
 * 首页banner数据适配器
 */
public class HomeBannerAdapter extends SimpleViewPagerAdapter<BannerEntity> {

    public HomeBannerAdapter(Context context, List<BannerEntity> data) {
        super(context, data);
    }

    @Override
    protected void initData() {
        // Entry i of data fills slot i, so data must hold at least as many entries as mImageViews
        // has slots.
        for (int i = 0; i < mImageViews.length; i++) {
            mImageViews[i] = new ImageView(context);
            mImageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The listener needs its own final copy of the index, because i keeps changing as the
            // loop runs.
            final int finalI = i;
            mImageViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the book id at error level on every tap.
                    Log.e("bookid", data.get(finalI).getId() + "--------");
                    Intent intent = new Intent(context, BookDetailsActivity.class);
                    intent.putExtra("bookId", data.get(finalI).getId());
                    context.startActivity(intent);
                }
            });
            PicLoadingUtils.initImageLoader(data.get(i).getImgurl(), mImageViews[i]);
        }
    }


}
