// Stand-in for the Weibo SDK's access token (the Weibo SDK is not served here), written from the
// app's callers in activity/RegisterAndLoginActivity: parsed from the authorize Bundle (keys uid,
// access_token, expires_in in seconds), valid while it has a token that has not expired.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    public static final String KEY_UID = "uid";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_EXPIRES_IN = "expires_in";

    private final String uid;
    private final String token;
    private final long expiresTime;

    /**
     * @param expiresTime 过期时刻，毫秒
     */
    public Oauth2AccessToken(String uid, String token, long expiresTime) {
        this.uid = uid;
        this.token = token;
        this.expiresTime = expiresTime;
    }

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        String expiresIn = bundle.getString(KEY_EXPIRES_IN);
        long expiresTime = TextUtils.isEmpty(expiresIn) ? 0
                : System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        return new Oauth2AccessToken(bundle.getString(KEY_UID, ""), bundle.getString(KEY_ACCESS_TOKEN, ""), expiresTime);
    }

    /**
     * 授权回调里的 Bundle
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_UID, uid);
        bundle.putString(KEY_ACCESS_TOKEN, token);
        bundle.putString(KEY_EXPIRES_IN, String.valueOf((expiresTime - System.currentTimeMillis()) / 1000));
        return bundle;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
