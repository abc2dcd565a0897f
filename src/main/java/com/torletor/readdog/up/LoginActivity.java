/*
 * Login screen that skips itself when a login is already recorded: onCreate checks
 * CacheToDisk.isLogin and goes straight to MainActivity. Otherwise the login button shows a
 * non-cancelable progress dialog, checks the trimmed phone and password, and posts them through
 * the shared API. On success it stores the returned mobile number and opens MainActivity. Back
 * must be pressed twice within two seconds to leave, and leaving calls CacheToDisk.loginout first.
 */
package com.torletor.readdog.up;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torletor.readdog.BaseApplication;
import com.torletor.readdog.R;
import com.torletor.readdog.activity.MainActivity;
import com.torletor.readdog.jokeradd.CacheToDisk;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.iv_goBack)
    ImageView ivGoBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.reg_tv)
    TextView regTv;
    @BindView(R.id.forget_tv)
    TextView forgetTv;
    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.pwd_et)
    EditText pwdEt;
    @BindView(R.id.login_tv)
    TextView loginTv;
    private String phone;
    private String pass;
    private ProgressDialog dialog;
    /**
     * True for two seconds after a first Back press. A second press inside that window logs out
     * and closes the screen.
     */
    private boolean mIsExit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.joker_login_activity);
        ButterKnife.bind(this);
        initView();
        // The layout is bound and set up before this check, so the views exist even when the
        // activity finishes at once.
        if (CacheToDisk.isLogin()){
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    private void initView() {
        ivGoBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("登录");
        // Hides the back icon that the line above made visible, so this screen shows only the
        // title.
        ivGoBack.setVisibility(View.GONE);

    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @OnClick({R.id.iv_goBack, R.id.reg_tv, R.id.forget_tv, R.id.login_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_goBack:
                finish();
                break;
            case R.id.reg_tv:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.forget_tv:
                startActivity(new Intent(this, ForGetPwdActivity.class));
                break;
            case R.id.login_tv:
                // The dialog is created here rather than in login(), so login() must dismiss it on
                // every path, including the early return for empty input.
                dialog = ProgressDialog.show(this, null, "请稍候");
                dialog.setCancelable(false);
                dialog.show();
                login();
                break;
        }
    }
    /**
     * @属性描述
     * 提交登录信息
     */
    private void login() {
        phone = nameEt.getText().toString().trim();
        pass = pwdEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pass)) {
            showToast("电话号码或密码不能为空");
            dialog.dismiss();
            return;
        }
        BaseApplication.getBaoBeiApi().login(phone, pass, BaseApplication.APPID).enqueue(new Callback<ResultEntity>() {
            @Override
            public void onResponse(Call<ResultEntity> call, Response<ResultEntity> response) {
                // Dismissed first so the dialog is gone on both the success branch and the error
                // branch.
                dialog.dismiss();
                if (response.body() != null && "10000".equals(response.body().getCode())) {
                    // Reads the mobile number from the userInfo of a success body and stores it.
                    // MineActivity later shows CacheToDisk.getMoble() as the logged-in user.
                    CacheToDisk.setMoble(response.body().getUserInfo().getMobile());
                    showToast("登录成功");
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                    finish();
                } else {
                    // Shows the server's message when a body exists, and a generic failure text
                    // otherwise, for example for a non-2xx response whose body is null.
                    showToast(response.body() != null ? response.body().getMsg() : "登录失败");
                }
            }

            @Override
            public void onFailure(Call<ResultEntity> call, Throwable t) {
                dialog.dismiss();
                showToast("网络错误，请检查网络");
            }
        });
    }

    /**
     * 判断是否退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Only Back is intercepted here. Every other key goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsExit) {
                // 程序退出
                CacheToDisk.loginout();
                finish();
            } else {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                mIsExit = true;
                // Clears the flag after 2000 ms, so two presses more than two seconds apart each
                // show the hint again instead of exiting.
                new Handler().postDelayed(new Runnable() {//这个匿名类中持有了外部类的引用
                    @Override
                    public void run() {
                        mIsExit = false;
                    }
                }, 2000);
            }
            flag = true;//消费掉这个键（没有传递出去）
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
