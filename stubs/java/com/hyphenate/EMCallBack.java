package com.hyphenate;

/**
 * Stand-in for the Hyphenate IM SDK's EMCallBack: the result of a login, a logout or a sent message
 * (see {@link com.hyphenate.chat.EMClient}). Progress is never reported by this stand-in.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
