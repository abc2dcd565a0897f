/*
 * Declares the moves a sliding behaviour offers: next, previous, touch handling, scroll
 * computation, binding to a SlidingLayout, and reset from a SlidingAdapter.
 */
package com.torletor.readdog.adapter.base;

import android.view.MotionEvent;

import com.torletor.readdog.adapter.SlidingAdapter;
import com.torletor.readdog.widget.SlidingLayout;

public interface Slider {
    void slideNext();

    void slidePrevious();

    boolean onTouchEvent(MotionEvent event);

    void computeScroll();

    void init(SlidingLayout view);

    void resetFromAdapter(SlidingAdapter adapter);

}
