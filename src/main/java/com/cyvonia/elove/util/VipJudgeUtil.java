/*
 * Picks which membership deadline string to show, given a personal record and an enter record.
 * Each record has a membership flag, an expire flag and a deadline. A membership of "0" counts as
 * not a member, and only an expire flag of "1" lets that record's deadline through. The three
 * vipLongTime overloads run the same decision table: two unpack it from different bean types and
 * one takes the raw strings. vipRealTime applies a looser single-record rule, and isOfficialVip
 * tests for "2". All comparisons put the constant first, so null flags never throw and are treated
 * as neither "0" nor "1".
 */
package com.cyvonia.elove.util;

import com.cyvonia.elove.entity.ChatPersonModel;
import com.cyvonia.elove.entity.UserInfoModel;

public class VipJudgeUtil {
	// 判断聊天用户vip
	public static String vipLongTime(
			ChatPersonModel.MembershipCardInfoBean.PersonalBean persondata,
			ChatPersonModel.MembershipCardInfoBean.EnterBean enterdata) {
		// The beans themselves must not be null, because their getters are called right away.
		String ispersonvip = persondata.getMembership();
		String isentervip = enterdata.getMembership();
		String ispersonout = persondata.getExpire();
		String isenterout = enterdata.getExpire();
		String persontime = persondata.getDeadline();
		String entertime = enterdata.getDeadline();
		// Neither record is a member, so the result is always empty.
		if ("0".equals(ispersonvip) && "0".equals(isentervip)) {
			persontime = "";
		} else if (!("0".equals(ispersonvip)) && "0".equals(isentervip)) {
			if ("1".equals(ispersonout)) {
			} else {
				persontime = "";
			}
		} else if ("0".equals(ispersonvip) && !("0".equals(isentervip))) {
			// Only the enter record is a member: its deadline is returned when its expire flag is
			// "1".
			if ("1".equals(isenterout)) {
				persontime = entertime;
			} else {
				persontime = "";
			}
		} else if ("1".equals(ispersonout) || "1".equals(isenterout)) {
			if ("1".equals(ispersonout) && "1".equals(isenterout)) {
				// Deadlines are compared as plain strings, not as times, so the order is right
				// only when both share one fixed-width format. For example, "9".compareTo("20") is
				// positive, so "9" would win. A null enter deadline throws here.
				int i = entertime.compareTo(persontime);
				if (i >= 0) {
					persontime = entertime;
				}
			} else if ("1".equals(ispersonout) && !("1".equals(isenterout))) {

			} else if (!("1".equals(ispersonout)) && "1".equals(isenterout)) {
				// Only the enter record passes, so its deadline replaces the personal one.
				persontime = entertime;
			}
		} else {
			// Both records are members but neither expire flag is "1", so the result is empty.
			persontime = "";
		}
		return persontime;
	}
	/**
	 * This is the same table as the ChatPersonModel overload, read from UserInfoModel beans.
	 */
	public static String  vipLongTime(
			UserInfoModel.MembershipCardInfoBean.PersonalBean persondata,
			UserInfoModel.MembershipCardInfoBean.EnterBean enterdata) {
		String ispersonvip = persondata.getMembership();
		String isentervip = enterdata.getMembership();
		String ispersonout = persondata.getExpire();
		String isenterout = enterdata.getExpire();
		String persontime = persondata.getDeadline();
		String entertime = enterdata.getDeadline();
		if ("0".equals(ispersonvip) && "0".equals(isentervip)) {
			persontime = "";
		} else if (!("0".equals(ispersonvip)) && "0".equals(isentervip)) {
			if ("1".equals(ispersonout)) {
			} else {
				persontime = "";
			}
		} else if ("0".equals(ispersonvip) && !("0".equals(isentervip))) {
			if ("1".equals(isenterout)) {
				persontime = entertime;
			} else {
				persontime = "";
			}
		} else if ("1".equals(ispersonout) || "1".equals(isenterout)) {
			if ("1".equals(ispersonout) && "1".equals(isenterout)) {
				int i = entertime.compareTo(persontime);
				if (i >= 0) {
					persontime = entertime;
				}
			} else if ("1".equals(ispersonout) && !("1".equals(isenterout))) {

			} else if (!("1".equals(ispersonout)) && "1".equals(isenterout)) {
				persontime = entertime;
			}
		} else {
			persontime = "";
		}
		return persontime;
	}
	// 判断聊天用户vip
	public static String vipLongTime(String ispersonvip,String isentervip, String ispersonout,String
			isenterout,String persontime,String entertime) {

		// The same table applied to raw strings. persontime is only a local parameter here, so
		// reassigning it changes nothing for the caller.
		if ("0".equals(ispersonvip) && "0".equals(isentervip)) {
			persontime = "";
		} else if (!("0".equals(ispersonvip)) && "0".equals(isentervip)) {
			if ("1".equals(ispersonout)) {
			} else {
				persontime = "";
			}
		} else if ("0".equals(ispersonvip) && !("0".equals(isentervip))) {
			if ("1".equals(isenterout)) {
				persontime = entertime;
			} else {
				persontime = "";
			}
		} else if ("1".equals(ispersonout) || "1".equals(isenterout)) {
			if ("1".equals(ispersonout) && "1".equals(isenterout)) {
				int i = entertime.compareTo(persontime);
				if (i >= 0) {
					persontime = entertime;
				}
			} else if ("1".equals(ispersonout) && !("1".equals(isenterout))) {

			} else if (!("1".equals(ispersonout)) && "1".equals(isenterout)) {
				persontime = entertime;
			}
		} else {
			persontime = "";
		}
		return persontime;
	}
	
	/**
	 * The time is cleared only when isvip or isexpire is exactly "0". Null or any other value
	 * returns viptime unchanged, which is a looser rule than the "1" that vipLongTime requires.
	 */
	public static String vipRealTime(String isvip, String isexpire, String viptime) {
		if ("0".equals(isvip)) {
			viptime = "";
		} else if ("0".equals(isexpire)) {
			viptime = "";
		}
		return viptime;
	}
	
	public static boolean isOfficialVip(String ispersonvip, String isentervip) {
		// This is true when either record has a membership of "2".
		return "2".equals(ispersonvip) || "2".equals(isentervip);
	}
	
}
