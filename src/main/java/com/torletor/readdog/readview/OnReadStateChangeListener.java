/*
 * Callbacks for reading progress: chapter and page changes, chapter load failures, page flips and
 * taps at the screen centre.
 */
package com.torletor.readdog.readview;

public interface OnReadStateChangeListener {
    /**
     * 阅读章节变更时，调用该方法，记录当前的阅读进度
     */
    void onChapterChanged(int pos);

    /**
     * 当阅读章节页面变化时，调用该类
     */
    void onPageChanged(int chapter, int page);


    /**
     * 章节阅读出错了
     */
    void onLoadChapterFailure(int pos);

    /**
     * 翻转了界面
     */
    void onFlip();

    /**
     * 点击屏幕中央，可以设置阅读字体，背景图的设置
     */
    void onCenterClick();

}
