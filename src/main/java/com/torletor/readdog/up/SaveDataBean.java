/*
 * Immutable record of one read book, set once in the constructor and read through getters only.
 */
package com.torletor.readdog.up;

/**
 * 阅读记录：书籍id、封面和书名（SaveData 用 Gson 保存）
 */
public class SaveDataBean {
    private int bookId;
    private String imageUrl;
    private String title;

    /**
     * Takes all three values at once; nothing can change them afterwards.
     */
    public SaveDataBean(int bookId, String imageUrl, String title) {
        this.bookId = bookId;
        this.imageUrl = imageUrl;
        this.title = title;
    }

    public int getBookId() {
        return bookId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }
}
