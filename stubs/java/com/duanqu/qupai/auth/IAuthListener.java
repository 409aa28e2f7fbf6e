package com.duanqu.qupai.auth;

/**
 * Stand-in for Qupai's authorization callback (com.duanqu.qupai), for the app's AuthTest helper:
 * the answer of AuthService.startAuth.
 */
public interface IAuthListener {

    void onAuthError(int errorCode, String message);

    void onAuthComplete(int responseCode, String responseMessage);
}
