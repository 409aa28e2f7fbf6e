/*
 * Holds one ticket id as text, with a getter and setter. The id is submitted back unchanged at
 * sign-up.
 */
package com.cyvonia.elove.entity;

/**
 * 活动的票价档（EActDetailModel2_0_3.pricelist 的一项），报名时提交 ticketid。
 */
public class PriceInfoModel {
    private String ticketid;//票价id

    public String getTicketid() {
        return ticketid;
    }

    public void setTicketid(String ticketid) {
        this.ticketid = ticketid;
    }
}
