/*
 * Wraps one SharedPreferences file in a singleton. init opens the named file and replaces any
 * earlier instance, and getInstance returns null until init has been called.
 */
package com.torletor.readdog.readview.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 阅读器设置的存储，在 Application 中 init 后通过 getInstance 使用
 */
public class SharedPreferencesUtil {

    private static SharedPreferencesUtil prefsUtil;
    private SharedPreferences prefs;

    private SharedPreferencesUtil(Context context, String name, int mode) {
        prefs = context.getSharedPreferences(name, mode);
    }

    public static void init(Context context, String name, int mode) {
        prefsUtil = new SharedPreferencesUtil(context, name, mode);
    }

    public static SharedPreferencesUtil getInstance() {
        return prefsUtil;
    }

    public boolean getBoolean(String key, boolean defaultVal) {
        return prefs.getBoolean(key, defaultVal);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getBoolean already sees the new value.
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultVal) {
        return prefs.getInt(key, defaultVal);
    }

    public void putInt(String key, int value) {
        // Saved the same background way as putBoolean.
        prefs.edit().putInt(key, value).apply();
    }
}
