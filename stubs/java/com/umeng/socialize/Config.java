package com.umeng.socialize;

/**
 * Stand-in for Umeng social's settings (com.umeng.socialize 6.x): the Weibo sign-in redirect
 * address the app sets. Sign-in is not rebuilt (see UMShareAPI), so it is only kept.
 */
public class Config {

    public static String REDIRECT_URL = "";
}
