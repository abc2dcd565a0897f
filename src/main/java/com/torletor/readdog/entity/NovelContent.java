/*
 * Pairs a one-character type, 't' by default, with content that starts as an empty string, not
 * null.
 */
package com.torletor.readdog.entity;

public class NovelContent {
    public char type = 't';
    public String content = "";
}
