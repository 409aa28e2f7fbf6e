/*
 * Static wrapper around one private SharedPreferences file. getSp opens the file lazily, so reads
 * and writes work even when init was not called first. Writes use apply, which returns before the
 * disk write ends, while later reads in the same process already see the new value.
 */
package com.cyvonia.elove.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvonia.elove.application.EloveApplication;

/**
 * 本地存储：所有数据存在 SharedPreferences 文件 "elove" 中（有些页面直接读这个文件，文件名和类型不可改），
 * 整数按 int 存取。
 */
public class SpUtils {

    private static final String SP_NAME = "elove";

    /**
     * Null until init or the first access.
     */
    private static SharedPreferences sp;

    /**
     * 在 Application 创建时调用
     */
    public static void init() {
        sp = EloveApplication.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The first access of any kind calls init, which needs EloveApplication.getAppContext to be
     * ready at that moment.
     */
    private static SharedPreferences getSp() {
        if (sp == null) {
            init();
        }
        return sp;
    }

    /**
     * 没有存过时返回 ""，不会返回 null
     */
    public static String getString(String key) {
        return getSp().getString(key, "");
    }

    public static void setString(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    /**
     * 没有存过时返回 0
     */
    public static int getInt(String key) {
        // Reading as int a key stored as another type throws ClassCastException.
        return getSp().getInt(key, 0);
    }

    public static void setInt(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }

    public static void setBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    /**
     * 清除全部数据（退出登录时用）
     */
    public static void clearSp() {
        // Removes every key in the file, including userid, so JqStrUtil.isLogin returns false
        // afterwards.
        getSp().edit().clear().apply();
    }
}
