// Replacement for the okhttputils request call (library not served here), written from the
// app's callers in networkaccess/RequestAccessUtils: execute(callback) runs the request on the
// client given to OkHttpUtils.initClient and answers on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一次已构造好的请求，execute 时异步发出
 */
public class RequestCall {
    // App 从不给请求设 id，回调里的 id 都是 0
    private final int id = 0;
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * 异步执行：2xx 的响应体交给 onResponse，其它状态码或网络错误交给 onError
     */
    public void execute(final StringCallback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        utils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFail(utils, call, e, callback);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendFail(utils, call, new IOException("request failed, response code is: " + response.code()), callback);
                        return;
                    }
                    final String body = response.body().string();
                    utils.deliver(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body, id);
                        }
                    });
                } catch (IOException e) {
                    sendFail(utils, call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void sendFail(OkHttpUtils utils, final Call call, final Exception e, final StringCallback callback) {
        utils.deliver(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
