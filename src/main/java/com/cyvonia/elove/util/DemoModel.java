/*
 * Stores one boolean, the chat-message notification switch, in a private preferences file named
 * "hx_settings", with the default on.
 */
package com.cyvonia.elove.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 环信相关的本地设置，保存在单独的 SharedPreferences 中（退出登录清空 "elove" 时不受影响）
 */
public class DemoModel {
    private static final String PREFS_NAME = "hx_settings";
    private static final String KEY_SETTING_MSG_NOTIFICATION = "setting_msg_notification";

    private final SharedPreferences preferences;

    public DemoModel(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 是否提醒新的聊天消息，默认提醒
     */
    public boolean getSettingMsgNotification() {
        return preferences.getBoolean(KEY_SETTING_MSG_NOTIFICATION, true);
    }

    public void setSettingMsgNotification(boolean paramBoolean) {
        // apply updates the in-memory value at once and writes to disk in the background, so the
        // next getter call already sees the new value.
        preferences.edit().putBoolean(KEY_SETTING_MSG_NOTIFICATION, paramBoolean).apply();
    }
}
