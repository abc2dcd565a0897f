/*
 * Registers an account by phone number, SMS code and password. Sending a code and registering are
 * separate server calls whose results count as success only when the body's code equals "10000".
 * Registering chains two calls: the code is checked first and only then is the user created, with
 * registerDialog kept open across both and dismissed on every ending path. Each progress dialog is
 * non-cancelable, so the user waits for a result or an error toast.
 */
package com.torletor.readdog.up;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torletor.readdog.BaseApplication;
import com.torletor.readdog.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.iv_goBack)
    ImageView ivGoBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.back_tv)
    TextView backTv;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.code_et)
    EditText codeEt;
    @BindView(R.id.sendCode)
    TextView sendCode;
    @BindView(R.id.pwd_et)
    EditText pwdEt;
    @BindView(R.id.reg_tv)
    TextView regTv;
    /**
     * Filled from the inputs on every register attempt; phone and pass likewise hold the last
     * values read.
     */
    public String code;
    private String phone;
    private String pass;
    private ProgressDialog dialog;
    private ProgressDialog registerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.joker_reg_activity);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        ivGoBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("注册");
    }

    @OnClick({R.id.iv_goBack, R.id.sendCode, R.id.reg_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_goBack:
                finish();
                break;
            case R.id.sendCode:
                sendCodes();
                break;
            case R.id.reg_tv:
                registerUser();
                break;
        }
    }

    /**
     * The progress dialog appears before the empty check, so the empty-phone branch has to dismiss
     * it itself.
     */
    private void sendCodes() {
        phone = phoneEt.getText().toString().trim();

        dialog = ProgressDialog.show(this, null, "请稍候");
        dialog.setCancelable(false);
        dialog.show();

        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
            dialog.dismiss();
        } else {
            // Creates CountDownTimerUtils on the sendCode view with 60000 ms total and 1000 ms
            // steps and starts it before the request, so it starts whether or not sending later
            // succeeds.
            CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(sendCode, 60000, 1000);
            mCountDownTimerUtils.start();
            BaseApplication.getBaoBeiApi().sendVerificationCode(phone, BaseApplication.APPID).enqueue(new Callback<ResultEntity>() {
                @Override
                public void onResponse(Call<ResultEntity> call, Response<ResultEntity> response) {
                    // A missing body counts as failure, as does any code other than "10000"; the
                    // dialog is dismissed in both cases.
                    if (response.body() != null && "10000".equals(response.body().getCode())) {
                        showToast("验证码发送成功");
                    } else {
                        showToast("验证码发送失败");
                    }
                    dialog.dismiss();
                }

                @Override
                public void onFailure(Call<ResultEntity> call, Throwable t) {
                    dialog.dismiss();
                    showToast("网络错误，请检查网络");
                }
            });
        }
    }
    private void registerUser() {
        registerDialog = ProgressDialog.show(this, null, "请稍候");
        registerDialog.setCancelable(false);
        registerDialog.show();

        phone = phoneEt.getText().toString().trim();
        code = codeEt.getText().toString().trim();
        pass = pwdEt.getText().toString().trim();

        // All three fields are required before any request; whitespace-only input trims to empty
        // and is rejected too.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pass) || TextUtils.isEmpty(code)) {
            showToast("请将信息填写完整");
            registerDialog.dismiss();
        } else {
            BaseApplication.getBaoBeiApi().checkCode(phone, BaseApplication.APPID, code).enqueue(new Callback<ResultEntity>() {
                @Override
                public void onResponse(Call<ResultEntity> call, Response<ResultEntity> response) {
                    if (response.body() != null && "10000".equals(response.body().getCode())) {
                        // registerDialog stays open here because userRegister dismisses it when
                        // the second call ends.
                        userRegister();
                    } else {
                        showToast("验证验证码出错");
                        registerDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ResultEntity> call, Throwable t) {
                    registerDialog.dismiss();
                    showToast("网络错误，请检查网络");
                }
            });
        }
    }

    public void userRegister() {

        // The fields are read again, so the values sent are those on screen when the code check
        // returns, not necessarily those that were checked; the empty check is repeated for the
        // same reason.
        phone = phoneEt.getText().toString().trim();
        pass = pwdEt.getText().toString().trim();
        code = codeEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pass) || TextUtils.isEmpty(code)) {
            showToast("电话号码.密码.验证码不能为空");
            registerDialog.dismiss();
            return;
        }
        // Sends phone, pass and APPID only; the verification code is not part of this call.
        BaseApplication.getBaoBeiApi().userRegister(phone, pass, BaseApplication.APPID).enqueue(new Callback<ResultEntity>() {
            @Override
            public void onResponse(Call<ResultEntity> call, Response<ResultEntity> response) {
                if (response.body() != null && "10000".equals(response.body().getCode())) {
                    showToast("注册成功");
                    RegisterActivity.this.finish();
                } else {
                    // On a non-success body the server's message is shown, and with no body a
                    // generic failure text is used.
                    showToast(response.body() != null ? response.body().getMsg() : "注册失败");
                }
                registerDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResultEntity> call, Throwable t) {
                registerDialog.dismiss();
                showToast("网络错误，请检查网络");
            }
        });

    }
}
