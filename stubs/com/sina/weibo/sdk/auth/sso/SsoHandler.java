// Stand-in for the Weibo SDK's SSO authorize (the Weibo SDK is not served here and would sign in
// through the Weibo app and Weibo's servers). Nothing leaves the machine: it answers onCancel, as
// when the user backs out, unless a test's own call to setTestAccount has set the account it signs
// in; then onComplete with that account's Bundle. Answers come on the main thread.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    private static Oauth2AccessToken testAccount;

    /**
     * 替身不连微博的服务器，用不到 AuthInfo
     */
    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    /**
     * 测试用：设置授权登录的微博账号；null 时清除，授权回到取消
     */
    public static void setTestAccount(Oauth2AccessToken account) {
        testAccount = account;
    }

    /**
     * Opens no Weibo app or page, unlike the SDK; it only posts the answer.
     */
    public void authorizeClientSso(final WeiboAuthListener listener) {
        final Oauth2AccessToken account = testAccount;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    listener.onCancel();
                } else {
                    listener.onComplete(account.toBundle());
                }
            }
        });
    }
}
