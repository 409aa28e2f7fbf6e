/*
 * Mutable holder for one voucher: its id, amount, when and why it was earned, the linked
 * activity's title, address and time, and whether it has been used.
 */
package com.cyvonia.elove.entity;

public class ExchangeCardModel {
	private String ticket;//代金券ID
	/**
	 * The amount is text, so it must be parsed before it can be added to or subtracted from a
	 * price.
	 */
	private String money;//代金券金额
	private String tickettime;//得到代金券的时间
	private String action;//得到代金券的条件
	private String acttitle;//活动标题
	private String actaddress;//活动地址
	private String acttime;//活动时间
	/**
	 * No setter check keeps this at 0 or 1; any other int is stored as given, and an unset value
	 * reads as 0.
	 */
	private int ifuse;//是否使用 0 为没使用 1为已使用
	public int getIfuse() {
		return ifuse;
	}
	public void setIfuse(int ifuse) {
		this.ifuse = ifuse;
	}
	public String getActtitle() {
		return acttitle;
	}
	public void setActtitle(String acttitle) {
		this.acttitle = acttitle;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getTickettime() {
		return tickettime;
	}
	public void setTickettime(String tickettime) {
		this.tickettime = tickettime;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getTicket() {
		return ticket;
	}
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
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

}
