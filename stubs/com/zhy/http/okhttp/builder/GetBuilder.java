// Replacement for the okhttputils GET builder (library not served here), written from the app's
// callers in networkaccess/RequestAccessUtils: url, request headers, build() into a RequestCall.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

/**
 * GET 请求的构造器
 */
public class GetBuilder {
    private String url;
    private final Request.Builder requestBuilder = new Request.Builder();

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    /**
     * 加入请求头
     */
    public GetBuilder addHeader(String key, String val) {
        requestBuilder.addHeader(key, val);
        return this;
    }

    public RequestCall build() {
        return new RequestCall(requestBuilder.url(url).get().build());
    }
}
