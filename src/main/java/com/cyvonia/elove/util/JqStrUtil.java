/*
 * Static input checks and small UI helpers. Each regex check returns false for null or "" before
 * matching. The ID check is limited to 18 characters and then handed to IdcardValidator. Login
 * state is read from the stored userid through SpUtils.
 */
package com.cyvonia.elove.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * 字符串校验和提示
 */
public class JqStrUtil {

    /** 手机号：1 开头的 11 位数字，第二位 3~9 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 昵称：英文、汉字、数字及下划线 */
    private static final Pattern NIKE_NAME = Pattern.compile("^[a-zA-Z0-9_\\u4e00-\\u9fa5]+$");
    /** 全部为汉字 */
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
    private static final Pattern EMAIL = Pattern.compile("^[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]{2,}$");

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * null 或 "" 都算空
     */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * 是否已登录：本地存有 userid
     */
    public static boolean isLogin() {
        // SpUtils.getString returns "" for a missing key, so the check is false when no userid has
        // been stored.
        return !isEmpty(SpUtils.getString("userid"));
    }

    public static boolean isMobileNo(String mobile) {
        return !isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }

    public static boolean isNikeName(String name) {
        return !isEmpty(name) && NIKE_NAME.matcher(name).matches();
    }

    public static boolean isChinese(String str) {
        return !isEmpty(str) && CHINESE.matcher(str).matches();
    }

    public static boolean isEmail(String email) {
        return !isEmpty(email) && EMAIL.matcher(email).matches();
    }

    /**
     * 18 位身份证号（含出生日期和校验位检查）
     */
    public static boolean is18Idcard(String idcard) {
        // The length check is needed because the validator on its own also accepts 15-character
        // numbers.
        return idcard != null && idcard.length() == 18 && new IdcardValidator().isValidatedAllIdcard(idcard);
    }

    /**
     * 手机号中间四位显示为 *，如 13812345678 显示为 138****5678；不足 11 位时原样返回
     */
    public static String returnStarPhone(String phone) {
        // Null becomes "". Strings shorter than 11 come back unchanged, so "12345" stays "12345".
        if (isEmpty(phone) || phone.length() < 11) {
            return phone == null ? "" : phone;
        }
        // Keeps characters 0–2 and everything from index 7 on. A 12-character string therefore
        // keeps its last five characters.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
