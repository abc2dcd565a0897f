/*
 * Base for the app's activities: it fixes the setup order, the status bar style, click wiring,
 * toasts and runtime permission requests. onCreate runs setContentView, the status bar setup,
 * initData and initWidget in that order, so a subclass finds its views in initData after the
 * layout exists. findViewById(id, true) sets this activity as the view's listener, so clicks
 * arrive in the subclass's onClick. requestPermission keeps one pending listener, which
 * onRequestPermissionsResult takes and clears before it calls back.
 */
package com.torletor.readdog.activity.base;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.torletor.readdog.widget.ToastView;

/**
 * Implements OnClickListener, so every subclass must supply onClick, even when it has no clickable
 * views.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The pending listener. A newer request replaces an older one that has not been answered yet.
     */
    private OpenPermissionListener permissionListener;
    /**
     * Kept so that onError can report the name that was asked for.
     */
    private String permissionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initData, because initData looks up views by id.
        setContentView();
        setStatusBarMode(statusBarDarkMode());
        initData();
        initWidget();
    }

    /**
     * 设置布局
     */
    public abstract void setContentView();

    /**
     * 状态栏是否用深色图标（浅色背景）
     */
    public abstract boolean statusBarDarkMode();

    /**
     * 找控件、取数据
     */
    public abstract void initData();

    /**
     * 控件的事件与显示
     */
    public abstract void initWidget();

    /**
     * 深色模式：白色状态栏配深色图标；否则保持主题的状态栏和浅色图标
     */
    private void setStatusBarMode(boolean darkMode) {
        // Light status bar icons exist only from API 23, so older versions keep the theme's bar
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (darkMode) {
                getWindow().setStatusBarColor(Color.WHITE);
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // Clearing the flag keeps an inherited light-bar flag from leaving dark icons on
                // the theme's bar.
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id, boolean clickable) {
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // where the result is used.
        T view = (T) findViewById(id);
        if (clickable) {
            view.setOnClickListener(this);
        }
        return view;
    }

    protected void showToast(String message) {
        // Null and empty messages show nothing.
        if (!TextUtils.isEmpty(message)) {
            ToastView.showToast(message, this);
        }
    }

    /**
     * 申请权限，已有权限时直接回调成功，否则等系统对话框的结果
     */
    public void requestPermission(int requestCode, String permission, OpenPermissionListener listener) {
        // If the permission is already granted, onSuccess runs at once and no dialog or stored
        // state is involved.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            listener.onSuccess(permission, requestCode);
            return;
        }
        permissionListener = listener;
        permissionName = permission;
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionListener == null) {
            return;
        }
        OpenPermissionListener listener = permissionListener;
        // Cleared before the callback, so one request gives at most one result and a later result
        // with no pending listener is ignored.
        permissionListener = null;
        // Only the first result is checked; an empty array, as when the request is cancelled,
        // counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            listener.onSuccess(permissions[0], requestCode);
        } else {
            listener.onError(permissionName, requestCode);
        }
    }

    public interface OpenPermissionListener {
        void onSuccess(String permissionName, int requestCode);

        void onError(String permissionName, int requestCode);
    }
}
