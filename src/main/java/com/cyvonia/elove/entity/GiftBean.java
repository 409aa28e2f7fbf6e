/*
 * Mutable holder for one gift type: id, name, an int beans value, animated and still image
 * addresses, and a count.
 */
package com.cyvonia.elove.entity;

public class GiftBean {

	/**
	 * "recid": "12",
	 * "name": "玫瑰花",
	 * "beans": 100,
	 * "dynamicImg": 动态图片地址,
	 * "staticImg": 静态图片地址
	 */
	private String recid;
	private String name;
	/**
	 * beans is an int while num is a String, so a total such as beans times count needs num parsed
	 * first; with the sample's 100 beans and num "3", the result is 300 only after
	 * Integer.parseInt.
	 */
	private int beans;
	private String dynamicImg;
	private String staticImg;
	private String num;

	/**
	 * 礼品数量
	 */
	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDynamicImg() {
		return dynamicImg;
	}

	public void setDynamicImg(String dynamicImg) {
		this.dynamicImg = dynamicImg;
	}

	public String getRecid() {
		return recid;
	}

	public void setRecid(String recid) {
		this.recid = recid;
	}

	public int getBeans() {
		return beans;
	}

	public void setBeans(int beans) {
		this.beans = beans;
	}

	public String getStaticImg() {
		return staticImg;
	}

	public void setStaticImg(String staticImg) {
		this.staticImg = staticImg;
	}
}
