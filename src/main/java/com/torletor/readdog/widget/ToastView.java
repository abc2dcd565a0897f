/*
 * Shows a message as a short toast, passing the context straight through.
 */
package com.torletor.readdog.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时提示
 */
public class ToastView {

    public static void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
