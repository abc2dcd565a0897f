/*
 * Resets a forgotten password in two steps: one button asks the server to send a verification code
 * to the entered phone number, and another submits phone, code and new password. The reset path
 * calls checkCode first and calls updatePass only inside its success callback, so the new password
 * is sent only after the code is accepted. The phone, code and pass fields are filled from the
 * inputs at click time, and the nested callbacks read them from there. One non-cancelable progress
 * dialog field covers each request and is dismissed on each outcome branch.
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

public class ForGetPwdActivity extends BaseActivity {
    @BindView(R.id.iv_goBack)
    ImageView ivGoBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.reg_tv)
    TextView regTv;
    @BindView(R.id.back_tv)
    TextView backTv;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.pwd_et)
    EditText pwdEt;
    @BindView(R.id.code_et)
    EditText codeEt;
    @BindView(R.id.sendCode)
    TextView sendCode;
    /**
     * Read again by the checkCode callback when it calls updatePass, so it must hold the values
     * from the latest reset click.
     */
    public String phone;
    public String code;
    public String pass;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.joker_forgetpwd_activity);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ivGoBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("找回密码");

    }

    /**
     * Both the back icon and the back text just close the screen, and reg_tv starts the password
     * reset here rather than registration.
     */
    @OnClick({R.id.iv_goBack, R.id.sendCode, R.id.reg_tv, R.id.back_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_goBack:
            case R.id.back_tv:
                finish();
                break;
            case R.id.sendCode:
                sendCode();
                break;
            case R.id.reg_tv:
                resetPassword();
                break;
        }
    }

    /**
     * @属性描述 发送验证码
     */
    private void sendCode() {
       phone = phoneEt.getText().toString().trim();
        // The dialog appears before the empty check, so the empty-phone branch has to dismiss it
        // itself before returning.
        dialog = ProgressDialog.show(this, null, "请稍候");
        dialog.setCancelable(false);
        dialog.show();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
            dialog.dismiss();
            return;
        }
        // The countdown starts before the request is enqueued, and nothing in the callbacks stops
        // it, so it keeps running even if the send fails.
        CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(sendCode, 60000, 1000);
        mCountDownTimerUtils.start();
        BaseApplication.getBaoBeiApi().sendVerificationCode(phone, BaseApplication.APPID).enqueue(new Callback<ResultEntity>() {
            @Override
            public void onResponse(Call<ResultEntity> call, Response<ResultEntity> response) {
                // Counts as success only when a body exists and its code string equals "10000". A
                // null body, as Retrofit gives for a non-2xx response, counts as failure.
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

    /**
     * @属性描述 忘记密码重置
     */
    private void resetPassword() {
        dialog = ProgressDialog.show(this, null, "请稍候");
        dialog.setCancelable(false);
        dialog.show();
        phone = phoneEt.getText().toString().trim();
        code = codeEt.getText().toString().trim();
        pass = pwdEt.getText().toString().trim();
        // All three trimmed inputs must be non-empty. Otherwise the dialog is dismissed and no
        // request is made.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pass) || TextUtils.isEmpty(code)) {
            showToast("请将信息填写完整");
            dialog.dismiss();
            return;
        }

        /**
         * 首先验证验证码
         */
        BaseApplication.getBaoBeiApi().checkCode(phone, BaseApplication.APPID, code).enqueue(new Callback<ResultEntity>() {
            @Override
            public void onResponse(Call<ResultEntity> call, Response<ResultEntity> response) {
                if (response.body() != null && "10000".equals(response.body().getCode())) {
                    // Runs only after checkCode succeeds. The same dialog stays up across both
                    // requests and is dismissed when the second one finishes or fails.
                    BaseApplication.getBaoBeiApi().updatePass(phone, BaseApplication.APPID, pass).enqueue(new Callback<ResultEntity>() {
                        @Override
                        public void onResponse(Call<ResultEntity> call, Response<ResultEntity> response) {
                            if (response.body() != null && "10000".equals(response.body().getCode())) {
                                // finish only marks the activity to close, so the toast call and
                                // the dismiss below it still run.
                                finish();
                                showToast("密码修改成功");
                            } else {
                                showToast("重置密码出错");
                            }
                            dialog.dismiss();
                        }

                        @Override
                        public void onFailure(Call<ResultEntity> call, Throwable t) {
                            dialog.dismiss();
                            showToast("网络错误，请检查网络");
                        }
                    });
                } else {
                    // A rejected code, or a response with no body, ends the flow here without
                    // calling updatePass.
                    showToast("验证验证码出错");
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResultEntity> call, Throwable t) {
                dialog.dismiss();
                showToast("网络错误，请检查网络");
            }
        });
    }
}
