/*
 * One comment on an activity, kept as plain strings. Whether the comment is a reply is decided by
 * rdnickname alone, so a caller tests that field for null or empty before treating the row as a
 * reply.
 */
package com.cyvonia.elove.entity;

/**
 * 活动评论：pdnickname 评论人昵称，rdnickname 被回复人的昵称（为空表示不是回复）。
 */
public class DiscussEntity {
    private String recid;//评论id
    private String userid;//评论人id
    private String pdnickname;//评论人昵称
    /**
     * Test for both null and empty, because the class rule names emptiness and an unset field is
     * null.
     */
    private String rdnickname;//被回复人昵称
    private String avatar;
    private String time;
    private String words;//评论内容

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

    public String getPdnickname() {
        return pdnickname;
    }

    public void setPdnickname(String pdnickname) {
        this.pdnickname = pdnickname;
    }

    public String getRdnickname() {
        return rdnickname;
    }

    public void setRdnickname(String rdnickname) {
        this.rdnickname = rdnickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }
}
