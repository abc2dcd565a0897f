package com.torletor.readdog.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Layout that hosts the pages a Slider turns. Nothing in the app drives one, so it is a plain
 * FrameLayout.
 */
public class SlidingLayout extends FrameLayout {

    /**
     * Only the inflation constructor exists, so it is created from XML only.
     */
    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
