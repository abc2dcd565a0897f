/*
 * Loads an image from a URL into an ImageView with Universal Image Loader and the shared
 * BaseApplication.options. The second method also reports the result through a callback.
 * ImageLoader must be configured before either method is called.
 */
package com.torletor.readdog.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torletor.readdog.BaseApplication;

/**
 * 图片加载，使用 BaseApplication.options
 */
public class PicLoadingUtils {

    public static void initImageLoader(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, BaseApplication.options);
    }

    /**
     * 加载图片，加载完成或失败时回调
     */
    public static void initImageLoader(String url, ImageView imageView, final PicLoadingCallBack callBack) {
        // Only completion and failure are forwarded; start and cancel events are dropped, so a
        // cancelled load calls neither callback method.
        ImageLoader.getInstance().displayImage(url, imageView, BaseApplication.options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // callBack must not be null; it is called without a check.
                callBack.onComplete(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                callBack.onError(failReason);
            }
        });
    }

    public interface PicLoadingCallBack {
        void onComplete(Bitmap loadedImage);

        void onError(FailReason failReason);
    }
}
