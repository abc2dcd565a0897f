package com.torletor.readdog.up;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * 登录、注册等页面的基类
 */
public class BaseActivity extends AppCompatActivity {

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
