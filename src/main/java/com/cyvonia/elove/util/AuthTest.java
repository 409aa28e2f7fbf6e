/*
 * A lazily created singleton that starts Qupai authorization with the given key, secret and
 * storage space, and only logs the outcome.
 */
package com.cyvonia.elove.util;

import android.content.Context;
import android.util.Log;

import com.duanqu.qupai.auth.AuthService;
import com.duanqu.qupai.auth.IAuthListener;

/**
 * 趣拍视频录制插件的授权
 */
public class AuthTest {
    private static final String TAG = "AuthTest";
    private static AuthTest instance;

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized AuthTest getInstance() {
        if (instance == null) {
            instance = new AuthTest();
        }
        return instance;
    }

    /**
     * 向趣拍申请授权，结果只记入日志
     *
     * @param appKey    趣拍 appKey
     * @param appSecret 趣拍 appSecret
     * @param space     存储空间名
     */
    public void initAuth(Context context, String appKey, String appSecret, String space) {
        AuthService service = AuthService.getInstance();
        // The result reaches only these log calls; callers get no callback and cannot tell whether
        // authorization succeeded.
        service.setAuthListener(new IAuthListener() {
            @Override
            public void onAuthError(int errorCode, String message) {
                Log.e(TAG, "趣拍授权失败 errorCode=" + errorCode + " message=" + message);
            }

            @Override
            public void onAuthComplete(int responseCode, String responseMessage) {
                Log.d(TAG, "趣拍授权成功 responseCode=" + responseCode);
            }
        });
        // The listener is set before authorization starts, so it is in place before any result can
        // be delivered.
        service.startAuth(context, appKey, appSecret, space);
    }
}
