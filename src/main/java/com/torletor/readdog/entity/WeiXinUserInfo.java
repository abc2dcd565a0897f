/*
 * Mutable bean for the profile fields of a login response: two identifiers (openid, unionid),
 * nickname, a sex code, country, province, city and an avatar URL, each with a plain getter and
 * setter. The field names keep the response's lowercase spelling, so with name-based JSON mapping,
 * renaming a field changes which key fills it.
 */
package com.torletor.readdog.entity;

/**
 * 微信登录第二步返回的用户信息；sex 为 1 是男
 */
public class WeiXinUserInfo {
    private String openid;
    private String nickname;
    /**
     * Stored as a raw int rather than an enum. Values other than 1 are kept exactly as received,
     * and 0 is also what remains if nothing sets it.
     */
    private int sex;
    private String country;
    private String province;
    private String city;
    /**
     * The avatar address is kept as a plain string; nothing here checks or loads it.
     */
    private String headimgurl;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
