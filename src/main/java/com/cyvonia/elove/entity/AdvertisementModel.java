/*
 * Plain holder for one carousel ad with getters and setters only; whether skipID or skipURL is
 * used depends on type.
 */
package com.cyvonia.elove.entity;

/**
 * 发现页顶部轮播广告：type 1 活动（skipID 为活动id），2 链接（skipURL），3 会员主页（skipID 为用户id）。
 */
public class AdvertisementModel {
    private String photo;//广告图片
    /**
     * A primitive int, so a field left unset reads as 0, which matches none of the three listed
     * types.
     */
    private int type;//跳转类型
    private String skipID;//活动id或用户id
    private String skipURL;//链接地址

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSkipID() {
        return skipID;
    }

    public void setSkipID(String skipID) {
        this.skipID = skipID;
    }

    public String getSkipURL() {
        return skipURL;
    }

    public void setSkipURL(String skipURL) {
        this.skipURL = skipURL;
    }
}
