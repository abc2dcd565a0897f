/*
 * Comment row data with two Strings and no logic; either one may be null until set.
 */
package com.torletor.readdog.entity;

/**
 * 书籍评论：评论人和评论内容
 */
public class CommentEntity {
    private String name;
    private String content;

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
}
