/*
 * Holds one chapter's text, readable only through getContent.
 */
package com.torletor.readdog.up;

/**
 * 章节正文
 */
public class GetChapterInfoBean {
    private String Content;

    public String getContent() {
        return Content;
    }
}
