/*
 * Mutable holder for a company name and its id, plus a selection flag.
 */
package com.cyvonia.elove.entity;

public class CompanyInfoModel {
	private String enterName;
	private String recid;
	/**
	 * Read and written directly rather than through accessors; starts false for each new instance.
	 */
	public boolean isSelect = false;//是否被选中
	public String getEnterName() {
		return enterName;
	}
	public void setEnterName(String enterName) {
		this.enterName = enterName;
	}
	public String getRecid() {
		return recid;
	}
	public void setRecid(String recid) {
		this.recid = recid;
	}
}
