/*
 * Mutable holder for the weekend activity banner, with one getter and setter per field. actid
 * decides which image applies: when it is empty the local posterId is used, otherwise poster.
 * posterId is an int and is 0 when never set.
 */
package com.cyvonia.elove.entity;

/**
 * 活动页顶部的周末活动。actid 为空时显示本地默认海报 posterId；actState："0" 报名中，"1"/"2" 进行中，其他已结束。
 */
public class WeekendActBean {
    private String actid;
    private String poster;//海报地址
    /**
     * Text, so states are compared as strings. Null matches none of the listed values and counts
     * as ended.
     */
    private String actState;//活动状态
    private String city;
    private String deadline;//报名截止时间
    private int posterId;//默认海报资源id

    public String getActid() {
        return actid;
    }

    public void setActid(String actid) {
        this.actid = actid;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getActState() {
        return actState;
    }

    public void setActState(String actState) {
        this.actState = actState;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public int getPosterId() {
        return posterId;
    }

    public void setPosterId(int posterId) {
        this.posterId = posterId;
    }
}
