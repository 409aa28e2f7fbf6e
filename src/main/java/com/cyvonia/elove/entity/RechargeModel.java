/*
 * Describes one recharge option: bean amounts, a display name, a price, a bonus type, amount and
 * rate, and whether the option is selected. All values except money and the selection flag are
 * text.
 */
package com.cyvonia.elove.entity;

public class RechargeModel {
    private String wealtype;
    private String wealnum;//对应type
    private String redbean;//购买的红豆数量
    private String redbeantotal;//再充值的红豆数量
    private String name;
    /**
     * money is an int, so a new instance reports 0 until setMoney is called, which cannot be told
     * apart from an explicit 0.
     */
    private int money;
    private String wealrate;
    private boolean ischeck;

    /**
     * Returns the selection flag, which is false for a new instance until setIscheck(true) is
     * called.
     */
    public boolean ischeck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public String getWealtype() {
        return wealtype;
    }

    public void setWealtype(String wealtype) {
        this.wealtype = wealtype;
    }

    public String getWealnum() {
        return wealnum;
    }

    public void setWealnum(String wealnum) {
        this.wealnum = wealnum;
    }

    public String getRedbean() {
        return redbean;
    }

    public void setRedbean(String redbean) {
        this.redbean = redbean;
    }

    public String getRedbeantotal() {
        return redbeantotal;
    }

    public void setRedbeantotal(String redbeantotal) {
        this.redbeantotal = redbeantotal;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getWealrate() {
        return wealrate;
    }

    public void setWealrate(String wealrate) {
        this.wealrate = wealrate;
    }
}
