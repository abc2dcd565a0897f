package com.torletor.readdog.entity;

/**
 * 章节内容。Id and Count have capitalised field names, as the server sends them; Id is 0 when
 * the chapter has to be bought first.
 */
public class ChapterEntity {
    /**
     * Test Id for 0 before treating Count as the chapter text. The getter and setter keep the
     * plain names getId and getCount.
     */
    private int Id;
    //章节正文
    private String Count;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }
}
