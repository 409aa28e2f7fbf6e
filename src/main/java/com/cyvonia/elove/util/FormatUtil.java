/*
 * Checks that a name has 2 to 6 characters, each within the CJK range in the pattern; null or
 * empty fails.
 */
package com.cyvonia.elove.util;

import android.text.TextUtils;

/**
 * 格式校验
 */
public class FormatUtil {

    /**
     * 中文姓名：2~6 个汉字
     */
    public static boolean checkNameChese(String name) {
        return !TextUtils.isEmpty(name) && name.matches("^[\\u4e00-\\u9fa5]{2,6}$");
    }
}
