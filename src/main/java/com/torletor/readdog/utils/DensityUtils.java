/*
 * Converts dp to pixels and reads the screen width from the Context's display metrics.
 */
package com.torletor.readdog.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * 尺寸换算和屏幕大小
 */
public class DensityUtils {

    /**
     * dp 转 px
     */
    public static int dp2px(float dpVal, Context context) {
        // The cast truncates rather than rounds: 3 dp at density 2.75 is 8.25, which gives 8 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, context.getResources().getDisplayMetrics());
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
