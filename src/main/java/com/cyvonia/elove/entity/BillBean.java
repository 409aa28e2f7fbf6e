/*
 * Holds one row of a bill list as plain strings with getters and setters and no logic of its own;
 * recid identifies the bill the row belongs to.
 */
package com.cyvonia.elove.entity;

/**
 * 账单列表条目（消费记录、百豆明细、会员卡购买记录）：expenditureIncomType "0" 为收入，其余为支出；state 为订单状态。
 */
public class BillBean {
    private String recid;//账单id
    private String title;
    private String time;
    /**
     * Compared as a string: only "0" means income, while null, empty or any other value counts as
     * expenditure.
     */
    private String expenditureIncomType;//收支类型
    private String state;//订单状态
    /**
     * The bean amount and the money amount are separate unparsed strings, so a row can carry
     * either or both.
     */
    private String beans;//百豆数量
    private String price;//金额

    public String getRecid() {
        return recid;
    }

    public void setRecid(String recid) {
        this.recid = recid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getExpenditureIncomType() {
        return expenditureIncomType;
    }

    public void setExpenditureIncomType(String expenditureIncomType) {
        this.expenditureIncomType = expenditureIncomType;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getBeans() {
        return beans;
    }

    public void setBeans(String beans) {
        this.beans = beans;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
