/*
 * Sign-in book data: a title, a status and two ids.
 */
package com.torletor.readdog.entity;

/**
 * 签到页的书：status 为 1 表示今天已签到
 */
public class SignBookEntity {
    private String title;
    /**
     * An int, so any value other than 1 counts as not yet signed in.
     */
    private int status;
    private int novelid;
    /**
     * Together with novelid, it points to one chapter of one book.
     */
    private int chapterid;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNovelid() {
        return novelid;
    }

    public void setNovelid(int novelid) {
        this.novelid = novelid;
    }

    public int getChapterid() {
        return chapterid;
    }

    public void setChapterid(int chapterid) {
        this.chapterid = chapterid;
    }
}
