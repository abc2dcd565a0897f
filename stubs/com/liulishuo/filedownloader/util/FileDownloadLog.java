// Replacement for FileDownloader's log switch (library version with the app's API not served),
// written from the app's caller in BaseApplication: whether the downloader writes logcat lines.
package com.liulishuo.filedownloader.util;

public class FileDownloadLog {
    /**
     * 是否输出下载器日志
     */
    public static boolean NEED_LOG = false;
}
