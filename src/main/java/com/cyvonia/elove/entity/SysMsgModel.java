/*
 * Holds one system message entry: the text, sender nickname, avatar and user id, a time string,
 * activity id, type and names, an int action code, and version and link fields. Every field is
 * read and written through plain accessors, with no checks or derived values.
 */
package com.cyvonia.elove.entity;

public class SysMsgModel {
    private String msg;
    private String entact_name;
    private String nickname;
    private String actID;
    /**
     * action is an int, so an entry whose action was never set reports 0. Code branching on the
     * action cannot tell that apart from an explicit 0.
     */
    private int action;
    private String peract_name;
    /**
     * The time is stored as text and is never parsed here, so sorting messages by time requires
     * the caller to parse it first.
     */
    private String time;
    private String avatar;
    private String userID;
    private String version;
    private String link;
    private String actType;

    public String getActType() {
        return actType;
    }

    public void setActType(String actType) {
        this.actType = actType;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setEntact_name(String entact_name) {
        this.entact_name = entact_name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setActID(String actID) {
        this.actID = actID;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setPeract_name(String peract_name) {
        this.peract_name = peract_name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getMsg() {
        return msg;
    }

    public String getEntact_name() {
        return entact_name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getActID() {
        return actID;
    }

    public int getAction() {
        return action;
    }

    public String getPeract_name() {
        return peract_name;
    }

    public String getTime() {
        return time;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserID() {
        return userID;
    }
}
