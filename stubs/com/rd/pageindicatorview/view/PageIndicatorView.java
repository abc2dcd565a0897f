// Replacement for the PageIndicatorView library (not served under this package), written from
// the app's caller in fragment/HomeFragment: a row of dots under the banner, one per page, the
// selected one highlighted and moved with the first commit's own AnimationType.
package com.rd.pageindicatorview.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.rd.pageindicatorview.view.animation.AnimationType;

/**
 * 轮播图的页码圆点
 */
public class PageIndicatorView extends View {
    private static final int DEFAULT_RADIUS_DP = 6;
    private static final long ANIMATION_DURATION = 350;
    private static final float SCALE_FACTOR = 0.7f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private final RectF rect = new RectF();

    private int unselectedColor = Color.parseColor("#33ffffff");
    private int selectedColor = Color.WHITE;

    private int count;
    private int radiusPx;
    private int selectedPosition;
    private int lastSelectedPosition;
    private float fraction = 1f;   // 从上一个选中点到当前选中点的动画进度
    private AnimationType animationType = AnimationType.NONE;
    private ValueAnimator animator;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radiusPx = dpToPx(DEFAULT_RADIUS_DP);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setCount(int count) {
        this.count = count;
        selectedPosition = 0;
        lastSelectedPosition = 0;
        requestLayout();
        invalidate();
    }

    /**
     * @param radiusDp 圆点半径，单位 dp
     */
    public void setRadius(int radiusDp) {
        radiusPx = dpToPx(radiusDp);
        requestLayout();
        invalidate();
    }

    public void setAnimationType(AnimationType type) {
        animationType = type;
        invalidate();
    }

    /**
     * 选中某一页，按动画类型从上一个点过渡过去
     */
    public void setSelection(int position) {
        if (position == selectedPosition) {
            return;
        }
        lastSelectedPosition = selectedPosition;
        selectedPosition = position;
        if (animator != null) {
            animator.cancel();
        }
        if (animationType == AnimationType.NONE) {
            fraction = 1f;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        fraction = 0f;
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int diameter = radiusPx * 2;
        int width = count > 0 ? diameter * count + radiusPx * (count - 1) : 0;
        width += getPaddingLeft() + getPaddingRight();
        int height = diameter + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // 圆点整体在可用宽度内居中
        float contentWidth = radiusPx * 2 * count + radiusPx * (count - 1);
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2f;

        for (int i = 0; i < count; i++) {
            float cx = centerX(left, i);
            float radius = radiusPx;
            int color = unselectedColor;
            switch (animationType) {
                case COLOR:
                    if (i == selectedPosition) {
                        color = (int) argbEvaluator.evaluate(fraction, unselectedColor, selectedColor);
                    } else if (i == lastSelectedPosition) {
                        color = (int) argbEvaluator.evaluate(fraction, selectedColor, unselectedColor);
                    }
                    break;
                case SCALE:
                    radius = radiusPx * SCALE_FACTOR;
                    if (i == selectedPosition) {
                        color = (int) argbEvaluator.evaluate(fraction, unselectedColor, selectedColor);
                        radius = radiusPx * (SCALE_FACTOR + (1 - SCALE_FACTOR) * fraction);
                    } else if (i == lastSelectedPosition && fraction < 1f) {
                        color = (int) argbEvaluator.evaluate(fraction, selectedColor, unselectedColor);
                        radius = radiusPx * (1 - (1 - SCALE_FACTOR) * fraction);
                    }
                    break;
                case NONE:
                    if (i == selectedPosition) {
                        color = selectedColor;
                    }
                    break;
                default:
                    // WORM、SLIDE 的选中点在下面单独画
                    break;
            }
            paint.setColor(color);
            canvas.drawCircle(cx, cy, radius, paint);
        }

        if (animationType == AnimationType.WORM || animationType == AnimationType.SLIDE) {
            drawMovingDot(canvas, left, cy);
        }
    }

    /**
     * WORM：先伸长到目标点再收尾；SLIDE：选中点直接滑过去
     */
    private void drawMovingDot(Canvas canvas, float left, float cy) {
        float from = centerX(left, lastSelectedPosition);
        float to = centerX(left, selectedPosition);
        paint.setColor(selectedColor);
        if (animationType == AnimationType.SLIDE) {
            canvas.drawCircle(from + (to - from) * fraction, cy, radiusPx, paint);
            return;
        }
        float head;
        float tail;
        if (fraction < 0.5f) {
            head = from + (to - from) * fraction * 2;
            tail = from;
        } else {
            head = to;
            tail = from + (to - from) * (fraction - 0.5f) * 2;
        }
        rect.set(Math.min(head, tail) - radiusPx, cy - radiusPx, Math.max(head, tail) + radiusPx, cy + radiusPx);
        canvas.drawRoundRect(rect, radiusPx, radiusPx, paint);
    }

    private float centerX(float left, int position) {
        return left + radiusPx + position * radiusPx * 3;
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
