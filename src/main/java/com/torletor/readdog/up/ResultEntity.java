/*
 * Read-only account reply holding code, msg and a nested userInfo whose only field is the mobile
 * number; no setters are provided.
 */
package com.torletor.readdog.up;

/**
 * 账号接口的返回：code 为 "10000" 表示成功，否则 msg 为失败原因；登录时带 userInfo
 */
public class ResultEntity {
    private String code;
    private String msg;
    private UserInfoBean userInfo;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    /**
     * Left null when a reply carries no user data.
     */
    public static class UserInfoBean {
        private String mobile;

        public String getMobile() {
            return mobile;
        }
    }
}
