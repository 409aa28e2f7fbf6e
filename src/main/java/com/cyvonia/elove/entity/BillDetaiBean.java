/*
 * Holds one bill's detail as strings plus an int countdown used to time the remaining payment
 * window.
 */
package com.cyvonia.elove.entity;

/**
 * 账单详情（billInfo 返回）：extime 为剩余支付时间，单位毫秒，0 或负数表示不再计时。
 */
public class BillDetaiBean {
    private String state;//订单状态
    private String title;
    private String price;//金额
    private String body;//账单内容
    /**
     * An int of milliseconds can hold at most 2147483647, about 24.8 days; a field left unset
     * stays 0, which means no countdown.
     */
    private int extime;//剩余支付时间（毫秒）

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getExtime() {
        return extime;
    }

    public void setExtime(int extime) {
        this.extime = extime;
    }
}
