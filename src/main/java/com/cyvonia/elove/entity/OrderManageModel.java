/*
 * Mutable holder for one row in order management: order name, number and fee, refund state and
 * amount, and the linked activity's id, state, address, time and poster. Fields are reached only
 * through plain getters and setters.
 */
package com.cyvonia.elove.entity;

public class OrderManageModel {
	private String subject;//名称
	private String ordernum;//订单号
	/**
	 * fee and refund_fee are strings, so they must be parsed before comparing or subtracting;
	 * "100" minus "30" gives 70 only after conversion.
	 */
	private String fee;//订单价格
	private String actid;
	private String refund_state;//退款状态
	private String refund_fee;//退款金额
	private String act_state;//活动状态
	private String actaddress;//活动地址
	private String acttime;//活动时间
	private String post;//活动海报地址
	/**
	 * orderstate is an int that reads 0 until set, while the other state fields are strings, so
	 * compare each one using its own type.
	 */
	private int orderstate;//订单状态

	public String getActaddress() {
		return actaddress;
	}

	public void setActaddress(String actaddress) {
		this.actaddress = actaddress;
	}

	public String getActtime() {
		return acttime;
	}

	public void setActtime(String acttime) {
		this.acttime = acttime;
	}

	public String getActid() {
		return actid;
	}

	public void setActid(String actid) {
		this.actid = actid;
	}

	public String getAct_state() {
		return act_state;
	}

	public void setAct_state(String act_state) {
		this.act_state = act_state;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}

	public int getOrderstate() {
		return orderstate;
	}

	public void setOrderstate(int orderstate) {
		this.orderstate = orderstate;
	}

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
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

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
