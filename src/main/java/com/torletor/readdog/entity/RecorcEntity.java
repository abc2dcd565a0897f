/*
 * Home section data with two ints, both 0 until set.
 */
package com.torletor.readdog.entity;

/**
 * 首页栏目：id 对应推荐书的 classid，rtype 为该栏目的行类型
 */
public class RecorcEntity {
    private int id;
    private int rtype;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRtype() {
        return rtype;
    }

    public void setRtype(int rtype) {
        this.rtype = rtype;
    }
}
