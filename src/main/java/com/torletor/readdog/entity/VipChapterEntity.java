/*
 * Single-field mutable bean; currentId stays at the int default of 0 until the setter runs.
 */
package com.torletor.readdog.entity;

/**
 * 购买章节的结果：买到的章节id
 */
public class VipChapterEntity {
    private int currentId;

    public int getCurrentId() {
        return currentId;
    }

    public void setCurrentId(int currentId) {
        this.currentId = currentId;
    }
}
