// Replacement for FileDownloader's init entry (the served versions lack
// FileDownloadHelper.OkHttpClientCustomMaker), written from the app's caller in BaseApplication:
// init keeps the application context and the client the maker builds, for later downloads.
package com.liulishuo.filedownloader;

import android.content.Context;
import android.util.Log;

import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadLog;

import okhttp3.OkHttpClient;

/**
 * 下载器入口：保存下载要用的 OkHttpClient
 */
public class FileDownloader {
    private static Context appContext;
    private static OkHttpClient okHttpClient;

    public static void init(Context context, FileDownloadHelper.OkHttpClientCustomMaker maker) {
        appContext = context.getApplicationContext();
        okHttpClient = maker.customMake();
        if (FileDownloadLog.NEED_LOG) {
            Log.d("FileDownloader", "init with client " + okHttpClient + " for " + appContext.getPackageName());
        }
    }
}
