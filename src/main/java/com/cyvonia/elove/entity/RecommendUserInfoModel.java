/*
 * Holds one recommended user's summary: profile basics, like and message counts, a match value and
 * verification flags. Counts, age, sex and kind are ints, so an unset value reads as 0, while the
 * string fields read as null.
 */
package com.cyvonia.elove.entity;

import java.io.Serializable;

public class RecommendUserInfoModel implements Serializable {

	/**
	 * The serialVersionUID is fixed at 1, so standard Java serialization still reads data written
	 * by an earlier shape of this class. Fields absent from that data take their defaults, 0 or
	 * null.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * iflike is kept as text rather than a boolean, so callers compare its value, and null means
	 * it was never set.
	 */
	private String iflike;
	/**
	 * This is a plain counter, and setMessagenum stores any int given, including negatives.
	 */
	private int messagenum;
	private int kind;
	//性别
	private int sex;
	private String nickname;
	private String avatar;
	private String localplace;
	private int likenum;
	private int age;
	private String constellation;
	private String match;
	private String realnametype;
	private String ifvideo;//是否上传视频
	private String otherID;
	private String emailtype;
	private String youthLeague;//是否团员
	private String degree;//学历
	private String height;
	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getYouthLeague() {
		return youthLeague;
	}

	public void setYouthLeague(String youthLeague) {
		this.youthLeague = youthLeague;
	}

	public String getEmailtype() {
		return emailtype;
	}

	public void setEmailtype(String emailtype) {
		this.emailtype = emailtype;
	}

	public String getRealnametype() {
		return realnametype;
	}

	public void setRealnametype(String realnametype) {
		this.realnametype = realnametype;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public String getMatch() {
		return match;
	}

	public void setMatch(String match) {
		this.match = match;
	}

	public String getIflike() {
		return iflike;
	}

	public void setIflike(String iflike) {
		this.iflike = iflike;
	}

	

	public void setOtherID(String otherID) {
		this.otherID = otherID;
	}

	public void setMessagenum(int messagenum) {
		this.messagenum = messagenum;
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

	public void setLikenum(int likenum) {
		this.likenum = likenum;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getOtherID() {
		return otherID;
	}

	public int getMessagenum() {
		return messagenum;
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

	public int getLikenum() {
		return likenum;
	}

	public int getAge() {
		return age;
	}

	public String getConstellation() {
		return constellation;
	}

	public String getIfvideo() {
		return ifvideo;
	}

	public void setIfvideo(String ifvideo) {
		this.ifvideo = ifvideo;
	}
}
