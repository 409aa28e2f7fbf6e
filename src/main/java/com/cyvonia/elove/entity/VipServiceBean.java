/*
 * Mutable holder for one membership plan, with a getter and setter per field. isTrial is text, so
 * a trial check compares it with "0"; any other value, null included, is a regular plan.
 */
package com.cyvonia.elove.entity;

/**
 * 会员卡套餐（membershipCardList 返回的一项）。isTrial 为 "0" 时是体验卡。
 */
public class VipServiceBean {
    private String recid;//套餐id
    private String name;
    /**
     * The price is text, so any sum or comparison needs parsing first.
     */
    private String presentPrice;//现价
    private String isTrial;

    public String getRecid() {
        return recid;
    }

    public void setRecid(String recid) {
        this.recid = recid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPresentPrice() {
        return presentPrice;
    }

    public void setPresentPrice(String presentPrice) {
        this.presentPrice = presentPrice;
    }

    public String getIsTrial() {
        return isTrial;
    }

    public void setIsTrial(String isTrial) {
        this.isTrial = isTrial;
    }
}
