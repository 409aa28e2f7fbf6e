package com.belratix.newssdk.itf;

import com.belratix.newssdk.bean.UserInfo;

/**
 * Stand-in for the news SDK's user provider interface, which the app registers with
 * NewsAgent.SetUserImpForSDK.
 */
public interface AppUserItf {
    boolean isLogin();

    UserInfo getUserinfo();
}
