/*
 * Shelf entry with an id, title, cover, progress and link.
 */
package com.torletor.readdog.entity;

/**
 * 书架上的书；读过的书 httpUrl 以 "=章节id" 结尾，推荐的书没有 httpUrl
 */
public class BookHistory {
    private int id;
    private String title;
    private String imgUrl;
    //阅读进度（百分比）
    private int progress;
    /**
     * Holds the full address; the chapter id must be taken from the text after its last "=".
     */
    private String httpUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }
}
