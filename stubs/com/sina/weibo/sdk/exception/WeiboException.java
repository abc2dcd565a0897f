// Stand-in for the Weibo SDK's exception type (the Weibo SDK is not served here). The app only
// names it as the parameter of WeiboAuthListener.onWeiboException, and the stand-in never throws it.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
