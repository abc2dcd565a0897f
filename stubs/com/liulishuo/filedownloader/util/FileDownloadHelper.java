// Replacement for FileDownloader's helper type (the served versions lack OkHttpClientCustomMaker),
// written from the app's caller in BaseApplication: the maker that builds the download client.
package com.liulishuo.filedownloader.util;

import okhttp3.OkHttpClient;

public class FileDownloadHelper {
    /**
     * 由 App 提供下载用的 OkHttpClient
     */
    public interface OkHttpClientCustomMaker {
        OkHttpClient customMake();
    }
}
