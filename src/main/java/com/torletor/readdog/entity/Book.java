/*
 * Book data shared by several lists. It is a plain holder with one getter and setter per field and
 * no logic; int fields start at 0 and String fields at null until set.
 */
package com.torletor.readdog.entity;

/**
 * 书籍信息，用于分类、搜索、详情和书单列表
 */
public class Book {
    /**
     * The main book id. It is read on its own, without falling back to noveId.
     */
    private int id;
    /**
     * Some lists carry the book id here and leave id at 0.
     */
    private int noveId;
    private String title;
    private String author;
    private String imgUrl;
    private String className;
    //0 更新中，1 已完结
    private int updateStatus;
    /**
     * The counters are ints, so an unset field reads as 0 rather than unknown.
     */
    private int readCount;
    private int words;
    private int totalChapter;
    //标签，以逗号分隔
    private String tags;
    private String summary;
    //是否已加入书架："yes" 或 "no"
    private String isRank;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns only noveId and never looks at id.
     */
    public int getNoveId() {
        return noveId;
    }

    public void setNoveId(int noveId) {
        this.noveId = noveId;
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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getWords() {
        return words;
    }

    public void setWords(int words) {
        this.words = words;
    }

    public int getTotalChapter() {
        return totalChapter;
    }

    public void setTotalChapter(int totalChapter) {
        this.totalChapter = totalChapter;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getIsRank() {
        return isRank;
    }

    public void setIsRank(String isRank) {
        this.isRank = isRank;
    }
}
