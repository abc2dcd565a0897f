/*
 * Signs request text: it appends one of the key constants, hashes the result with MD5 and returns
 * 32 lowercase hex characters.
 */
package com.torletor.readdog.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 接口签名：MD5(text + key) 的小写十六进制
 */
public class ReadDogMD5 {
    // 用户接口的 ByKey
    public static final String ByKey = "YOUR_BY_KEY";
    // 手机号登录
    public static final String loginKey = "YOUR_LOGIN_KEY";
    // 获取短信验证码
    public static final String getSMSKey = "YOUR_SMS_KEY";
    // 手机号注册
    public static final String PhoneRegisterKey = "YOUR_PHONE_REGISTER_KEY";
    // 第三方登录注册
    public static final String registerKey = "YOUR_REGISTER_KEY";

    public static String MD5Encode(String text, String key) {
        try {
            // The key goes after the text, so text "a" with key "b" hashes "ab".
            byte[] digest = MessageDigest.getInstance("MD5").digest((text + key).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte such as -1 into 255, and %02x pads each
                // byte to two digits, so 0x0a prints as 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
