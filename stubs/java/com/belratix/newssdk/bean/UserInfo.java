package com.belratix.newssdk.bean;

/**
 * Stand-in for the news SDK's user bean: the app's user as the SDK sees it (id, avatar, nickname,
 * where the account comes from, token). Filled by the app's AppUserItf.
 */
public class UserInfo {
    private String uid;
    private String usericon;
    private String username;
    private String from;
    private String token;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsericon() {
        return usericon;
    }

    public void setUsericon(String usericon) {
        this.usericon = usericon;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
