/*
 * Plain mutable holder for the current user's numeric id and display name, read and written only
 * through its getters and setters.
 */
package com.torletor.readdog.entity;

/**
 * 当前用户；游客的 userId 为 0
 */
public class UserEntity {
    private int userId;
    private String username;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
