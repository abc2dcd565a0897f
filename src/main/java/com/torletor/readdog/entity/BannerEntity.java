/*
 * Banner entry holding a book id and an image address. The id is an int, so a missing value reads
 * as 0.
 */
package com.torletor.readdog.entity;

/**
 * 首页轮播图：点击打开id对应的书籍
 */
public class BannerEntity {
    private int id;
    private String imgurl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
