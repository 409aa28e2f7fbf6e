/*
 * Holds the full detail of one activity: text, times, location, prices, organizers and the viewing
 * user's own sign-up state. Almost every value is a String, including counts and status codes, so
 * callers compare codes with equals and parse counts before doing arithmetic. The only numeric
 * fields are the coordinates, which default to 0.0, and viprate, which is a boxed Double that
 * stays null when unset. The price and co-organizer lists are null until set.
 */
package com.cyvonia.elove.entity;

import java.util.List;

/**
 * 活动详情（2.0.3 起的 actInfo 接口返回的 message）。
 */
public class EActDetailModel2_0_3 {
    private String title;
    private String picture;//海报
    private String publish_time;//发布时间
    private String scans;//浏览数
    private String shares;//分享数
    /**
     * Values are compared as strings, so "-1" and "3" both mean sign-up is open; null or any other
     * value matches none of the listed states.
     */
    private String signstatus;//访问用户报名状态：-1/3 可报名，1 正在审核，2 审核通过，4 待付款
    /**
     * Only "0" is defined here; a caller checking for the sign-up phase can test
     * "0".equals(act_status), which also handles null.
     */
    private String act_status;//活动状态：0 报名中
    private String start_time;//开始时间
    private String finish_time;//结束时间
    private String area;//活动地址
    /**
     * This is a primitive, so an unset value is 0.0. Together with an unset latitude, that names a
     * real point in the Gulf of Guinea, so a zero pair should not be taken as a location.
     */
    private double longitude;//经度
    private double latitude;//纬度
    private String pricerange;//活动价格
    private String holder;//主办方
    private String holderid;//主办方id
    private String company_details;//主办方介绍
    /**
     * This is a numeric string. For example, apply_num "30" with maxnum "50" leaves 20 places, but
     * maxnum "-1" must be checked first, because subtracting from it would give a negative result.
     */
    private String apply_num;//报名人数
    private String maxnum;//人数上限，-1 为不限
    private String linkname;//联系人
    private String linkphone;//联系电话
    private String signLink;//报名链接
    private String ordernum;//订单号
    /**
     * This is HTML markup, so it must be rendered, for example in a WebView, rather than shown as
     * plain text.
     */
    private String act_details;//活动详情（html）
    /**
     * This is a boxed Double, so null means no rate was given. Unboxing it, as in price * viprate,
     * throws NullPointerException when it is null.
     */
    private Double viprate;//会员折扣
    /**
     * This is null until set, so check it before iterating.
     */
    private List<PriceInfoModel> pricelist;//票价
    /**
     * This is null until set, and each entry carries only a logo address.
     */
    private List<CoOrganizer> co;//联合主办

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getScans() {
        return scans;
    }

    public void setScans(String scans) {
        this.scans = scans;
    }

    public String getShares() {
        return shares;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public String getSignstatus() {
        return signstatus;
    }

    public void setSignstatus(String signstatus) {
        this.signstatus = signstatus;
    }

    public String getAct_status() {
        return act_status;
    }

    public void setAct_status(String act_status) {
        this.act_status = act_status;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getPricerange() {
        return pricerange;
    }

    public void setPricerange(String pricerange) {
        this.pricerange = pricerange;
    }

    public String getHolder() {
        return holder;
    }

    public void setHolder(String holder) {
        this.holder = holder;
    }

    public String getHolderid() {
        return holderid;
    }

    public void setHolderid(String holderid) {
        this.holderid = holderid;
    }

    public String getCompany_details() {
        return company_details;
    }

    public void setCompany_details(String company_details) {
        this.company_details = company_details;
    }

    public String getApply_num() {
        return apply_num;
    }

    public void setApply_num(String apply_num) {
        this.apply_num = apply_num;
    }

    public String getMaxnum() {
        return maxnum;
    }

    public void setMaxnum(String maxnum) {
        this.maxnum = maxnum;
    }

    public String getLinkname() {
        return linkname;
    }

    public void setLinkname(String linkname) {
        this.linkname = linkname;
    }

    public String getLinkphone() {
        return linkphone;
    }

    public void setLinkphone(String linkphone) {
        this.linkphone = linkphone;
    }

    public String getSignLink() {
        return signLink;
    }

    public void setSignLink(String signLink) {
        this.signLink = signLink;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getAct_details() {
        return act_details;
    }

    public void setAct_details(String act_details) {
        this.act_details = act_details;
    }

    public Double getViprate() {
        return viprate;
    }

    public void setViprate(Double viprate) {
        this.viprate = viprate;
    }

    public List<PriceInfoModel> getPricelist() {
        return pricelist;
    }

    public void setPricelist(List<PriceInfoModel> pricelist) {
        this.pricelist = pricelist;
    }

    public List<CoOrganizer> getCo() {
        return co;
    }

    public void setCo(List<CoOrganizer> co) {
        this.co = co;
    }

    /**
     * 联合主办方。
     */
    public static class CoOrganizer {
        private String url;//logo 地址

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
