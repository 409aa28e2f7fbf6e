package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Hyphenate IM SDK's chat manager: the message store of the in-memory IM, one set
 * of conversations per user. The conversation methods work on the logged-in user's conversations.
 * <p>
 * sendMessage keeps the message in its sender's conversation with the recipient at once, then, on
 * the main thread, delivers a copy to the recipient's conversation with the sender (unread), sets
 * the status and calls the message's status callback, and tells the registered listeners when the
 * recipient is the logged-in user. A part of the app or a test that plays another user sends to the
 * logged-in user this way: {@code m = EMMessage.createTxtSendMessage(text, me); m.setFrom(other);
 * sendMessage(m)}. A recipient who blacklisted the sender gets nothing and the send fails. Group and
 * chat-room messages stay with their sender (there are no member lists here).
 */
public class EMChatManager {
    private final EMClient client;
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<>();
    private final List<EMMessageListener> messageListeners = new ArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        Map<String, EMConversation> conversations = conversationsOf(client.getCurrentUser());
        EMConversation conversation = conversations.get(EMClient.idOf(id));
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(EMClient.idOf(id), type);
            conversations.put(conversation.conversationId(), conversation);
        }
        return conversation;
    }

    public Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversationsOf(client.getCurrentUser()));
    }

    /**
     * @param deleteMessages in the service, whether the stored messages go too; here a conversation and
     *                       its messages are one object, so both go either way
     */
    public boolean deleteConversation(String username, boolean deleteMessages) {
        return conversationsOf(client.getCurrentUser()).remove(EMClient.idOf(username)) != null;
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : conversationsOf(client.getCurrentUser()).values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void sendMessage(final EMMessage message) {
        if (message.getFrom() == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    message.finishSending(EMError.USER_NOT_LOGIN, "not logged in");
                }
            });
            return;
        }
        message.startSending();
        conversationOf(message.getFrom(), message.getTo(), message.getChatType()).appendMessage(message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(message);
            }
        });
    }

    private void deliver(EMMessage message) {
        if (message.getChatType() != EMMessage.ChatType.Chat) {
            message.finishSending(EMError.EM_NO_ERROR, null);
            return;
        }
        String sender = message.getFrom();
        String recipient = message.getTo();
        if (client.contactManager().isInBlackList(recipient, sender)) {
            message.finishSending(EMError.USER_PERMISSION_DENIED, "the recipient has blacklisted the sender");
            return;
        }
        EMMessage received = message.receivedCopy();
        conversationOf(recipient, sender, EMMessage.ChatType.Chat).appendMessage(received);
        message.finishSending(EMError.EM_NO_ERROR, null);
        if (recipient.equals(client.getCurrentUser())) {
            List<EMMessage> messages = Collections.singletonList(received);
            for (EMMessageListener listener : new ArrayList<>(messageListeners)) {
                listener.onMessageReceived(messages);
            }
        }
    }

    private Map<String, EMConversation> conversationsOf(String user) {
        String owner = user == null ? "" : user;
        Map<String, EMConversation> conversations = conversationsByUser.get(owner);
        if (conversations == null) {
            conversations = new LinkedHashMap<>();
            conversationsByUser.put(owner, conversations);
        }
        return conversations;
    }

    private EMConversation conversationOf(String owner, String id, EMMessage.ChatType chatType) {
        Map<String, EMConversation> conversations = conversationsOf(owner);
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id, EMConversation.typeOf(chatType));
            conversations.put(id, conversation);
        }
        return conversation;
    }
}
