/*
 * One selectable filter option. The id is an int that also marks heading items, and focus holds
 * the chosen state.
 */
package com.torletor.readdog.entity;

/**
 * 分类标签：书籍分类、写作进度、作品属性、排序方式；id 为 -2 的是标题项
 */
public class BookCategory {
    private int id;
    private String name;
    //是否选中
    private boolean focus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }
}
