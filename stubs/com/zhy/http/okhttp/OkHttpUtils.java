// Replacement for the okhttputils library (not served by any registry here), written from the
// app's callers in networkaccess/RequestAccessUtils and BaseApplication: it holds the OkHttpClient
// the app gives it and hands out GET and form-POST builders whose calls run on that client.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

/**
 * 网络请求的入口：保存 App 初始化时给的 OkHttpClient，回调统一投递到主线程
 */
public class OkHttpUtils {
    private static volatile OkHttpUtils mInstance;

    private final OkHttpClient mOkHttpClient;
    private final Handler mDelivery;

    private OkHttpUtils(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient;
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * 用给定的 client 初始化，之后所有请求都走它
     */
    public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
        synchronized (OkHttpUtils.class) {
            mInstance = new OkHttpUtils(okHttpClient);
        }
        return mInstance;
    }

    public static OkHttpUtils getInstance() {
        // Null until initClient is called, unlike the library, which builds a default client here.
        return mInstance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * 把回调放到主线程执行
     */
    public void deliver(Runnable runnable) {
        mDelivery.post(runnable);
    }
}
