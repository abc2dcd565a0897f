// Stand-in for the QQ SDK's login entry (the QQ SDK is not served here and would sign in through
// the QQ app and QQ's servers). Nothing leaves the machine: login answers onCancel, as when the
// user backs out, unless a test's own call to setTestAccount has set the account it signs in;
// then it answers onComplete with that account's openid and token. Answers come on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    /** 测试账号的 token 有效期（秒） */
    public static final long TEST_EXPIRES_IN = 7776000;

    private static String testOpenId;
    private static String testAccessToken;
    private static String testNickname;

    private String openId;
    private String accessToken;
    private long expiresTime;

    /**
     * 替身不连 QQ 的服务器，用不到 appId
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * 测试用：设置 login 登录的 QQ 账号；openId 为 null 时清除，login 回到取消
     */
    public static void setTestAccount(String openId, String accessToken, String nickname) {
        testOpenId = openId;
        testAccessToken = accessToken;
        testNickname = nickname;
    }

    /**
     * 是否为测试账号登录得到的 openid 和 token
     */
    public static boolean isTestAccount(String openId, String accessToken) {
        return testOpenId != null && testOpenId.equals(openId) && testAccessToken != null
                && testAccessToken.equals(accessToken);
    }

    public static String getTestAccountNickname() {
        return testNickname;
    }

    /**
     * 登录：没有测试账号时回调 onCancel，否则回调 onComplete（ret、openid、access_token、expires_in）
     *
     * @return 0，表示登录已发起
     */
    public int login(Activity activity, String scope, final IUiListener listener) {
        // Opens no QQ app or page, unlike the SDK; the answer is only posted.
        final String openId = testOpenId;
        final String accessToken = testAccessToken;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (openId == null) {
                    listener.onCancel();
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("ret", 0);
                    response.put("openid", openId);
                    response.put("access_token", accessToken);
                    response.put("expires_in", String.valueOf(TEST_EXPIRES_IN));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(response);
            }
        });
        return 0;
    }

    /**
     * 重新授权，与 login 相同
     */
    public int reAuth(Activity activity, String scope, IUiListener listener) {
        return login(activity, scope, listener);
    }

    /**
     * 登录不经过别的 Activity，所以没有属于 QQ 登录的结果
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // Always false, while the SDK handles its login result here and returns true for it.
        return false;
    }

    public boolean isSessionValid() {
        return getQQToken().isSessionValid();
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
        expiresTime = 0;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    /**
     * @param expiresIn 有效期，单位秒
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public QQToken getQQToken() {
        return new QQToken(openId, accessToken, expiresTime);
    }
}
