/*
 * One recharge record, with time and detail both kept as plain Strings.
 */
package com.torletor.readdog.entity;

/**
 * 充值记录
 */
public class RecordEntity {
    /**
     * A String, so the time is not parsed here.
     */
    private String addTime;
    private String orderDetail;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(String orderDetail) {
        this.orderDetail = orderDetail;
    }
}
