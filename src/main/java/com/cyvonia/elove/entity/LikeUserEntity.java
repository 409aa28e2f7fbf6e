/*
 * One user in a visitor, like or activity sign-up list. All values are strings, so recodetime must
 * be parsed with the stated pattern before sorting by time, and num must be parsed before
 * counting.
 */
package com.cyvonia.elove.entity;

/**
 * 访客、点赞用户和活动报名用户列表的一项。recodetime 格式 yyyy-MM-dd HH:mm；num 为访问次数；classify 为 "1" 时未点赞。
 */
public class LikeUserEntity {
    private String userid;
    private String avatar;
    private String nickname;
    private String recodetime;//访问/点赞时间
    private String num;//访问次数
    /**
     * Only "1" is defined; testing "1".equals(classify) avoids a NullPointerException when the
     * field is unset.
     */
    private String classify;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRecodetime() {
        return recodetime;
    }

    public void setRecodetime(String recodetime) {
        this.recodetime = recodetime;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }
}
