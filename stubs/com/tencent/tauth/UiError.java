// Stand-in for the QQ SDK's error type (the QQ SDK is not served here): what UserInfo reports
// when the token it is given is not the signed-in account's.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
