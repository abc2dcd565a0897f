/*
 * Bean for one chapter-like record with ids, names, a free flag and a status. Index is the sort
 * key that NovelEntityComparator orders by. title starts empty, while the other String fields
 * start null.
 */
package com.torletor.readdog.entity;

public class NovelEntity {
    /**
     * Sort key for NovelEntityComparator, which orders entries ascending by this value.
     */
    private int Index;
    private int Id;
    private int chapterid;
    private int novelid;
    private String name;
    private String chapterindex;
    /**
     * Starts as an empty string, so getTitle returns null only after setTitle(null).
     */
    private String title = "";
    private boolean isfree;
    private int chapterstatus;
    private int bookId;


    public int getIndex() {
        return Index;
    }

    public void setIndex(int index) {
        // The field and the parameter differ only in case, Index versus index, so no this. is
        // needed.
        Index = index;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getChapterid() {
        return chapterid;
    }

    public void setChapterid(int chapterid) {
        this.chapterid = chapterid;
    }

    public int getNovelid() {
        return novelid;
    }

    public void setNovelid(int novelid) {
        this.novelid = novelid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChapterindex() {
        return chapterindex;
    }

    public void setChapterindex(String chapterindex) {
        this.chapterindex = chapterindex;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The getter is named isfree(), not isIsfree(), matching setIsfree.
     */
    public boolean isfree() {
        return isfree;
    }

    public void setIsfree(boolean isfree) {
        this.isfree = isfree;
    }

    public int getChapterstatus() {
        return chapterstatus;
    }

    public void setChapterstatus(int chapterstatus) {
        this.chapterstatus = chapterstatus;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }
}
