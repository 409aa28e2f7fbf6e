/*
 * Mutable holder for one order in an order list. It joins the activity's title, address, poster,
 * state and start date with the order's number, state, fees, refund details, red bean choices,
 * remarks and voucher data. Every field has only a plain getter and setter, so no total is
 * computed here, and realfee and needpay are stored as given, not derived from fee and
 * ticketmoney.
 */
package com.cyvonia.elove.entity;

public class OrderModel {//订单列表

    /**
     * ex_time is a long that stays 0 until set, and nothing here fixes its unit, so check what the
     * sender puts in before comparing it with System.currentTimeMillis().
     */
    private long ex_time;
    private String act_state;
    private String title;
    private String address;
    private String post;
    private String order_num;
    /**
     * Order and refund states are strings here, unlike the int orderstate in OrderManageModel, so
     * test them with equals.
     */
    private String order_state;
    private String refund_fee;//退款金额
    private String refund_state;//退款状态
    private String fee;

    private String actstart;//活动开始日期
    private String payredbean;//是否支付红豆
    private String realfee;   //最终费用
    /**
     * needpay is the only boxed Double, so it can be null; unboxing it, as in needpay > 0, throws
     * NullPointerException before it has been set.
     */
    private Double needpay;//需支付费用
    /**
     * payredbean and userredbean are strings, so any yes or no reading depends on the text stored.
     */
    private String userredbean;//是否使用红豆
    private String remarknm;
    private String remarkep;
    /**
     * ticketid, ticketmoney and tickettype describe one voucher as text; ticketmoney must be
     * parsed before subtracting, so fee "100" less ticketmoney "20" leaves 80 only after
     * conversion.
     */
    private String ticketid;//代金券ID

    private String ticketmoney;//代金券可抵扣额度

    private String tickettype;//代金券类型
    /**
     * myticketnum is a primitive int that reads 0 when unset, so an unset value and a real count
     * of 0 look the same.
     */
    private int myticketnum;//代金券数量

    public int getMyticketnum() {
        return myticketnum;
    }

    public void setMyticketnum(int myticketnum) {
        this.myticketnum = myticketnum;
    }

    public String getTickettype() {
        return tickettype;
    }

    public void setTickettype(String tickettype) {
        this.tickettype = tickettype;
    }

    public String getTicketmoney() {
        return ticketmoney;
    }

    public void setTicketmoney(String ticketmoney) {
        this.ticketmoney = ticketmoney;
    }

    public String getTicketid() {
        return ticketid;
    }

    public void setTicketid(String ticketid) {
        this.ticketid = ticketid;
    }

    public String getRemarknm() {
        return remarknm;
    }

    public void setRemarknm(String remarknm) {
        this.remarknm = remarknm;
    }

    public String getRemarkep() {
        return remarkep;
    }

    public void setRemarkep(String remarkep) {
        this.remarkep = remarkep;
    }

    public String getRealfee() {
        return realfee;
    }

    public void setRealfee(String realfee) {
        this.realfee = realfee;
    }

    public Double getNeedpay() {
        return needpay;
    }

    public void setNeedpay(Double needpay) {
        this.needpay = needpay;
    }

    public String getPayredbean() {
        return payredbean;
    }

    public void setPayredbean(String payredbean) {
        this.payredbean = payredbean;
    }

    public String getUserredbean() {
        return userredbean;
    }

    public void setUserredbean(String userredbean) {
        this.userredbean = userredbean;
    }

    public String getAct_state() {
        return act_state;
    }

    public void setAct_state(String act_state) {
        this.act_state = act_state;
    }

    public String getRefund_fee() {
        return refund_fee;
    }

    public void setRefund_fee(String refund_fee) {
        this.refund_fee = refund_fee;
    }

    public String getRefund_state() {
        return refund_state;
    }

    public void setRefund_state(String refund_state) {
        this.refund_state = refund_state;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getActstart() {
        return actstart;
    }

    public void setActstart(String actstart) {
        this.actstart = actstart;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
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

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public long getEx_time() {
        return ex_time;
    }

    public void setEx_time(long ex_time) {
        this.ex_time = ex_time;
    }

}
