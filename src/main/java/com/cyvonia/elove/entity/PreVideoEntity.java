/*
 * Mutable holder for the video verification state, with a getter and setter per field. age, sex
 * and videotype are ints, so they are 0 when never set. A 0 in videotype reads as no video, and a
 * 0 in sex reads as not male.
 */
package com.cyvonia.elove.entity;

/**
 * 视频认证信息（returnvideo）。videotype：0 无视频，1 审核通过，2 正在审核，3 审核失败；sex 1 为男。
 */
public class PreVideoEntity {
    private String video;//视频地址
    private String avatar;
    private String nickname;
    private int age;
    private int sex;
    private String IDNum;//用户编号，也用作本地视频缓存目录名
    /**
     * Only 0 to 3 carry a meaning. The setter accepts any other int unchecked.
     */
    private int videotype;//视频状态

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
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

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getIDNum() {
        return IDNum;
    }

    public void setIDNum(String IDNum) {
        this.IDNum = IDNum;
    }

    public int getVideotype() {
        return videotype;
    }

    public void setVideotype(int videotype) {
        this.videotype = videotype;
    }
}
