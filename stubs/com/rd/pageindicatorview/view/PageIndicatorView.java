// Replacement for the PageIndicatorView library (not served under this package), written from
// the app's caller in fragment/HomeFragment: a row of dots under the banner, one per page, the
// selected one white; with an AnimationType other than NONE it slides to the new page.
package com.rd.pageindicatorview.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.rd.pageindicatorview.view.animation.AnimationType;

/**
 * 轮播图的页码圆点
 */
public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int radiusPx = dpToPx(6);
    private float movingPosition;
    private AnimationType animationType = AnimationType.NONE;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    /**
     * Unlike the library, which reads its own XML attributes such as count, radius, colors and
     * animation type, this stub passes the attributes only to View, so a layout cannot set any of
     * these and every setting must come through the setters.
     */
    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        movingPosition = 0;
        requestLayout();
    }

    /**
     * @param radiusDp 圆点半径，单位 dp
     */
    public void setRadius(int radiusDp) {
        radiusPx = dpToPx(radiusDp);
        requestLayout();
    }

    public void setAnimationType(AnimationType type) {
        animationType = type;
    }

    public void setSelection(int position) {
        if (animationType == AnimationType.NONE) {
            movingPosition = position;
            invalidate();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(movingPosition, position).setDuration(350);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                movingPosition = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = count > 0 ? radiusPx * (3 * count - 1) : 0;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(radiusPx * 2 + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float left = (getWidth() - radiusPx * (3 * count - 1)) / 2f + radiusPx;
        paint.setColor(Color.parseColor("#66ffffff"));
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * radiusPx * 3, cy, radiusPx, paint);
        }
        if (count > 0) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(left + movingPosition * radiusPx * 3, cy, radiusPx, paint);
        }
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
