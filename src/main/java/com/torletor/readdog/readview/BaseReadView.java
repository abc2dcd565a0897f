/*
 * Abstract reading view that turns touches and button calls into page turns. startTurn draws the
 * old page into one bitmap, advances the shared PageFactory, then draws the new page into a second
 * bitmap. A drag or the Scroller then moves mTurnRate from 0 to 1 while the subclass draws each
 * frame in between. finishTurn ends any active turn before a size, style or chapter change, and
 * steps the factory back when the turn was cancelled, so the factory's page matches the screen
 * once no turn is running.
 */
package com.torletor.readdog.readview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.torletor.readdog.entity.NovelEntity;
import com.torletor.readdog.readview.manager.SettingManager;
import com.torletor.readdog.readview.manager.ThemeManager;
import com.torletor.readdog.readview.utils.ScreenUtils;

import java.util.List;

/**
 * 翻页控件的基类：分页交给 PageFactory，这里处理点击、拖动和翻页动画的进度，
 * 子类只负责画翻页过程（drawTurning）。
 * <p>
 * 点击屏幕中间三分之一呼出菜单；点击右边/左边或向左/向右拖动翻到下一页/上一页。
 */
public abstract class BaseReadView extends View {

    /**
     * Duration in ms for a turn across the full width; startAnimation scales it down in proportion
     * to the distance left.
     */
    private static final int ANIM_DURATION = 400;

    /**
     * 已经成功打开过章节
     */
    public boolean isPrepared = false;

    protected PageFactory pagefactory;
    protected OnReadStateChangeListener listener;

    protected int mScreenWidth, mScreenHeight;
    /**
     * 翻页前的页面
     */
    protected Bitmap mCurPageBitmap;
    /**
     * 翻页后的页面
     */
    protected Bitmap mNextPageBitmap;
    /**
     * These canvases wrap the two bitmaps so startTurn can draw pages into them; they are
     * recreated together with the bitmaps when the size changes.
     */
    private Canvas mCurrentPageCanvas, mNextPageCanvas;

    protected boolean isTurning = false; // 正在翻页（拖动中或动画中）
    protected boolean isForward = true;  // true 翻到下一页，false 翻到上一页
    protected float mTurnRate = 0;       // 翻页进度，0 为翻页前，1 为翻完
    protected float mTouchY;             // 开始翻页时手指的纵坐标

    /**
     * True only while the Scroller drives mTurnRate. During a drag isTurning is true but this flag
     * is false, which is what lets ACTION_MOVE update the rate.
     */
    private boolean isAnimating = false;
    private boolean isCancel = false;    // 松手后退回原页
    /**
     * Set once the finger passes the touch slop on either axis; after that, ACTION_UP ends a drag
     * instead of counting as a tap.
     */
    private boolean isMoved = false;
    private float actionDownX, actionDownY;
    private int mTouchSlop;
    private Scroller mScroller;

    public BaseReadView(Context context, String bookId, List<NovelEntity> chaptersList, OnReadStateChangeListener listener) {
        super(context);
        this.listener = listener;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
        pagefactory = new PageFactory(context, bookId, chaptersList, listener);
        // 布局之前先按屏幕大小分页
        setPageSize(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
    }

    /**
     * Returns early when the size is unchanged, so onSizeChanged after the constructor's
     * screen-size call reallocates only if the view's real size differs.
     */
    private void setPageSize(int width, int height) {
        if (width == mScreenWidth && height == mScreenHeight) {
            return;
        }
        // Any running turn is ended first because its bitmaps are about to be replaced and its
        // progress would no longer match the new layout.
        finishTurn();
        mScreenWidth = width;
        mScreenHeight = height;
        // Two full-size ARGB_8888 bitmaps at 4 bytes per pixel each; for example, 1080x1920 costs
        // about 8 MB per bitmap.
        mCurPageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mNextPageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mCurrentPageCanvas = new Canvas(mCurPageBitmap);
        mNextPageCanvas = new Canvas(mNextPageBitmap);
        pagefactory.setSize(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are skipped because Bitmap.createBitmap rejects zero dimensions.
        if (w > 0 && h > 0) {
            setPageSize(w, h);
        }
    }

    /**
     * 用主题背景打开章节
     *
     * @param chapterPosition 章节位置，从 1 开始
     */
    public void init(int theme, int chapterPosition) {
        pagefactory.setBgDrawable(ThemeManager.getThemeDrawableBy(theme));
        // If the open fails, isPrepared keeps its previous value, so gestures stay disabled until
        // some chapter has opened.
        openChapter(chapterPosition, false);
    }

    /**
     * 跳到某章第一页
     *
     * @param chapter 章节位置，从 1 开始
     */
    public void jumpToChapter(int chapter) {
        openChapter(chapter, false);
    }

    /**
     * Cancels any turn first, then sets isPrepared only on success. A failed open leaves the
     * factory on its previous chapter, because PageFactory.openChapter returns before it changes
     * any state.
     */
    private void openChapter(int chapter, boolean atEnd) {
        finishTurn();
        if (pagefactory.openChapter(chapter, atEnd)) {
            isPrepared = true;
        }
        invalidate();
    }

    public void nextPage() {
        // Turn from a button: the fold anchor sits at four fifths of the height, in the lower
        // half, so PageWidget curls from the bottom corner. There is no drag, so the animation
        // runs the full width starting from rate 0.
        if (isPrepared && startTurn(true, mScreenHeight * 4 / 5f)) {
            startAnimation(false);
        }
    }

    public void prePage() {
        if (isPrepared && startTurn(false, mScreenHeight * 4 / 5f)) {
            startAnimation(false);
        }
    }

    public void setTheme(int theme) {
        finishTurn();
        pagefactory.setBgDrawable(ThemeManager.getThemeDrawableBy(theme));
        // 夜间主题不保存，切回日间时用保存的主题
        if (theme < ThemeManager.NIGHT) {
            SettingManager.getInstance().saveReadTheme(theme);
        }
        invalidate();
    }

    public void setTextColor(int textColor, int titleColor) {
        finishTurn();
        pagefactory.setTextColor(textColor, titleColor);
        invalidate();
    }

    /**
     * @param fontSizePx 字号，单位 px
     */
    public void setFontSize(int fontSizePx) {
        finishTurn();
        pagefactory.setFontSize(fontSizePx);
        // The size is saved in px, so the stored value depends on the device's screen density.
        SettingManager.getInstance().saveFontSize(fontSizePx);
        invalidate();
    }

    /**
     * @param battery 已用电量百分比（ReadBookActivity 传入 100 - 剩余电量）
     */
    public void setBattery(int battery) {
        // No finishTurn here: battery and time only affect the next draw of the status line, and a
        // turn in progress keeps showing its already-drawn bitmaps.
        pagefactory.setBattery(battery);
        invalidate();
    }

    public void setTime(String time) {
        pagefactory.setTime(time);
        invalidate();
    }

    /**
     * 开始翻页：把翻页前、后的页面画到两张位图上
     *
     * @return 没有下一页/上一页或章节加载失败时返回 false
     */
    private boolean startTurn(boolean forward, float touchY) {
        // Any earlier turn is settled first so the 'before' bitmap shows the factory's real
        // current page.
        finishTurn();
        pagefactory.draw(mCurrentPageCanvas);
        // When the status is not LOAD_SUCCESS, the factory has not moved: next and pre change the
        // page or chapter only on success, so returning false leaves nothing to undo.
        BookStatus status = forward ? pagefactory.next() : pagefactory.pre();
        if (status != BookStatus.LOAD_SUCCESS) {
            return false;
        }
        pagefactory.draw(mNextPageCanvas);
        isTurning = true;
        isForward = forward;
        isCancel = false;
        // Rate starts at 0 so the first frame shows the page before it turns.
        mTurnRate = 0;
        mTouchY = touchY;
        return true;
    }

    /**
     * 松手或点击后，动画翻完（或退回原页）
     */
    private void startAnimation(boolean cancel) {
        isCancel = cancel;
        isAnimating = true;
        // The animation continues from the current drag position. Example: width 1000 and rate 0.3
        // give from 300; not cancelled, it runs to 1000 in 400*700/1000 = 280 ms; cancelled, it
        // runs to 0 in 120 ms.
        int from = (int) (mTurnRate * mScreenWidth);
        int to = cancel ? 0 : mScreenWidth;
        // Math.max(1, …) keeps the duration positive when from equals to, for example a drag
        // already at rate 1.
        mScroller.startScroll(from, 0, to - from, 0, Math.max(1, ANIM_DURATION * Math.abs(to - from) / mScreenWidth));
        invalidate();
    }

    /**
     * 结束正在进行的翻页，退回原页时把页码翻回去
     */
    private void finishTurn() {
        // Does nothing when no turn is active, which lets every setter and every touch-down call
        // it freely.
        if (!isTurning) {
            return;
        }
        // Aborting jumps the Scroller to its end. The rate is left unchanged because onDraw falls
        // back to the factory's page once isTurning is false.
        mScroller.abortAnimation();
        isTurning = false;
        isAnimating = false;
        // startTurn already moved the factory, so a cancelled turn steps it back the other way. If
        // the turn crossed a chapter boundary, this reopens the earlier chapter from its file: a
        // forward cancel lands on that chapter's last page, a backward cancel on its first.
        if (isCancel) {
            if (isForward) {
                pagefactory.pre();
            } else {
                pagefactory.next();
            }
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (!isAnimating) {
            return;
        }
        // computeScrollOffset returns false once the scroll is over; finishTurn then ends the turn
        // and applies any cancel.
        if (mScroller.computeScrollOffset()) {
            // The scroll x becomes the rate: x 700 on a width of 1000 gives 0.7.
            mTurnRate = mScroller.getCurrX() / (float) mScreenWidth;
            postInvalidate();
        } else {
            finishTurn();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch snaps any running animation to its end, so a quick tap during an
                // animation finishes the previous turn before a new one starts.
                finishTurn();
                actionDownX = x;
                actionDownY = y;
                isMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - actionDownX;
                // The first move past the slop on either axis marks the gesture as a drag. Only
                // horizontal movement past the slop starts a turn, so a mostly vertical swipe
                // neither turns the page nor opens the menu.
                if (!isMoved && (Math.abs(dx) > mTouchSlop || Math.abs(y - actionDownY) > mTouchSlop)) {
                    isMoved = true;
                    // 向左拖翻到下一页，向右拖翻到上一页
                    if (isPrepared && Math.abs(dx) > mTouchSlop && startTurn(dx < 0, actionDownY)) {
                        listener.onFlip();
                    }
                }
                // Rate follows the horizontal distance in the turn's fixed direction, clamped to
                // 0..1. Example: width 1000, forward, dx = -250 gives 0.25; dragging back past the
                // start gives 0 rather than reversing the turn.
                if (isTurning && !isAnimating) {
                    mTurnRate = Math.max(0, Math.min(1, (isForward ? -dx : dx) / mScreenWidth));
                    mTouchY = y;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isMoved) {
                    // Taps are split into thirds of the width. With width 900, x strictly between
                    // 300 and 600 opens the menu, x of 600 or more turns forward, and x of 300 or
                    // less turns back.
                    if (actionDownX > mScreenWidth / 3f && actionDownX < mScreenWidth * 2 / 3f) {
                        listener.onCenterClick();
                    } else if (isPrepared && startTurn(actionDownX >= mScreenWidth * 2 / 3f, actionDownY)) {
                        listener.onFlip();
                        startAnimation(false);
                    }
                } else if (isTurning && !isAnimating) {
                    // 拖回起点附近则取消翻页
                    startAnimation(mTurnRate * mScreenWidth < mTouchSlop);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // An interrupted gesture always animates back to the original page.
                if (isTurning && !isAnimating) {
                    startAnimation(true);
                }
                break;
        }
        // Returns true for every event so this view receives the whole gesture stream.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // During a turn the subclass draws only from the two bitmaps; otherwise the factory draws
        // the live page.
        if (isTurning) {
            drawTurning(canvas);
        } else {
            pagefactory.draw(canvas);
        }
    }

    /**
     * 画翻页过程：mCurPageBitmap 为翻页前的页面，mNextPageBitmap 为翻页后的页面，
     * isForward 为翻页方向，mTurnRate 为进度（0~1），mTouchY 为手指纵坐标
     */
    protected abstract void drawTurning(Canvas canvas);
}
