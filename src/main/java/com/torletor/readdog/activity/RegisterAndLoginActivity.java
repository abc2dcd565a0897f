/*
 * Drives the phone login and registration screen and the QQ, WeChat and Weibo third-party
 * sign-ins. The static pageType decides in initData whether the form is laid out for login or for
 * registration, and onClick sends each button to the matching request method. The phone flows
 * validate the form, hash the password with ReadDogMD5 and post to the app server. The third-party
 * flows gather a profile from each provider's callback and funnel it into postThirdLogin. Every
 * successful server reply stores the returned user id on BaseApplication.userEntity, switches the
 * main activity to its Me tab and closes this screen.
 */
package com.torletor.readdog.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.torletor.readdog.BaseApplication;
import com.torletor.readdog.R;
import com.torletor.readdog.activity.base.BaseActivity;
import com.torletor.readdog.entity.AccessToken;
import com.torletor.readdog.entity.LoginUserInfo;
import com.torletor.readdog.entity.QQUserInfo;
import com.torletor.readdog.entity.UserEntity;
import com.torletor.readdog.entity.WeiXinUserInfo;
import com.torletor.readdog.event.BaseEvent;
import com.torletor.readdog.event.WeiXinCodeEvent;
import com.torletor.readdog.networkaccess.RequestAccessUtils;
import com.torletor.readdog.ports.NetWorkResponse;
import com.torletor.readdog.ports.Y_NetWorkSimpleResponse;
import com.torletor.readdog.utils.FastJSONParser;
import com.torletor.readdog.utils.ReadDogMD5;
import com.torletor.readdog.widget.HintDialog;
import com.torletor.readdog.widget.TitleBarView;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterAndLoginActivity extends BaseActivity {
    private TitleBarView titleBarView;
    private EditText phoneEdit, passwordEdit, passwordAgainEdit, smsVerCodeEdit;
    private TextView getSmsVerCode, registerButton;
    private HintDialog hintDialog;

    /**
     * Static, so the value outlives this instance: a later launch opens in whatever mode was last
     * set unless the caller assigns it first.
     */
    public static PageType pageType = PageType.login;

    /**
     * QQ登录
     */
    private ImageView ivQQLogin;
    /**
     * Created lazily and shared by QQLogin, the reAuth retry and onActivityResult, so QQ results
     * always reach the same listener.
     */
    private LoginListener loginListener;
    private UserInfoListener userInfoListener;

    /**
     * 微信登录
     */
    private ImageView ivWeixinLogin;

    /**
     * 微博登录
     */
    private ImageView ivWeiBoLogin;

    /**
     * Loaded from storage in initData and replaced when a Weibo authorization completes.
     */
    private Oauth2AccessToken mAccessToken;

    private SsoHandler mSsoHandler;

    private AuthInfo mAuthInfo;

    public static enum PageType {
        login, register,
    }

    /**
     * Seconds left on the SMS button countdown. The smsThread worker decrements it and the UI
     * runnable reads it. It is reset to 60 when a code is sent and forced to 1 by the submit
     * button.
     */
    private int count = 60;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_register_and_login);
        // Registers for EventBus delivery of the WeChat code event. onDestroy unregisters, and the
        // two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean statusBarDarkMode() {
        return true;
    }

    /**
     * Builds the Weibo SsoHandler before any click can reach it, binds the views, then shapes the
     * form for the current pageType. The views bound with true are the ones onClick handles.
     */
    @Override
    public void initData() {
        // 从登录成功后保存的SharedPreferences当中读取Token信息
        mAccessToken = AccessTokenKeeper.readAccessToken(this);

        // 快速获取 AuthInfo
        mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // 第一步：创建微博授权认证对象
        mSsoHandler = new SsoHandler(this, mAuthInfo);

        hintDialog = new HintDialog(this);
        titleBarView = (TitleBarView) findViewById(R.id.titleBarView, false);
        phoneEdit = (EditText) findViewById(R.id.phoneEdit, false);
        passwordEdit = (EditText) findViewById(R.id.passwordEdit, false);
        passwordAgainEdit = (EditText) findViewById(R.id.passwordAgainEdit, false);
        smsVerCodeEdit = (EditText) findViewById(R.id.smsVerCodeEdit, false);
        getSmsVerCode = (TextView) findViewById(R.id.getSmsVerCode, true);
        registerButton = (TextView) findViewById(R.id.registerButton, true);
        ivQQLogin = (ImageView) findViewById(R.id.iv_QQLogin, true);
        ivWeixinLogin = (ImageView) findViewById(R.id.iv_WeixinLogin, true);
        ivWeiBoLogin = (ImageView) findViewById(R.id.iv_WeiBoLogin, true);
        // Login mode hides the confirm-password field and shows the register link. Register mode
        // shows the confirm field and hides the link. The linearLayout view is hidden in both
        // modes.
        switch (pageType) {
            case login:
                titleBarView.setTitleBarTitle("登录");
                passwordAgainEdit.setVisibility(View.GONE);
                findViewById(R.id.linearLayout).setVisibility(View.GONE);
                registerButton.setText("登录");
                findViewById(R.id.registerHintButton).setVisibility(View.VISIBLE);
                findViewById(R.id.registerHintButton).setOnClickListener(this);
                break;

            case register:
                titleBarView.setTitleBarTitle("手机号注册");
                passwordAgainEdit.setVisibility(View.VISIBLE);
                findViewById(R.id.linearLayout).setVisibility(View.GONE);
                registerButton.setText("注册");
                findViewById(R.id.registerHintButton).setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void initWidget() {
        // The right title icon returns to the home tab of the main activity, then closes this
        // screen.
        titleBarView.setRightImageView(R.mipmap.go_back_home, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseApplication.mainActivity.clickHome();
                finish();
            }
        });
    }

    /**
     * The phone number is checked here before postSMSMessage runs, because postSMSMessage itself
     * does not validate it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getSmsVerCode:
                if (phoneEdit.getText().length() < 1 || !isMobile(phoneEdit.getText().toString())) {
                    hintDialog.setSingleDialogView("手机号格式不对", "好的", null).show();
                    return;
                }
                postSMSMessage();
                break;

            case R.id.registerButton:
                // Forcing count to 1 ends any running SMS countdown on its next tick. The worker
                // decrements 1 to 0, the UI runnable sees count not above 1, and it re-enables the
                // button and restores its label.
                count = 1;
                switch (pageType) {
                    case login:
                        postLoginData();
                        break;

                    case register:
                        postRegisterData();
                        break;
                }
                break;

            case R.id.registerHintButton:
                // Switches the static mode and recreates the activity, so initData runs again and
                // lays out the registration form.
                pageType = PageType.register;
                recreate();
                break;

            /**
             * QQ登录
             */
            case R.id.iv_QQLogin:
                QQLogin();
                break;

            /**
             * 微博登录
             */
            case R.id.iv_WeiBoLogin:
                // 第二步：认证授权
                mSsoHandler.authorizeClientSso(new AuthListener());
                break;
        }
    }

    /**
     * 向服务器发送登录参数
     */
    private void postThirdLogin(LoginUserInfo bean) {
        // Required fields are always put, even when null. Sex, city, province, country, years and
        // unionid are added only when non-empty, so a Weibo login sends little more than the
        // openid.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("logins", bean.getLogins());
        paramMap.put("nickname", bean.getNickname());
        if (!TextUtils.isEmpty(bean.getSex()))
            paramMap.put("sex", bean.getSex());
        if (!TextUtils.isEmpty(bean.getCity()))
            paramMap.put("city", bean.getCity());
        if (!TextUtils.isEmpty(bean.getProvince()))
            paramMap.put("province", bean.getProvince());
        if (!TextUtils.isEmpty(bean.getCountry()))
            paramMap.put("country", bean.getCountry());
        paramMap.put("imgUrl", bean.getImgUrl());
        paramMap.put("channelCode", "android");
        if (!TextUtils.isEmpty(bean.getYears()))
            paramMap.put("years", bean.getYears());
        paramMap.put("openid", bean.getOpenid());
        if (!TextUtils.isEmpty(bean.getUnionid()))
            paramMap.put("unionid", bean.getUnionid());
        // The request signature is the MD5 of registerKey, nickname and openid concatenated in
        // that order, with an empty second argument.
        paramMap.put("appkey", ReadDogMD5.MD5Encode(ReadDogMD5.registerKey + bean.getNickname() + bean.getOpenid(), ""));

        RequestAccessUtils.postData("http://app-server.example/android/Home/Register", paramMap, new Y_NetWorkSimpleResponse<UserEntity>() {

            @Override
            public void successResponse(UserEntity bean, JSONObject response) {
                // Only the user id is copied from the reply into the shared user entity before the
                // main activity is switched to its Me tab.
                BaseApplication.userEntity.setUserId(bean.getUserId());
                BaseApplication.mainActivity.clickMe();
                finish();
            }

            @Override
            public void failResponse(JSONObject response) {
            }

            @Override
            public void endResponse() {
            }
        }, UserEntity.class);
    }

    /**
     * 手机号密码登录
     */
    private void postLoginData() {
        // Rejects an empty phone number or one that isMobile does not accept, before any request
        // is built.
        if (phoneEdit.getText().length() < 1 || !isMobile(phoneEdit.getText().toString())) {
            hintDialog.setSingleDialogView("手机号格式不对", "好的", null).show();
            return;
        }
        // The length bounds are inclusive: 6 and 20 characters pass, while 5 or 21 show the
        // dialog.
        if (passwordEdit.getText().toString().length() < 6 || passwordEdit.getText().toString().length() > 20) {
            hintDialog.setSingleDialogView("密码少于6位或大于20位", "好的", null).show();
            return;
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("phone", phoneEdit.getText().toString());
        // The plain password is never sent. phpasswoord carries its MD5, and phkey is the MD5 of
        // that hash combined with loginKey.
        paramMap.put("phpasswoord", ReadDogMD5.MD5Encode(passwordEdit.getText().toString(), ""));
        paramMap.put("phkey", ReadDogMD5.MD5Encode(ReadDogMD5.MD5Encode(passwordEdit.getText().toString(), ""), ReadDogMD5.loginKey));

        RequestAccessUtils.postData("http://app-server.example/android/Home/Phlogin", paramMap, new Y_NetWorkSimpleResponse<UserEntity>() {

            @Override
            public void successResponse(UserEntity bean, JSONObject response) {
                BaseApplication.userEntity.setUserId(bean.getUserId());
                BaseApplication.mainActivity.clickMe();
                finish();
            }

            @Override
            public void failResponse(JSONObject response) {
                try {
                    // Shows the server's message field. If that field is absent, the JSONException
                    // is only printed.
                    Toast.makeText(RegisterAndLoginActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void endResponse() {
                Toast.makeText(RegisterAndLoginActivity.this, "网络错误，请检查网络", Toast.LENGTH_SHORT).show();
            }
        }, UserEntity.class);
    }

    /**
     * 手机号注册
     */
    private void postRegisterData() {
        // Applies the same phone and length checks as login, plus an exact match between the two
        // password fields.
        if (phoneEdit.getText().length() < 1 || !isMobile(phoneEdit.getText().toString())) {
            hintDialog.setSingleDialogView("手机号格式不对", "好的", null).show();
            return;
        }
        if (passwordEdit.getText().toString().length() < 6 || passwordEdit.getText().toString().length() > 20) {
            hintDialog.setSingleDialogView("密码少于6位或大于20位", "好的", null).show();
            return;
        }
        if (!passwordAgainEdit.getText().toString().equals(passwordEdit.getText().toString())) {
            hintDialog.setSingleDialogView("确认密码错误", "好的", null).show();
            return;
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("ChannelCode", "android");
        // AppKey is the MD5 of the password hash combined with PhoneRegisterKey. Password and
        // ConfirmPassword each carry a plain MD5 of their own field.
        paramMap.put("AppKey", ReadDogMD5.MD5Encode(ReadDogMD5.MD5Encode(passwordEdit.getText().toString(), ""), ReadDogMD5.PhoneRegisterKey));
        paramMap.put("Mobile", phoneEdit.getText().toString());
        paramMap.put("Password", ReadDogMD5.MD5Encode(passwordEdit.getText().toString(), ""));
        paramMap.put("ConfirmPassword", ReadDogMD5.MD5Encode(passwordAgainEdit.getText().toString(), ""));
        paramMap.put("CheckCode", "123456");

        RequestAccessUtils.postData("http://app-server.example/android/Home/PhRegister", paramMap, new Y_NetWorkSimpleResponse<UserEntity>() {

            @Override
            public void successResponse(UserEntity bean, JSONObject response) {
                // A successful registration logs the user in straight away, through the same steps
                // as a phone login.
                BaseApplication.userEntity.setUserId(bean.getUserId());
                BaseApplication.mainActivity.clickMe();
                finish();
            }

            @Override
            public void failResponse(JSONObject response) {
                try {
                    Toast.makeText(RegisterAndLoginActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void endResponse() {

            }
        }, UserEntity.class);
    }

    /**
     * 发送手机验证码
     */
    private void postSMSMessage() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("Mobile", phoneEdit.getText().toString());
        // The signature is the MD5 of the phone number combined with getSMSKey.
        paramMap.put("Appkey", ReadDogMD5.MD5Encode(phoneEdit.getText().toString(), ReadDogMD5.getSMSKey));

        RequestAccessUtils.postData("http://app-server.example/android/Home/GetCode", paramMap, new NetWorkResponse() {
            @Override
            public void successResponse(String message) {
                // The countdown starts only after the server confirms. The button is disabled and
                // shows 60秒 before the first tick.
                hintDialog.setSingleDialogView("验证码发送成功，请等待接收！", "好的", null).show();
                count = 60;
                getSmsVerCode.setText(count + "秒");
                getSmsVerCode.setEnabled(false);
                smsThread();
            }

            @Override
            public void failResponse(JSONObject response) {
                hintDialog.setSingleDialogView("验证码发送失败！", "好的", null).show();
            }

            @Override
            public void endResponse() {
            }
        });
    }

    /**
     * Each call runs one tick on a new thread. It decrements count, sleeps about a second, then
     * updates the label on the UI thread and schedules the next tick. Starting from 60, the label
     * shows 59秒 down to 1秒. When a tick leaves count at 1, the same runnable immediately restores
     * the label and re-enables the button.
     */
    private void smsThread() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The decrement happens before the sleep, so the label shows the new value once
                // the second has passed.
                count--;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Views may only be touched on the UI thread, so the label update and the
                // next-tick decision are posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getSmsVerCode.setText(count + "秒");
                        // Rescheduling from the UI runnable keeps only one tick in flight at a
                        // time.
                        if (count > 1) {
                            smsThread();
                        } else {
                            getSmsVerCode.setEnabled(true);
                            getSmsVerCode.setText("获取短信验证码");
                        }
                    }
                });
            }
        });
        thread.start();
    }

    public boolean isMobile(final String str) {
        // Accepts exactly 11 digits that begin with 1 followed by 3, 5, 7 or 8. For example,
        // 13812345678 matches, while 12812345678 and a 10-digit number do not. Null or empty input
        // returns false before the match.
        String REG = "[1][3578]\\d{9}";
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.matches(REG);
    }

    /**
     * QQ登录
     */
    public void QQLogin() {
        // Does nothing when BaseApplication.mTencent is null.
        if (BaseApplication.mTencent != null) {
            if (loginListener == null) {
                loginListener = new LoginListener();
            }
            // 注销登录（如果之前登录支持 session）
            if (BaseApplication.mTencent.isSessionValid()) {
                // A still-valid QQ session is logged out first, so the login call below starts a
                // fresh authorization.
                BaseApplication.mTencent.logout(this);
            }

            // Requests the "all" scope. Results arrive in loginListener, directly or through
            // onActivityResult.
            int ret = BaseApplication.mTencent.login(this, "all", loginListener);
            if (ret == 2) {

            }
        }
    }

    /**
     * Hands the result back to the Tencent SDK with loginListener, which is how the QQ login
     * outcome reaches LoginListener.onComplete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * QQ登录的返回
     */
    class LoginListener implements IUiListener {
        /**
         * Receives the QQ authorization result, stores its credentials and then asks for the
         * user's profile.
         */
        @Override
        public void onComplete(Object response) {
            if (null == response) {
                return;
            }

            try {
                JSONObject jsonResponse = (JSONObject) response;
                // A ret other than 0 ends the flow silently. Any missing key or bad cast lands in
                // the empty catch.
                int ret = jsonResponse.getInt("ret");
                if (ret != 0) {
                    return;
                }

                //取openID参数
                final String openID = jsonResponse.getString("openid");
                final String accessToken = jsonResponse.getString("access_token");
                final String expires = jsonResponse.getString("expires_in");

                // The openid and token are stored on the shared Tencent object, because the
                // UserInfo request below takes its token from getQQToken.
                BaseApplication.mTencent.setOpenId(openID);
                BaseApplication.mTencent.setAccessToken(accessToken, expires);

                // get user info
                userInfoListener = new UserInfoListener();
                UserInfo userInfo = new UserInfo(RegisterAndLoginActivity.this, BaseApplication.mTencent.getQQToken());
                userInfo.getUserInfo(userInfoListener);
            } catch (Exception e) {

            }
        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * QQ登录获取用户参数的返回
     */
    class UserInfoListener implements IUiListener {

        /**
         * Turns the QQ profile reply into a LoginUserInfo and posts it, or schedules a
         * re-authorization.
         */
        @Override
        public void onComplete(Object o) {
            try {
                QQUserInfo bean = FastJSONParser.getBean(o.toString(), QQUserInfo.class);
                // The openid is copied from the shared Tencent object set in LoginListener rather
                // than read from this reply.
                bean.setOpenid(BaseApplication.mTencent.getOpenId());
                // Only a non-empty openid leads to a server login, tagged logins "1" with gender
                // as sex and figureurl_qq_2 as the image.
                if (bean.getOpenid().length()>0){
                    LoginUserInfo loginUserInfo = new LoginUserInfo();
                    loginUserInfo.setLogins("1");
                    loginUserInfo.setNickname(bean.getNickname());
                    loginUserInfo.setSex(bean.getGender());
                    loginUserInfo.setProvince(bean.getProvince());
                    loginUserInfo.setCity(bean.getCity());
                    loginUserInfo.setImgUrl(bean.getFigureurl_qq_2());
                    loginUserInfo.setOpenid(bean.getOpenid());
                    postThirdLogin(loginUserInfo);
                }

                // When the reply's ret equals 100030, reAuth runs on the UI thread with the shared
                // loginListener, so its result re-enters LoginListener.
                if (bean.getRet() == 100030) {
                    Runnable r = new Runnable() {
                        public void run() {
                            if (loginListener == null) {
                                loginListener = new LoginListener();
                            }
                            BaseApplication.mTencent.reAuth(RegisterAndLoginActivity.this, "all", loginListener);
                        }
                    };
                    runOnUiThread(r);
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * 微信登录授权码的回调
     */

    @Subscribe
    public void onEventMainThread(BaseEvent baseEvent) {
        String weixinLoginCode;
        // A plain @Subscribe delivers on the posting thread whatever the method is named. Only a
        // WeiXinCodeEvent with a non-empty code starts the WeChat chain.
        if (baseEvent instanceof WeiXinCodeEvent) {
            weixinLoginCode = ((WeiXinCodeEvent) baseEvent).getLoginCode();
            if (weixinLoginCode != null && weixinLoginCode.length() > 0) {
                GetAccess_Token(weixinLoginCode);
            }
        }
    }

    /**
     * 微信登录第一步：通过code获取access_token
     */
    private void GetAccess_Token(String weixinLoginCode) {
        // First WeChat step: exchanges the code for an access token and openid with an HTTP GET.
        String access_token_url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID" +
                "&secret=YOUR_WECHAT_APP_SECRET&code=" + weixinLoginCode + "&grant_type=authorization_code";
        RequestAccessUtils.getData(access_token_url, new Y_NetWorkSimpleResponse<AccessToken>() {
            @Override
            public void successResponse(AccessToken bean, JSONObject response) {
                // The chain continues only when both openid and access token are non-empty.
                if (bean.getOpenid().length() > 0 && bean.getAccess_token().length() > 0) {
                    GetUserInfo(bean.getAccess_token(), bean.getOpenid());
                }
            }

            @Override
            public void failResponse(JSONObject response) {

            }

            @Override
            public void endResponse() {

            }
        }, AccessToken.class);
    }

    /**
     * 微信登录第二步：拉取用户信息
     */
    private void GetUserInfo(String access_token, String openid) {
        // Second WeChat step: fetches the profile for the token and openid, requesting zh-CN text.
        String getUserInfo_url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid + "&lang=zh-CN";
        RequestAccessUtils.getData(getUserInfo_url, new Y_NetWorkSimpleResponse<WeiXinUserInfo>() {
            @Override
            public void successResponse(WeiXinUserInfo bean, JSONObject response) {
                // The profile is posted with logins "0" and includes the unionid, which the QQ
                // flow does not set.
                if (bean.getOpenid().length() > 0) {
                    LoginUserInfo loginUserInfo = new LoginUserInfo();
                    loginUserInfo.setLogins("0");
                    loginUserInfo.setNickname(bean.getNickname());
                    // Only a sex of 1 maps to 男. Every other value, such as 0 or 2, becomes 女.
                    loginUserInfo.setSex(bean.getSex() == 1 ? "男" : "女");
                    loginUserInfo.setCountry(bean.getCountry());
                    loginUserInfo.setProvince(bean.getProvince());
                    loginUserInfo.setCity(bean.getCity());
                    loginUserInfo.setImgUrl(bean.getHeadimgurl());
                    loginUserInfo.setOpenid(bean.getOpenid());
                    loginUserInfo.setUnionid(bean.getUnionid());
                    postThirdLogin(loginUserInfo);
                }
            }

            @Override
            public void failResponse(JSONObject response) {

            }

            @Override
            public void endResponse() {

            }
        }, WeiXinUserInfo.class);
    }

    /**
     * weibo登录
     */
    class AuthListener implements WeiboAuthListener {

        /**
         * Handles the Weibo SSO result. The token is parsed and checked on the UI thread because
         * the branch shows toasts.
         */
        @Override
        public void onComplete(final Bundle values) {
            // 从 Bundle 中解析 Token
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A valid token is saved through AccessTokenKeeper, which is where initData
                    // reads it back on the next launch.
                    mAccessToken = Oauth2AccessToken.parseAccessToken(values);
                    if (mAccessToken.isSessionValid()) {
                        // 保存 Token 到 SharedPreferences
                        AccessTokenKeeper.writeAccessToken(RegisterAndLoginActivity.this, mAccessToken);
                        Toast.makeText(RegisterAndLoginActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
                        LoginUserInfo loginUserInfo = new LoginUserInfo();
                        // Only the Weibo uid is sent, as the openid. The nickname and the other
                        // fields stay unset.
                        loginUserInfo.setOpenid(mAccessToken.getUid());
                        postThirdLogin(loginUserInfo);
                    } else {
                        // 以下几种情况，您会收到 Code：
                        // 1. 当您未在平台上注册的应用程序的包名与签名时；
                        // 2. 当您注册的应用程序包名与签名不正确时；
                        // 3. 当您在平台上注册的包名和签名与您当前测试的应用的包名和签名不匹配时。
                        String code = values.getString("code");
                        // When the Bundle carries a code, it is appended to the failure toast.
                        String message = "授权失败";
                        if (!TextUtils.isEmpty(code)) {
                            message = message + "\nObtained the code: " + code;
                        }
                        Toast.makeText(RegisterAndLoginActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                }
            });

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onWeiboException(WeiboException e) {

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus after the base teardown, so no WeChat event is delivered to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
