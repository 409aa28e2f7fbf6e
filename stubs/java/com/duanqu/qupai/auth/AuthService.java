package com.duanqu.qupai.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Qupai's licence authorization (com.duanqu.qupai), for the app's AuthTest helper. The
 * licence server is not rebuilt, so every startAuth is refused: the listener gets onAuthError on
 * the main thread, never onAuthComplete, and the recorder (QupaiService) refuses to record.
 */
public class AuthService {

    public static final int ERROR_NO_LICENCE_SERVER = -1;

    private static final AuthService INSTANCE = new AuthService();
    private IAuthListener listener;

    public static AuthService getInstance() {
        return INSTANCE;
    }

    /** Whether an authorisation has completed (onAuthComplete): never, the licence server refuses. */
    public boolean isAuthorized() {
        return false;
    }

    public void setAuthListener(IAuthListener listener) {
        this.listener = listener;
    }

    public void startAuth(Context context, String appKey, String appSecret, String space) {
        final IAuthListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onAuthError(ERROR_NO_LICENCE_SERVER, "授权失败");
            }
        });
    }
}
