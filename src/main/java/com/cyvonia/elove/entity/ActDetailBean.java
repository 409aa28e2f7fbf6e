/*
 * Mutable holder for the full detail of one activity: contact, times, counters, price range,
 * location, description, the viewing user's sign-up status and a list of price tiers. Every field
 * is reached only through its own getter and setter, with no checks, conversion or derived values.
 * Price tiers are modelled by the nested PricelistBean and kept as a list reference.
 */
package com.cyvonia.elove.entity;

import java.util.List;

public class ActDetailBean {
	private String actid;
	private String title;
	private String maxNum;
	private String linkphone;
	private String linkname;
	private String picture;
	private String finish_time;//结束时间
	private String start_time;//开始时间
	/**
	 * These counters and apply_num are strings, not numbers, so sorting or summing them needs
	 * parsing first; as text, "10" sorts before "9".
	 */
	private String shares;//分享数
	private String reviews;//评论数
	private String scans;//浏览数
	private String publish_time;//发布时间
	private String actState;//活动状态
	private String pricerange;//活动价格
	/**
	 * The status codes are stored as strings, so compare them with equals("2") rather than an int
	 * comparison.
	 */
	private String signstatus;//访问用户报名状态:0未报名；1:未审批；2:报名成功；3报名失败
	private String area;//活动区
	private String act_details;//活动详情
	/**
	 * Latitude and longitude are primitives that default to 0.0 when never set, which is also a
	 * valid coordinate, so a missing location cannot be detected from these fields alone.
	 */
	private double latitude;///-纬度
	private double longitude;///-经度
	private String city;//所在城市
	private String apply_time;//报名时间
	private String apply_num;//报名人数
	/**
	 * Null until setPricelist is called; the getter returns the stored list itself, so changes a
	 * caller makes to that list are seen through this bean.
	 */
	private List<PricelistBean> pricelist;
	private String orderNum;

	public String getAct_details() {
		return act_details;
	}
	public void setAct_details(String act_details) {
		this.act_details = act_details;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public String getActid() {
		return actid;
	}
	public void setActid(String actid) {
		this.actid = actid;
	}
	public String getApply_time() {
		return apply_time;
	}
	public void setApply_time(String apply_time) {
		this.apply_time = apply_time;
	}
	public String getActState() {
		return actState;
	}
	public void setActState(String actState) {
		this.actState = actState;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getMaxNum() {
		return maxNum;
	}
	public void setMaxNum(String maxNum) {
		this.maxNum = maxNum;
	}
	public String getSignstatus() {
		return signstatus;
	}
	public void setSignstatus(String signstatus) {
		this.signstatus = signstatus;
	}
	public String getLinkphone() {
		return linkphone;
	}
	public void setLinkphone(String linkphone) {
		this.linkphone = linkphone;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public String getFinish_time() {
		return finish_time;
	}
	public void setFinish_time(String finish_time) {
		this.finish_time = finish_time;
	}
	public String getShares() {
		return shares;
	}
	public void setShares(String shares) {
		this.shares = shares;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public String getReviews() {
		return reviews;
	}
	public void setReviews(String reviews) {
		this.reviews = reviews;
	}
	public String getScans() {
		return scans;
	}
	public void setScans(String scans) {
		this.scans = scans;
	}
	public String getPublish_time() {
		return publish_time;
	}
	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}
	public String getPricerange() {
		return pricerange;
	}
	public void setPricerange(String pricerange) {
		this.pricerange = pricerange;
	}
	public String getApply_num() {
		return apply_num;
	}
	public void setApply_num(String apply_num) {
		this.apply_num = apply_num;
	}
	public String getLinkname() {
		return linkname;
	}
	public void setLinkname(String linkname) {
		this.linkname = linkname;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public List<PricelistBean> getPricelist() {
		return pricelist;
	}
	public void setPricelist(List<PricelistBean> pricelist) {
		this.pricelist = pricelist;
	}
	public String getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	/**
	 * One price tier: a display name, an int limit and sold count, an id and a double price; the
	 * sample in the comment below shows one tier's values.
	 */
	public static class PricelistBean {

		/**
		 * name : VIP
		 * limit : -1
		 * sold : 47
		 * recid : 2
		 * price : 1000
		 */

		private String name;
		/**
		 * limit and sold are ints that default to 0, and neither setter checks one against the
		 * other, so nothing in this class keeps sold within limit.
		 */
		private int limit;
		private int sold;
		private String recid;
		/**
		 * The price is a double, so amounts such as 0.1 are held as binary approximations; adding
		 * 0.1 and 0.2 gives 0.30000000000000004.
		 */
		private double price;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getLimit() {
			return limit;
		}

		public void setLimit(int limit) {
			this.limit = limit;
		}

		public int getSold() {
			return sold;
		}

		public void setSold(int sold) {
			this.sold = sold;
		}

		public String getRecid() {
			return recid;
		}

		public void setRecid(String recid) {
			this.recid = recid;
		}

		public double getPrice() {
			return price;
		}

		public void setPrice(double price) {
			this.price = price;
		}
	}
}
