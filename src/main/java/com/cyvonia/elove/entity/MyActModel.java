/*
 * Mutable holder with a getter and setter for each of its five fields and no logic. Nothing is
 * checked, so status accepts any int.
 */
package com.cyvonia.elove.entity;

/**
 * 我的活动列表的一项。status：2 已开始，3 已结束，其他未开始。
 */
public class MyActModel {
    private String poster;//海报
    private String title;
    private String address;
    private String start;//开始时间
    /**
     * Being a primitive int, status is 0 when never set, and 0 falls into the not-started case.
     */
    private int status;//活动状态

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
