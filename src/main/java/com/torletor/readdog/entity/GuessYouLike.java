/*
 * Recommended book with an id, title and image address. The image field is spelled imgurl here,
 * unlike imgUrl in Book.
 */
package com.torletor.readdog.entity;

/**
 * 猜你喜欢的书
 */
public class GuessYouLike {
    private int id;
    private String title;
    private String imgurl;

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

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
