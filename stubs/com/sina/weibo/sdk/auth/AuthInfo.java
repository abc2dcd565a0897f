// Stand-in for the Weibo SDK's app registration info (the Weibo SDK is not served here). The app
// builds one for SsoHandler; the stand-in contacts no Weibo server, so the key, redirect URL and
// scope are not kept.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    /**
     * Keeps none of its arguments, unlike the SDK's AuthInfo.
     */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
