/*
 * Read-only verification result; with no setters, its two private fields can be set only by
 * reflection, such as JSON deserialization.
 */
package com.torletor.readdog.jokeradd;

/**
 * 订单查询的返回：resultCode 为 "10000" 表示已支付，否则 resultMsg 为原因
 */
public class VerityOrderInfo {
    private String resultCode;
    private String resultMsg;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
