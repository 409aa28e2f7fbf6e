/*
 * Holds one comment on a news article as a serializable bean, so it can be passed between screens
 * in Intent extras; CommentWrapModel groups a page of them.
 */
package com.cyvonia.elove.entity;

import java.io.Serializable;

/**
 * 资讯文章的评论：childCount 为回复数，在页面之间通过 Intent 传递。
 */
public class CommentModel implements Serializable {
    private String recid;//评论id
    private String userName;
    private String userAvatar;
    /**
     * This is stored as given, with no parsing or formatting.
     */
    private String time;
    private String comment;//评论内容
    /**
     * This is an int, unlike CircleCommentModel's String count, so it defaults to 0 when unset and
     * can be compared or incremented directly.
     */
    private int childCount;//回复数

    public String getRecid() {
        return recid;
    }

    public void setRecid(String recid) {
        this.recid = recid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }
}
