/*
 * One recharge option, with all three display values kept as Strings.
 */
package com.torletor.readdog.entity;

/**
 * 充值选项：阅币数量、说明、价格；isdefault 为选中项
 */
public class RechargeEntity {
    private String name;
    private String content;
    /**
     * Text, not a number, so any sum or comparison needs it parsed first.
     */
    private String price;
    private boolean isdefault;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * The getter is named isdefault to match the field, not isIsdefault.
     */
    public boolean isdefault() {
        return isdefault;
    }

    public void setIsdefault(boolean isdefault) {
        this.isdefault = isdefault;
    }
}
