/*
 * Builds a title bar by inflating its layout into this RelativeLayout and keeping the title and
 * right-hand image views. The back view finishes the hosting Activity. The right image gets its
 * picture, click handler and visibility only through setRightImageView.
 */
package com.torletor.readdog.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torletor.readdog.R;

/**
 * 标题栏：左边返回（关闭所在Activity），中间标题，右边可选图片按钮
 */
public class TitleBarView extends RelativeLayout {

    private TextView titleView;
    private ImageView rightImageView;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated with this view as its root, so its views become children and the
        // findViewById calls below can reach them.
        inflate(context, R.layout.view_title_bar, this);
        setBackgroundColor(ContextCompat.getColor(context, R.color.widget_title_bar_bg));
        titleView = (TextView) findViewById(R.id.titleBarTitleView);
        rightImageView = (ImageView) findViewById(R.id.titleBarRightView);
        // The context is cast to Activity, so a bar created with any other context throws
        // ClassCastException on the back tap.
        findViewById(R.id.titleBarBackView).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
    }

    /*设置标题*/
    public void setTitleBarTitle(String title) {
        titleView.setText(title);
    }

    /*显示右边的图片按钮*/
    public void setRightImageView(int res, OnClickListener onClickListener) {
        rightImageView.setImageResource(res);
        rightImageView.setOnClickListener(onClickListener);
        rightImageView.setVisibility(VISIBLE);
    }
}
