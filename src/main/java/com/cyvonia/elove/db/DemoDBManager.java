/*
 * Eagerly created singleton whose only task is removing every local conversation of the signed-in
 * account through the Hyphenate chat manager.
 */
package com.cyvonia.elove.db;

import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;

/**
 * 本地聊天记录管理：聊天消息和会话由环信保存在本地
 */
public class DemoDBManager {
    private static DemoDBManager dbMgr = new DemoDBManager();

    private DemoDBManager() {
    }

    public static synchronized DemoDBManager getInstance() {
        return dbMgr;
    }

    /**
     * 删除当前账号在本地的全部会话和消息（退出登录时调用，须在退出环信之前）
     */
    public void deleteMessage() {
        EMChatManager chatManager = EMClient.getInstance().chatManager();
        // Each key names one conversation; the true flag asks for its stored messages to be
        // deleted too.
        for (String conversationId : chatManager.getAllConversations().keySet()) {
            chatManager.deleteConversation(conversationId, true);
        }
    }
}
