package com.torletor.readdog.up;

import java.io.Serializable;
import java.util.List;

/**
 * 小说章节列表；ListBean is Serializable so a chapter list can travel in an Intent.
 */
public class GetNovelInfoBean implements Serializable {
    /**
     * The runtime List must itself be Serializable, or serializing the bean throws.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String ID;
        private String ChapterName;

        public String getID() {
            return ID;
        }

        public String getChapterName() {
            return ChapterName;
        }
    }
}
