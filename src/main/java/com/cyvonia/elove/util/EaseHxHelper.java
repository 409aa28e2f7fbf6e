/*
 * Singleton that initializes the chat SDK and keeps a static count of unread group messages. init
 * must be called once, first: it stores the application context, makes notifications follow
 * DemoModel's switch, registers messageListener and does a first count. The count is refreshed
 * when login succeeds and on every received message, and reset to zero when logout succeeds. Each
 * received message also sends a local broadcast so the conversation list refreshes.
 */
package com.cyvonia.elove.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;

import java.util.List;

/**
 * 环信帮助类：初始化 SDK、登录/退出环信、消息提醒设置，以及收到新消息时通知会话列表刷新
 */
public class EaseHxHelper {
    private static final String TAG = "EaseHxHelper";
    /** 会话列表收到此广播后刷新 */
    private static final String OTHER_UREADMSG_ACTION = "com.cyvonia.elove.OTHER_UREADMSG_ACTION";

    /** 未读的群组消息数 */
    public static int unreadGroupMsg;

    private static EaseHxHelper instance;

    private Context appContext;
    private DemoModel demoModel;

    private EaseHxHelper() {
    }

    public static synchronized EaseHxHelper getInstance() {
        if (instance == null) {
            instance = new EaseHxHelper();
        }
        return instance;
    }

    /**
     * 初始化环信，在 Application 的 onCreate 中调用
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        // Created before the settings provider because the provider reads it for every incoming
        // message.
        demoModel = new DemoModel(appContext);
        EMOptions options = new EMOptions();
        // 默认自动登录：下次启动时沿用上次登录的账号
        options.setAutoLogin(true);
        // The provider, listener and first count are set up only when EaseUI.init returns true; a
        // false return leaves no message listener registered.
        if (EaseUI.getInstance().init(appContext, options)) {
            // 新消息是否提醒，取消息设置里的开关
            EaseUI.getInstance().setSettingsProvider(new EaseUI.EaseSettingsProvider() {
                @Override
                public boolean isMsgNotifyAllowed(EMMessage message) {
                    return demoModel.getSettingMsgNotification();
                }
            });
            EMClient.getInstance().chatManager().addMessageListener(messageListener);
            countUnreadGroupMsg();
        }
    }

    public DemoModel getModel() {
        return demoModel;
    }

    /**
     * 登录环信，环信账号和密码都是用户id
     */
    public static void hxLogin(String userId) {
        // On success the group count is recomputed for the newly logged-in account; errors are
        // only logged.
        EMClient.getInstance().login(userId, userId, new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "环信登录成功");
                countUnreadGroupMsg();
            }

            @Override
            public void onError(int code, String error) {
                Log.e(TAG, "环信登录失败 code=" + code + " error=" + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * 退出环信，同时解绑推送
     */
    public static void hxLogout() {
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "环信退出成功");
                // Zeroed only on success; if logout fails, the previous count stays.
                unreadGroupMsg = 0;
            }

            @Override
            public void onError(int code, String error) {
                Log.e(TAG, "环信退出失败 code=" + code + " error=" + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * 统计当前账号群组会话中的未读消息数
     */
    private static void countUnreadGroupMsg() {
        int count = 0;
        // Walks every loaded conversation, the reverse of MessageFragment2_6's loop, keeping only
        // group chats.
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                count += conversation.getUnreadMsgCount();
            }
        }
        unreadGroupMsg = count;
    }

    /**
     * 收到新消息：更新群组未读数，并通知会话列表刷新
     */
    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            countUnreadGroupMsg();
            // Uses appContext, so init must have run; a local broadcast reaches only receivers
            // inside this app's process.
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent(OTHER_UREADMSG_ACTION));
        }
    };
}
