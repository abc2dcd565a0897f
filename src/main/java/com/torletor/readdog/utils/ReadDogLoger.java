/*
 * Sends debug messages to Logcat under one tag while the DEBUG_LOG constant is true.
 */
package com.torletor.readdog.utils;

import android.util.Log;

/**
 * 调试日志，DEBUG_LOG 为 true 时输出
 */
public class ReadDogLoger {
    public static final boolean DEBUG_LOG = true;
    private static final String TAG = "ReadDog";

    public static void debug(String msg) {
        if (DEBUG_LOG) {
            Log.d(TAG, msg);
        }
    }
}
