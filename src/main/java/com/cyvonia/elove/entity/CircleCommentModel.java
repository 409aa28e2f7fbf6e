/*
 * Carries one comment on a circle post as a serializable bean, so a whole instance can be put into
 * an Intent extra and read back on another screen. It holds the text, the author and a reply
 * count, but not the replies themselves.
 */
package com.cyvonia.elove.entity;

import java.io.Serializable;

/**
 * 圈子动态的评论：childCount 为回复数（字符串），在页面之间通过 Intent 传递。
 */
public class CircleCommentModel implements Serializable {
    private String recid;//评论id
    private String userid;//评论人id
    private String userName;
    private String userAvatar;
    private String time;
    private String comment;//评论内容
    /**
     * This is a String, unlike the int childCount in CommentModel, so arithmetic needs parsing
     * first, and a null or non-numeric value must be handled.
     */
    private String childCount;//回复数

    public String getRecid() {
        return recid;
    }

    public void setRecid(String recid) {
        this.recid = recid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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

    public String getChildCount() {
        return childCount;
    }

    public void setChildCount(String childCount) {
        this.childCount = childCount;
    }
}
