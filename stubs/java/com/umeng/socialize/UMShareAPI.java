package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Umeng social's API (com.umeng.socialize 6.x), written from the app's calls.
 * Third-party sign-in is not rebuilt: doOauthVerify answers on the main thread from the Java
 * system property {@code elove.oauth}, a comma-separated list of key=value pairs, e.g.
 * {@code elove.oauth=uid=10001,name=小林,gender=男,iconurl=http://127.0.0.1:8123/a.png}.
 * Set, its pairs are the user data of onComplete (WeChat names the user id "openid", QQ and Weibo
 * "uid": whichever of the two is missing is filled from the other). Unset or blank, the user
 * backs out: onCancel. A platform without keys in PlatformConfig gets onError.
 */
public class UMShareAPI {

    static final String OAUTH_PROPERTY = "elove.oauth";

    private static UMShareAPI instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!PlatformConfig.isConfigured(platform)) {
                    listener.onError(platform, UMAuthListener.ACTION_AUTHORIZE,
                            new IllegalStateException(platform + " has no keys in PlatformConfig"));
                    return;
                }
                Map<String, String> data = signedInUser();
                if (data == null) {
                    listener.onCancel(platform, UMAuthListener.ACTION_AUTHORIZE);
                } else {
                    listener.onComplete(platform, UMAuthListener.ACTION_AUTHORIZE, data);
                }
            }
        });
    }

    /**
     * Takes the answer of a platform's sign-in or share page. The stand-in opens no such page, so
     * there is never one to take.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static Map<String, String> signedInUser() {
        String setting = System.getProperty(OAUTH_PROPERTY);
        if (setting == null || setting.trim().isEmpty()) {
            return null;
        }
        Map<String, String> data = new LinkedHashMap<>();
        for (String pair : setting.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                data.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        if (!data.containsKey("openid") && data.containsKey("uid")) {
            data.put("openid", data.get("uid"));
        } else if (!data.containsKey("uid") && data.containsKey("openid")) {
            data.put("uid", data.get("openid"));
        }
        return data;
    }
}
