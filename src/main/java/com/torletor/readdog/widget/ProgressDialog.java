/*
 * Shows a loading spinner that fills the whole window and cannot be dismissed by tapping outside
 * it. The window background is cleared and the window is stretched to match its parent, so only
 * the layout root's own colour covers the screen; setBackgroundColor sets that colour.
 */
package com.torletor.readdog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.view.Window;

import com.torletor.readdog.R;

/**
 * 加载中对话框：铺满窗口的转圈，背景默认透明
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context);
        // This must come before setContentView, because requesting a window feature after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Colour resource behind the spinner, e.g. white to hide a page until its data arrives.
     */
    public void setBackgroundColor(int colourRes) {
        findViewById(R.id.progressRootView).setBackgroundColor(ContextCompat.getColor(getContext(), colourRes));
    }
}
