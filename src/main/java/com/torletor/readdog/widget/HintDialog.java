/*
 * Builds a title-less dialog with a transparent window background around the dialog_hint layout,
 * showing one message and one button. A colour set through setTheme reaches only dialogs
 * constructed afterwards, because each constructor reads it once.
 */
package com.torletor.readdog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torletor.readdog.R;

/**
 * 提示对话框：一段提示文字和一个按钮，按钮颜色由setTheme统一设置
 */
public class HintDialog extends Dialog {

    /**
     * Button colour of every HintDialog made after setTheme; 0 keeps the layout's colour.
     */
    private static int themeColor;

    private TextView messageView;
    private TextView buttonView;

    public HintDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_hint);
        // The transparent window background leaves only the layout's own background visible
        // instead of the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        messageView = (TextView) findViewById(R.id.hintMessageView);
        buttonView = (TextView) findViewById(R.id.hintButtonView);
        // With no theme set, the button keeps the colour from the layout.
        if (themeColor != 0) {
            buttonView.setTextColor(themeColor);
        }
    }

    /*设置按钮的主题颜色*/
    public static void setTheme(int colour) {
        themeColor = colour;
    }

    /**
     * One message and one button; the button closes the dialog, then runs the listener if one is
     * given.
     */
    public HintDialog setSingleDialogView(String message, String button, final View.OnClickListener onClickListener) {
        messageView.setText(message);
        buttonView.setText(button);
        // Each call replaces the button's listener, so only the most recent listener runs.
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes even when the listener is null.
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        // Returns this so a caller can chain show() directly.
        return this;
    }
}
