package com.torletor.readdog.readview.bean;

import java.io.Serializable;

/**
 * Serializable, so any field type added here must also be serializable.
 */
public class BookMark implements Serializable {

    public int chapter;//章
    public String title;//章标题
    public int startPos;//起始位置
    public int endPos;//结束位置
    public String desc="";//摘录描述
}
