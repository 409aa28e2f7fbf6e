package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;

import java.util.Locale;

/**
 * Stand-in for the Hyphenate IM SDK's EMClient: an instant-messaging service inside this one app
 * process, with no network, no server and no accounts. login accepts any non-empty user name and
 * password and keeps that user as the current one (names in lower case, as the service keeps them);
 * logout forgets the current user. With EMOptions autoLogin on, the user name (not the messages) is
 * also kept in SharedPreferences, so isLoggedInBefore() still holds after a restart. Conversations,
 * messages and blacklists live in memory per user (EMChatManager, EMContactManager).
 */
public class EMClient {
    private static final String PREFS_NAME = "hyphenate_client";
    private static final String KEY_CURRENT_USER = "current_user";

    private static EMClient instance;

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMContactManager contactManager = new EMContactManager(this);
    private Context appContext;
    private EMOptions options = new EMOptions();
    private String currentUser;

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    public void init(Context context, EMOptions options) {
        this.appContext = context.getApplicationContext();
        this.options = options;
        if (options.getAutoLogin()) {
            currentUser = preferences().getString(KEY_CURRENT_USER, null);
        }
    }

    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username)) {
            callback.onError(EMError.INVALID_USER_NAME, "user name is empty");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            callback.onError(EMError.INVALID_PASSWORD, "password is empty");
            return;
        }
        currentUser = idOf(username);
        if (appContext != null && options.getAutoLogin()) {
            preferences().edit().putString(KEY_CURRENT_USER, currentUser).apply();
        }
        callback.onSuccess();
    }

    /**
     * @param unbindToken whether the push token is unbound; there is no push here, so it changes nothing
     */
    public int logout(boolean unbindToken) {
        currentUser = null;
        if (appContext != null) {
            preferences().edit().remove(KEY_CURRENT_USER).apply();
        }
        return EMError.EM_NO_ERROR;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    private SharedPreferences preferences() {
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** User and conversation ids are case-insensitive in the service: they are kept in lower case. */
    static String idOf(String name) {
        return name == null ? null : name.toLowerCase(Locale.ROOT);
    }
}
