// Replacement for the okhttputils string callback (library not served here), written from the
// app's callers in networkaccess/RequestAccessUtils: the two answers a RequestCall gives, on the
// main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * 以字符串形式返回响应体的回调
 */
public abstract class StringCallback {
    /**
     * 网络错误或非 2xx 响应
     */
    public abstract void onError(Call call, Exception e, int id);

    /**
     * 2xx 响应的响应体
     */
    public abstract void onResponse(String response, int id);
}
