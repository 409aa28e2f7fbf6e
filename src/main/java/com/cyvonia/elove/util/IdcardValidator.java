/*
 * Checks ID card numbers of 15 or 18 characters. The public method picks the branch by length, and
 * both branches check the first two digits against a fixed list and parse an embedded birth date
 * strictly. The 18-character branch also compares the last character with a check code taken from
 * a weighted digit sum. No field changes after loading, and each call makes its own date
 * formatter.
 */
package com.cyvonia.elove.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 身份证号校验：15 位和 18 位
 * 18 位：前 17 位为数字，省份代码、出生日期有效，最后一位为按 GB 11643 计算的校验码（0-9 或 X）；
 * 15 位：全为数字，省份代码、出生日期（19yyMMdd）有效。
 */
public class IdcardValidator {

    /**
     * Allowed values of the first two digits; any other prefix fails both formats.
     */
    private static final List<String> PROVINCE_CODES = Arrays.asList(
            "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65",
            "71", "81", "82", "91");
    /** 前 17 位的加权因子 */
    private static final int[] POWER = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 加权和除以 11 的余数对应的校验码 */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * Null returns false; no exception is thrown.
     */
    public boolean isValidatedAllIdcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        // Any length other than 15 goes to the 18 branch, which rejects every length except 18.
        if (idcard.length() == 15) {
            return isValidate15Idcard(idcard);
        }
        return isValidate18Idcard(idcard);
    }

    private boolean isValidate18Idcard(String idcard) {
        if (idcard.length() != 18) {
            return false;
        }
        String idcard17 = idcard.substring(0, 17);
        if (!idcard17.matches("\\d{17}")) {
            return false;
        }
        // Characters at indexes 6–13 are the yyyyMMdd birth date.
        if (!PROVINCE_CODES.contains(idcard.substring(0, 2)) || !isBirthday(idcard.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        // Each of the first 17 digits is multiplied by the weight at the same index.
        for (int i = 0; i < 17; i++) {
            sum += (idcard17.charAt(i) - '0') * POWER[i];
        }
        // Example: a weighted sum of 200 gives 200 % 11 = 2, which selects 'X'. toUpperCase lets a
        // lowercase 'x' pass too.
        return Character.toUpperCase(idcard.charAt(17)) == CHECK_CODES[sum % 11];
    }

    private boolean isValidate15Idcard(String idcard) {
        if (!idcard.matches("\\d{15}")) {
            return false;
        }
        // The 15-character form stores a yyMMdd date at indexes 6–11. Adding "19" reads every such
        // date as a year in the 1900s.
        return PROVINCE_CODES.contains(idcard.substring(0, 2)) && isBirthday("19" + idcard.substring(6, 12));
    }

    /**
     * yyyyMMdd 是否为 1900 年以后、不晚于今天的真实日期
     */
    private boolean isBirthday(String birthday) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing makes impossible dates such as 19990230 throw ParseException instead of
        // rolling over into March.
        format.setLenient(false);
        try {
            Date date = format.parse(birthday);
            // A plain string compare orders dates correctly because every yyyyMMdd string has the
            // same length. A date in the future fails.
            return birthday.compareTo("19000101") >= 0 && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
