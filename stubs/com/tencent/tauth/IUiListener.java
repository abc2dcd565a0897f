// Stand-in for the QQ SDK's answer interface (the QQ SDK is not served here), written from the
// app's listeners in activity/RegisterAndLoginActivity.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
