/*
 * Mutable holder for one recommended user, with one getter and setter per field and no logic. All
 * values are text: degree is a code, and match is a bare number such as "87", so the percent sign
 * has to be added when it is displayed.
 */
package com.cyvonia.elove.entity;

/**
 * 系统推荐（myMatchs）的一个用户。match 为匹配度（不带%），distance 为距离。
 */
public class SysRecommendModel {
    private String userID;
    private String avatar;
    private String nickname;
    private String localPlace;//居住地
    private String age;
    private String height;
    /**
     * Holds a code, not a label, and needs the same conversion as the other degree codes before
     * display.
     */
    private String degree;//学历代码
    /**
     * Stored as given, with no range check. Comparing two matches needs parsing, because "9" sorts
     * after "87" as text.
     */
    private String match;//匹配度
    /**
     * Distance is text. Ordering users by it would require parsing, and no unit is set here.
     */
    private String distance;//距离

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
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

    public String getLocalPlace() {
        return localPlace;
    }

    public void setLocalPlace(String localPlace) {
        this.localPlace = localPlace;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getMatch() {
        return match;
    }

    public void setMatch(String match) {
        this.match = match;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
