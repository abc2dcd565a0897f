/*
 * Profile returned by QQ login. ret is an int status code, so a missing value reads as 0.
 */
package com.torletor.readdog.entity;

/**
 * QQ登录返回的用户信息；ret 为 100030 时需要重新授权
 */
public class QQUserInfo {
    private int ret;
    private String nickname;
    /**
     * Text, unlike any numeric code, and it must be mapped before it goes into LoginUserInfo's
     * sex.
     */
    private String gender;
    private String province;
    private String city;
    /**
     * Keeps its underscored name, which is also what its getter and setter use.
     */
    private String figureurl_qq_2;
    /**
     * A String that can be copied as it is into LoginUserInfo's openid.
     */
    private String openid;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }

    public void setFigureurl_qq_2(String figureurl_qq_2) {
        this.figureurl_qq_2 = figureurl_qq_2;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
