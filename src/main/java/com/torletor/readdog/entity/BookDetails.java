package com.torletor.readdog.entity;

import java.util.List;

/**
 * Book detail response: the book, suggested books, comments, a chapter list and one extra chapter
 * entry.
 */
public class BookDetails {
    private Book novel;
    private List<GuessYouLike> likeList;
    private List<com.torletor.readdog.entity.CommentEntity> commentList;
    private List<com.torletor.readdog.entity.NovelEntity> novelList;
    /**
     * Kept apart from novelList; nothing here shows how it is chosen.
     */
    private com.torletor.readdog.entity.NovelEntity maxEntity;

    public Book getNovel() {
        return novel;
    }

    public void setNovel(Book novel) {
        this.novel = novel;
    }

    public List<GuessYouLike> getLikeList() {
        return likeList;
    }

    public void setLikeList(List<GuessYouLike> likeList) {
        this.likeList = likeList;
    }

    public List<com.torletor.readdog.entity.CommentEntity> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<com.torletor.readdog.entity.CommentEntity> commentList) {
        this.commentList = commentList;
    }

    public List<com.torletor.readdog.entity.NovelEntity> getNovelList() {
        return novelList;
    }

    public void setNovelList(List<com.torletor.readdog.entity.NovelEntity> novelList) {
        this.novelList = novelList;
    }


    public com.torletor.readdog.entity.NovelEntity getMaxEntity() {
        return maxEntity;
    }

    public void setMaxEntity(com.torletor.readdog.entity.NovelEntity maxEntity) {
        this.maxEntity = maxEntity;
    }
}
