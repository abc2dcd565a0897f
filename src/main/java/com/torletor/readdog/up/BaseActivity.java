/*
 * Adds a showToast helper that passes the message and this activity to ToastView.
 */
package com.torletor.readdog.up;

import android.support.v7.app.AppCompatActivity;

import com.torletor.readdog.widget.ToastView;

/**
 * 登录、注册等页面的基类
 */
public class BaseActivity extends AppCompatActivity {

    public void showToast(String message) {
        ToastView.showToast(message, this);
    }
}
