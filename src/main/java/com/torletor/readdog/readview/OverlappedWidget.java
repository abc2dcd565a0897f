/*
 * Overlap-style turn: it draws BaseReadView's two bitmaps shifted sideways by mTurnRate, with a
 * gradient shadow at the right edge of the sliding page. It ignores mTouchY, and all of its state
 * besides the shadow comes from the base class.
 */
package com.torletor.readdog.readview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;

import com.torletor.readdog.entity.NovelEntity;
import com.torletor.readdog.readview.utils.ScreenUtils;

import java.util.List;

/**
 * 覆盖翻页：下一页时当前页向左滑出露出下一页，上一页时上一页从左边滑入盖住当前页
 */
public class OverlappedWidget extends BaseReadView {

    private GradientDrawable mShadowDrawable;
    private int mShadowWidth;

    public OverlappedWidget(Context context, String bookId, List<NovelEntity> chaptersList, OnReadStateChangeListener listener) {
        super(context, bookId, chaptersList, listener);
        mShadowWidth = ScreenUtils.dpToPxInt(12);
        // The gradient runs left to right from half-transparent black to transparent, so the
        // shadow is darkest right at the page edge and fades outward.
        mShadowDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{0x55000000, 0x00000000});
    }

    @Override
    protected void drawTurning(Canvas canvas) {
        float edge;
        if (isForward) {
            // Forward: the edge moves from the right side to 0 as the rate goes from 0 to 1.
            // Example: width 1000 and rate 0.25 give edge 750, so the current page is drawn
            // starting at x = -250.
            edge = mScreenWidth * (1 - mTurnRate);
            canvas.drawBitmap(mNextPageBitmap, 0, 0, null);
            canvas.drawBitmap(mCurPageBitmap, edge - mScreenWidth, 0, null);
        } else {
            // Backward: rate 0.25 gives edge 250, so the previous page is drawn from x = -750 and
            // covers the left quarter of the current page.
            edge = mScreenWidth * mTurnRate;
            canvas.drawBitmap(mCurPageBitmap, 0, 0, null);
            canvas.drawBitmap(mNextPageBitmap, edge - mScreenWidth, 0, null);
        }
        // 滑动页右边缘的阴影
        mShadowDrawable.setBounds((int) edge, 0, (int) edge + mShadowWidth, mScreenHeight);
        mShadowDrawable.draw(canvas);
    }
}
