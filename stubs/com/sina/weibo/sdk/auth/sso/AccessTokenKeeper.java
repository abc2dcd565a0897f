// Stand-in for the Weibo SDK's token store (the Weibo SDK is not served here), written from the
// app's callers in activity/RegisterAndLoginActivity: keeps the Weibo token in SharedPreferences.
package com.sina.weibo.sdk.auth.sso;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 微博 token 的本地保存
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "weibo_access_token";
    private static final String KEY_EXPIRES_TIME = "expires_time";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString(Oauth2AccessToken.KEY_UID, token.getUid())
                .putString(Oauth2AccessToken.KEY_ACCESS_TOKEN, token.getToken())
                .putLong(KEY_EXPIRES_TIME, token.getExpiresTime())
                .apply();
    }

    /**
     * 没有保存过时得到一个无效的 token
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return new Oauth2AccessToken(pref.getString(Oauth2AccessToken.KEY_UID, ""), pref.getString(Oauth2AccessToken.KEY_ACCESS_TOKEN, ""),
                pref.getLong(KEY_EXPIRES_TIME, 0));
    }
}
