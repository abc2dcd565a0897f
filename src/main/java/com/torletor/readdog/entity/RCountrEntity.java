/*
 * Data item for HomeMultipleItemAdapter. Its rtype, returned by getItemType, is meant to match one
 * of that adapter's view types 0 to 3. The adapter reads imgUrl, title, author, updatestatus,
 * summary and novelclassname to fill rows. It reads classid for the type-3 label and novelid for
 * the click extra. The rest are plain bean fields that toString also prints.
 */
package com.torletor.readdog.entity;

import com.torletor.readdog.adapter.base.entity.MultiItemEntity;

public class RCountrEntity implements MultiItemEntity {

    public static final int IMG_SPAN_SIZE = 1;
    public static final int IMG_TEXT_SPAN_SIZE_MIN = 2;
    public static final int TEXT_SPAN_SIZE = 3;
    /**
     * Sent as the "bookId" extra when a non-type-3 row is clicked in HomeMultipleItemAdapter.
     */
    private int novelid;
    private String summary;
    private String title;
    private String author;
    /**
     * Shown alone in type-0 rows and in brackets before the title in type-2 rows.
     */
    private String novelclassname;
    private int novelclassid;
    private String updatestatus;
    private String imgUrl;
    private String name;
    private String linkurl;
    /**
     * A value of 38 makes the type-3 row show a fixed label instead of the title.
     */
    private int classid;
    /**
     * convert in HomeMultipleItemAdapter fills rows only for view types 0 to 3, the types
     * registered in its constructor.
     */
    private int rtype;


    public int getNovelid() {
        return novelid;
    }

    public void setNovelid(int novelid) {
        this.novelid = novelid;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getNovelclassname() {
        return novelclassname;
    }

    public void setNovelclassname(String novelclassname) {
        this.novelclassname = novelclassname;
    }

    public int getNovelclassid() {
        return novelclassid;
    }

    public void setNovelclassid(int novelclassid) {
        this.novelclassid = novelclassid;
    }

    public String getUpdatestatus() {
        return updatestatus;
    }

    public void setUpdatestatus(String updatestatus) {
        this.updatestatus = updatestatus;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public int getClassid() {
        return classid;
    }

    public void setClassid(int classid) {
        this.classid = classid;
    }

    public int getRtype() {
        return rtype;
    }

    public void setRtype(int rtype) {
        this.rtype = rtype;
    }

    private int spanSize;


    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    private int tp;

    public int getTp() {
        return tp;
    }

    public void setTp(int tp) {
        this.tp = tp;
    }

    @Override
    public int getItemType() {
        // The item's type is its rtype; no separate type field is kept.
        return rtype;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and int fields are not, e.g. novelid=5,
        // title='B'.
        return "RCountrEntity{" +
                "novelid=" + novelid +
                ", summary='" + summary + '\'' +
                ", title='" + title + '\'' +
                ", author='" + author + '\'' +
                ", novelclassname='" + novelclassname + '\'' +
                ", novelclassid=" + novelclassid +
                ", updatestatus='" + updatestatus + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", name='" + name + '\'' +
                ", linkurl='" + linkurl + '\'' +
                ", classid=" + classid +
                ", rtype=" + rtype +
                ", tp=" + tp +
                ", spanSize=" + spanSize +
                '}';
    }
}
