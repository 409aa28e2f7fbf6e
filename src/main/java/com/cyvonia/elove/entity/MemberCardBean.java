/*
 * Built once through the constructor and has no setters, so a card's image and expiry cannot
 * change afterwards.
 */
package com.cyvonia.elove.entity;

/**
 * 会员卡页轮播的一张卡：卡面图片和到期时间（为空时不显示到期时间）。
 */
public class MemberCardBean {
    private int resId;//卡面图片资源id
    private String date;//到期时间

    public MemberCardBean(int resId, String date) {
        this.resId = resId;
        this.date = date;
    }

    public int getResId() {
        return resId;
    }

    public String getDate() {
        return date;
    }
}
