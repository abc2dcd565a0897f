/*
 * Extends Book with what HotAdapter needs for a ranked row: index is shown as the rank text. When
 * showHeader is true, a header section above the row shows headTitle; when it is false, the header
 * is hidden.
 */
package com.torletor.readdog.entity;

public class BookHot extends Book {
    //排序
    private int index;
    //显示头部
    private boolean showHeader;
    /**
     * Only read by HotAdapter when showHeader is true.
     */
    private String headTitle;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public String getHeadTitle() {
        return headTitle;
    }

    public void setHeadTitle(String headTitle) {
        this.headTitle = headTitle;
    }
}
