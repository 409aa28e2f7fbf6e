/*
 * Mutable holder for an activity summary: id, title, deadline, maxNum, poster, city, state,
 * version and posterId, each behind a plain getter and setter with no checks or conversion.
 */
package com.cyvonia.elove.entity;

public class ActBean {
	private String actid;
	private String title;
	private String deadline;
	/**
	 * maxNum and deadline are kept as text, so callers must parse them before any arithmetic or
	 * date comparison.
	 */
	private String maxNum;
	private String poster;
	private double version;
	private String city;
	private String actState;//活动状态
	/**
	 * version and posterId are primitives that start at 0, so an unset value looks the same as a
	 * real 0.
	 */
	private int posterId;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getActState() {
		return actState;
	}

	public void setActState(String actState) {
		this.actState = actState;
	}

	public int getPosterId() {
		return posterId;
	}

	public void setPosterId(int posterId) {
		this.posterId = posterId;
	}

	public String getActid() {
		return actid;
	}
	public void setActid(String actid) {
		this.actid = actid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDeadline() {
		return deadline;
	}
	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}
	public String getMaxNum() {
		return maxNum;
	}
	public void setMaxNum(String maxNum) {
		this.maxNum = maxNum;
	}

	public String getPoster() {
		return poster;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public double getVersion() {
		return version;
	}

	public void setVersion(double version) {
		this.version = version;
	}
}
