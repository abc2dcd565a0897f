// Replacement for FileDownloader's init entry (the served versions lack
// FileDownloadHelper.OkHttpClientCustomMaker), written from the app's caller in BaseApplication.
// The app downloads nothing through it, so init only has the maker build its client.
package com.liulishuo.filedownloader;

import android.content.Context;

import com.liulishuo.filedownloader.util.FileDownloadHelper;

/**
 * 下载器入口
 */
public class FileDownloader {

    /**
     * Unlike the library's init, this starts no download service: it only calls the maker and
     * drops the client.
     */
    public static void init(Context context, FileDownloadHelper.OkHttpClientCustomMaker maker) {
        maker.customMake();
    }
}
