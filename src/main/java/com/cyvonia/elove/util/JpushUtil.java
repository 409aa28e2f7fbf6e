/*
 * Sets the JPush alias and tag through a Handler. setAlias stores the tag in a static field and
 * posts MSG_SET_ALIAS with the alias. The handler then calls unOrSetAliasAndTags with that alias
 * and whatever tag is stored at that moment. The callback re-posts the same alias after 60 seconds
 * on code 6002. shutPush calls JPush directly with an empty alias and an empty tag set.
 */
package com.cyvonia.elove.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.cyvonia.elove.application.EloveApplication;

import java.util.HashSet;
import java.util.Set;

//极光推送工具

public class JpushUtil {

    /**
     * Shared by setAlias and every retry; a retry uses the tag stored when it runs, not the one
     * from the original call.
     */
    private static String tag;


    private static final int MSG_SET_ALIAS = 1001;

    @SuppressLint("HandlerLeak")
    private static final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case MSG_SET_ALIAS:

                    // String.valueOf turns a null alias into the string "null".
                    unOrSetAliasAndTags(String.valueOf(msg.obj), tag);
                    break;

            }
        }
    };
    private static final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {

            // Only 6002 is handled; success and every other code are dropped without a retry.
            switch (code) {

                case 6002:

                    //设置超时，一分钟后重试
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

            }
        }
    };

    public static void setAlias(String alias, String tagstr) {

        // Stored before posting, so the handler sees this tag when it processes the message.
        tag = tagstr;
        //调用JPush类设置 alias tagSet
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    public static void shutPush() {

        // Runs on the calling thread without the handler. It neither changes the static tag nor
        // removes a pending retry message.
        unOrSetAliasAndTags("", "");
    }


    /**
     * 设置 alias tag
     *
     * @param alias
     * @param tag
     */
    private static void unOrSetAliasAndTags(String alias, String tag) {
        Set<String> tagSet;

        tagSet = new HashSet<>();

        // A null or empty tag gives an empty set rather than a set containing "".
        if (!TextUtils.isEmpty(tag))
            tagSet.add(tag);
        JPushInterface.setAliasAndTags(EloveApplication.getAppContext(), alias, tagSet, mAliasCallback);
    }

}
