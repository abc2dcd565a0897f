/*
 * Reads and writes whole text files as UTF-8 and creates the target folder when writing. Neither
 * method throws: I/O errors are printed, and readFile reports any failure as null.
 */
package com.torletor.readdog.readview.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 章节文件的读写
 */
public class FileUtils {

    private static final String CHARSET = "UTF-8";

    /**
     * 写入文件，目录不存在时先创建，已有文件会被覆盖
     */
    public static void writeFile(String dir, String fileName, String content) {
        File folder = new File(dir);
        if (!folder.exists()) {
            // Creates any missing parent folders as well, so a nested folder path can be written
            // in one call.
            folder.mkdirs();
        }
        OutputStream out = null;
        try {
            // FileOutputStream without an append flag truncates an existing file, which is what
            // makes the write an overwrite.
            out = new FileOutputStream(new File(folder, fileName));
            out.write(content.getBytes(CHARSET));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True only for an existing regular file, so a folder at that path gives false.
     */
    public static boolean FileExists(String path) {
        return new File(path).isFile();
    }

    /**
     * 读取文件全部内容
     *
     * @return 文件不存在或读取失败时返回 null
     */
    public static String readFile(String path) {
        File file = new File(path);
        // A folder at the path also counts as absent here, and no stream is opened.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1. Decoding waits until all bytes are in,
            // so a multi-byte character split across two chunks still decodes correctly.
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toString(CHARSET);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
