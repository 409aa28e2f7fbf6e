/*
 * Mutable holder for the user's name card, with one getter and setter per field and no logic.
 * Every field is a String, so the code fields go to CommonDataUtil as text. The face score must be
 * parsed before it can be drawn or compared against its 0 to 100 range.
 */
package com.cyvonia.elove.entity;

/**
 * 我的名片（cardquery 返回）。sex、degree、income、profession 为代码，显示时经 CommonDataUtil 转换；facescore 为 0~100 的颜值分数。
 */
public class NameCardModel {
    private String nickname;
    private String avatar;
    private String sex;
    /**
     * Age and height are not among the coded fields; they are plain values carried as text.
     */
    private String age;
    private String height;
    /**
     * These three hold codes, not display text. Setting a readable label here instead of a code
     * would not match what the conversion expects.
     */
    private String degree;//学历代码
    private String profession;//职业代码
    private String income;//收入代码
    private String localplace;//居住地
    /**
     * Text, such as "85". Nothing here enforces the 0 to 100 range, so a value outside it passes
     * through unchanged, and a non-numeric string fails only when parsed.
     */
    private String facescore;//颜值分数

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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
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

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getLocalplace() {
        return localplace;
    }

    public void setLocalplace(String localplace) {
        this.localplace = localplace;
    }

    public String getFacescore() {
        return facescore;
    }

    public void setFacescore(String facescore) {
        this.facescore = facescore;
    }
}
