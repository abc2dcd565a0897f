/*
 * Read-only result of placing an order. It has no setters and no constructor, so only
 * reflection-based deserialization can fill the private fields, and resultCode is compared as a
 * string.
 */
package com.torletor.readdog.jokeradd;

/**
 * 包月下单的返回：resultCode 为 "10000" 时 orderId 为新订单号，否则 resultMsg 为失败原因
 */
public class GetOrderInfo {
    private String resultCode;
    private String resultMsg;
    private String orderId;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String getOrderId() {
        return orderId;
    }
}
