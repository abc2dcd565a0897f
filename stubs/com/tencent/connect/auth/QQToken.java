// Stand-in for the QQ SDK's token type (the QQ SDK is not served here): the openid and access
// token that Tencent holds, handed by the app from Tencent.getQQToken() to UserInfo.
package com.tencent.connect.auth;

public class QQToken {
    private final String openId;
    private final String accessToken;
    private final long expiresTime;

    public QQToken(String openId, String accessToken, long expiresTime) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.expiresTime = expiresTime;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isSessionValid() {
        return accessToken != null && System.currentTimeMillis() < expiresTime;
    }
}
