// Stand-in for the Weibo SDK's authorize listener (the Weibo SDK is not served here), written
// from the app's AuthListener in activity/RegisterAndLoginActivity.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onCancel();

    void onWeiboException(WeiboException e);
}
