// Stand-in for the QQ SDK's user-info request (the QQ SDK is not served here and would ask QQ's
// servers). Nothing leaves the machine: for a valid token of the account a test set through
// Tencent.setTestAccount it answers that account's profile, else an error. On the main thread.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    /** token 无效时的错误码 */
    public static final int ERROR_TOKEN_INVALID = 100030;

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * 取登录用户的资料：{"ret":0,"msg":"","nickname":...}
     */
    public void getUserInfo(final IUiListener listener) {
        final boolean valid = token.isSessionValid()
                && Tencent.isTestAccount(token.getOpenId(), token.getAccessToken());
        final String nickname = Tencent.getTestAccountNickname();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!valid) {
                    listener.onError(new UiError(ERROR_TOKEN_INVALID, "token is invalid", null));
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("ret", 0);
                    response.put("msg", "");
                    response.put("nickname", nickname);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(response);
            }
        });
    }
}
