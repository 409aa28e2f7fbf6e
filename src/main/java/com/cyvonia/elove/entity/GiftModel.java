/*
 * One line of a gift's history, holding the other party, how many were given and when. Every value
 * is a String, so num needs parsing before any total is made; for example, "3" and "2" sum to 5.
 */
package com.cyvonia.elove.entity;

/**
 * 某个礼物的收/送明细（gift/giftsendinfo 返回的一项）：对方用户、数量和时间。
 */
public class GiftModel {
    private String userid;//对方用户id
    private String nickname;
    private String avatar;
    private String num;//礼物数量
    private String time;//赠送时间

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
