/*
 * One recommended user shown in a home-page row, reduced to the other user's id and two display
 * values; no matching score or reason is kept.
 */
package com.cyvonia.elove.entity;

/**
 * 首页推荐行（同城推荐、猜你喜欢、智能匹配）的一个用户：otherid 为对方的用户id。
 */
public class HomePageRecommendModel {
    private String otherid;
    private String nickname;
    private String avatar;//头像地址

    public String getOtherid() {
        return otherid;
    }

    public void setOtherid(String otherid) {
        this.otherid = otherid;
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
}
