/*
 * Holds one matchmaker service in detail: the requesting user, the matched other side and the
 * matchmaker, plus state, times and a reason. UserBean is reused for both people and carries only
 * a nickname and an avatar. Which time and reason fields mean anything depends on state, so state
 * has to be read before otherTime, describeTime or reason can be labelled.
 */
package com.cyvonia.elove.entity;

/**
 * 红娘服务详情（serviceInfo 返回）。
 */
public class MarkerServiceDetailBean {
    private UserBean user;//发起服务的用户
    private UserBean other;//匹配的对方，未匹配时为空
    /**
     * This may be null if no matchmaker is set; MarkerBean carries only a name.
     */
    private MarkerBean marker;//服务红娘
    private String state;//服务状态，同 MarkerServiceBean
    private String time;//服务发起时间
    /**
     * One field covers five different events, so its meaning comes only from state; it is a string
     * with no format fixed here.
     */
    private String otherTime;//拒绝/取消/开始/结束/超时的时间
    private String describeTime;//等待时间或服务时间
    private String reason;//拒绝或取消理由

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public UserBean getOther() {
        return other;
    }

    public void setOther(UserBean other) {
        this.other = other;
    }

    public MarkerBean getMarker() {
        return marker;
    }

    public void setMarker(MarkerBean marker) {
        this.marker = marker;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOtherTime() {
        return otherTime;
    }

    public void setOtherTime(String otherTime) {
        this.otherTime = otherTime;
    }

    public String getDescribeTime() {
        return describeTime;
    }

    public void setDescribeTime(String describeTime) {
        this.describeTime = describeTime;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * This class is shared by user and other, so any field added here appears for both.
     */
    public static class UserBean {
        private String nickname;
        private String avatar;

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

    public static class MarkerBean {
        private String name;//红娘名字

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
