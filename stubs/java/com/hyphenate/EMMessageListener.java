package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Stand-in for the Hyphenate IM SDK's EMMessageListener. Only the arrival of messages addressed to
 * the logged-in user is reported (on the main thread), see EMChatManager.sendMessage.
 */
public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);
}
