/*
 * Decrypts Base64 text with AES in ECB mode using the KEY constant. Any failure, from bad Base64
 * to a wrong key or bad padding, yields null.
 */
package com.torletor.readdog.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地保存数据的解密：AES（ECB，PKCS5 填充），密文为 Base64 文本
 */
public class EncryptUtil {
    // 16 字节的 AES 密钥
    private static final String KEY = "YOUR_ENCRYPT_KEY";

    /**
     * 解密 Base64 密文，返回明文；解密失败返回 null
     */
    public static String decrypt(String data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key string's UTF-8 bytes are the raw key, so their length selects AES-128, -192
            // or -256; any other length fails at init and returns null.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] plain = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
