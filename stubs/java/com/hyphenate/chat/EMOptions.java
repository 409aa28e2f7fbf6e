package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate IM SDK's EMOptions. Only autoLogin is kept: when it is on (the
 * default), EMClient remembers the logged-in user name across restarts of the app.
 */
public class EMOptions {
    private boolean autoLogin = true;

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean getAutoLogin() {
        return autoLogin;
    }
}
