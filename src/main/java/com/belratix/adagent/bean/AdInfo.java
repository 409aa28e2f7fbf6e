/*
 * Plain data holder for one ad. Every field is a String except the image-address array, and each
 * field has a matching getter and setter with no logic, validation or defaults. A getter returns
 * null until its setter has run. Values are kept exactly as given, so the status codes N, Y and H
 * stay strings and must be compared as strings. Nothing here parses JSON; the fields are filled
 * from outside, one setter per response field.
 */
package com.belratix.adagent.bean;

import org.json.JSONArray;

/**
 * 广告信息，由 AdInfoLoader 按广告接口返回的同名字段填充
 */
public class AdInfo {
    private String linkUrl;//点击后打开的地址
    private String title;
    private String owner;//广告来源
    private String is_default;//广告状态：N 开启、Y 默认、H 关闭
    private String code_type;//广告样式代码
    private String da;//大图
    private String first;//三图中的第一张
    private String second;//三图中的第二张
    private String third;//三图中的第三张
    /**
     * The id fields from here through platform_type are opaque text; nothing in this class parses
     * them, so a numeric id arrives and leaves as a string.
     */
    private String ad_id;
    private String order_id;
    private String material_id;
    private String ad_type;
    private String group_id;
    private String plan_id;
    private String originality_id;
    private String media_id;
    private String platform_type;
    /** 广告图片地址 imageUrl */
    private JSONArray jsonArray;

    /**
     * Returned exactly as set; null while no click target has been assigned.
     */
    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getCode_type() {
        return code_type;
    }

    public void setCode_type(String code_type) {
        this.code_type = code_type;
    }

    public String getDa() {
        return da;
    }

    public void setDa(String da) {
        this.da = da;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getThird() {
        return third;
    }

    public void setThird(String third) {
        this.third = third;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public String getOriginality_id() {
        return originality_id;
    }

    public void setOriginality_id(String originality_id) {
        this.originality_id = originality_id;
    }

    public String getMedia_id() {
        return media_id;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public String getPlatform_type() {
        return platform_type;
    }

    public void setPlatform_type(String platform_type) {
        this.platform_type = platform_type;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it are seen by every other
     * holder of this AdInfo.
     */
    public JSONArray getJsonArray() {
        return jsonArray;
    }

    /**
     * Keeps the caller's array by reference, so later changes to that array show through
     * getJsonArray.
     */
    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }
}
