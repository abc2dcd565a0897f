/*
 * Groups the parts of a book's detail data: one Book, lists of GuessYouLike, CommentEntity and
 * NovelEntity items, and one further NovelEntity in maxEntity. It is a plain bean: each getter
 * returns the stored reference unchanged, and every field stays null until its setter runs.
 */
package com.torletor.readdog.entity;

import java.util.List;

public class BookDetails {
    private Book novel;
    private List<GuessYouLike> likeList;
    private List<CommentEntity> commentList;
    private List<NovelEntity> novelList;
    /**
     * Held apart from novelList; nothing here links it to an element of that list.
     */
    private NovelEntity maxEntity;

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

    public List<CommentEntity> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentEntity> commentList) {
        this.commentList = commentList;
    }

    public List<NovelEntity> getNovelList() {
        return novelList;
    }

    public void setNovelList(List<NovelEntity> novelList) {
        this.novelList = novelList;
    }


    public NovelEntity getMaxEntity() {
        return maxEntity;
    }

    public void setMaxEntity(NovelEntity maxEntity) {
        this.maxEntity = maxEntity;
    }
}
