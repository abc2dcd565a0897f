/*
 * Holds the application Context stored by init and returned by getAppContext; it stays null until
 * init has run.
 */
package com.torletor.readdog.readview.utils;

import android.content.Context;

/**
 * 保存应用的 Context，供阅读器的工具类使用
 */
public class AppUtils {

    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return mContext;
    }
}
