/*
 * Mutable holder for one user in a contact or nearby list: profile text, avatar, place, id, and
 * numeric kind, sex and age. Every field has a plain getter and setter with no validation.
 */
package com.cyvonia.elove.entity;

public class FindContactPersonModel {//找联系人，附近的人
	private String constellation;//星座
	private String enterprise;//所在企业
	/**
	 * kind, sex and age are primitives that read 0 until set, so 0 cannot separate an unknown
	 * value from a real value of 0.
	 */
	private int kind;//用户类别
	private int sex;//性别
	private String nickname;//用户昵称
	private String avatar;//头像
	private String localplace;//用户所在地名字
	/**
	 * userID is a String, so ids must be compared with equals rather than ==.
	 */
	private String userID;//用户ID
	private int age;//年龄
	private String degree;
	public String getDegree() {
		return degree;
	}
	public void setDegree(String degree) {
		this.degree = degree;
	}
	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}
	public void setEnterprise(String enterprise) {
		this.enterprise = enterprise;
	}
	public void setKind(int kind) {
		this.kind = kind;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setLocalplace(String localplace) {
		this.localplace = localplace;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public String getConstellation() {
		return constellation;
	}
	public String getEnterprise() {
		return enterprise;
	}
	public int getKind() {
		return kind;
	}
	public int getSex() {
		return sex;
	}
	public String getNickname() {
		return nickname;
	}
	public String getAvatar() {
		return avatar;
	}
	public String getLocalplace() {
		return localplace;
	}
	public String getUserID() {
		return userID;
	}
	public int getAge() {
		return age;
	}
}
