/*
 * User profile gathered after a third-party login for sending to the server. Every field is a
 * String, including sex and years, so no value is parsed or checked here; anything unset stays
 * null.
 */
package com.torletor.readdog.entity;

/**
 * 第三方登录（QQ、微信、微博）后提交给服务器的用户信息
 */
public class LoginUserInfo {
    /**
     * Used as it stands; this class gives it no meaning or allowed values.
     */
    private String logins;
    private String nickname;
    private String sex;
    private String city;
    private String province;
    private String country;
    private String imgUrl;
    /**
     * Text rather than a number, so it is passed on unchanged.
     */
    private String years;
    private String openid;
    /**
     * Kept apart from openid, so both values can be sent.
     */
    private String unionid;

    public String getLogins() {
        return logins;
    }

    public void setLogins(String logins) {
        this.logins = logins;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
