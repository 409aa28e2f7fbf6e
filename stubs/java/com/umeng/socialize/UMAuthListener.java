package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Stand-in for Umeng social's sign-in callback (com.umeng.socialize 6.x): the result of
 * UMShareAPI.doOauthVerify, with the action code and the user's data.
 */
public interface UMAuthListener {

    int ACTION_AUTHORIZE = 0;

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
