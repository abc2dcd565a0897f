/*
 * Holds the storage root for cached chapter text, built once when the class loads from the
 * external storage directory path.
 */
package com.torletor.readdog.readview;

import android.os.Environment;

public class Constant {
    /**
     * 章节缓存目录，每本书一个子目录：BookPath + bookId + "/" + 章节id + ".txt"
     */
    public static final String BookPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ReadDog/book/";
}
