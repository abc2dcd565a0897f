/*
 * Reads string and boolean settings from one private preferences file, opening it through the
 * given Context on each call.
 */
package com.torletor.readdog.utils;

import android.content.Context;

/**
 * 读取应用保存的配置（SharedPreferences）
 */
public class SavePreference {
    /**
     * File name shared by both getters; values stored under another name are not seen here.
     */
    private static final String NAME = "readdog";

    /**
     * 未保存时返回空串
     */
    public static String getStr(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * 未保存时返回 false
     */
    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
