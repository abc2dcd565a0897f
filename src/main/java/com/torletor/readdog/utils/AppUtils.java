/*
 * Looks up the status bar height and the app's display name through the given Context.
 */
package com.torletor.readdog.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用和系统信息
 */
public class AppUtils {

    /**
     * 状态栏高度（px）
     */
    public static int getStatusHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform defines no such dimen, so the method then
        // returns 0 px.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 应用名称（清单中的 label）
     */
    public static String getAppName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Returns the label from the manifest's application entry.
        return packageManager.getApplicationLabel(context.getApplicationInfo()).toString();
    }
}
