/*
 * Turns pages with a main-looper Handler. startAutoScroll sets the flag and posts scrollTask,
 * which advances one page and reposts itself every INTERVAL. Attaching to a window reposts the
 * task when the flag is set, and detaching removes it, so ticks run only while the view is
 * attached.
 */
package com.torletor.readdog.widget.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的ViewPager：startAutoScroll后每隔一段时间翻到下一页，最后一页之后回到第一页。
 * 离开窗口时暂停，回到窗口时继续。
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * 翻页间隔，毫秒
     */
    private static final long INTERVAL = 3000;

    private boolean isAutoScroll = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            handler.postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*开始自动轮播*/
    public void startAutoScroll() {
        isAutoScroll = true;
        // Removing the task first stops repeated calls from queuing a second chain of ticks, which
        // would turn pages twice as often.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, INTERVAL);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        // With no adapter or a single page nothing turns, but scrollTask still reposts itself.
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        // The index wraps to the start: with 5 pages, item 4 gives next 5, which is >= 5, so the
        // pager goes back to 0.
        setCurrentItem(next >= adapter.getCount() ? 0 : next, true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAutoScroll) {
            handler.removeCallbacks(scrollTask);
            handler.postDelayed(scrollTask, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so a view that is gone is not kept alive by the main looper.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
