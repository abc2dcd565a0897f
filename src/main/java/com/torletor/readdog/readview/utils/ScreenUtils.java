/*
 * Reads screen size and density through the reader's AppUtils context, so AppUtils.init must run
 * first. Brightness is set on one activity's window instead.
 */
package com.torletor.readdog.readview.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕尺寸、dp/px 换算和亮度
 */
public class ScreenUtils {

    private static DisplayMetrics getDisplayMetrics() {
        return AppUtils.getAppContext().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    public static int dpToPxInt(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // which becomes 28 px.
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDpInt(float px) {
        return (int) (px / getDisplayMetrics().density + 0.5f);
    }

    /**
     * 设置当前窗口的亮度
     *
     * @param percent 亮度百分比 0~100
     */
    public static void setScreenBrightness(int percent, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Maps 0..100 onto the window's 0.0..1.0 brightness, so 40 gives 0.4.
        lp.screenBrightness = percent / 100f;
        activity.getWindow().setAttributes(lp);
    }
}
