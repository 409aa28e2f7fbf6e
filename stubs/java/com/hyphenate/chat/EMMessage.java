/*
 * Holds each message only in memory and supports only text, image and location bodies with String
 * or int attributes, whereas the SDK's EMMessage also has voice, video, file and command messages
 * and boolean, long and JSON attributes.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Hyphenate IM SDK's EMMessage: a text, image or location message with string/int
 * attributes, sent through EMChatManager.sendMessage. A message made by a create...SendMessage
 * method comes from the logged-in user; setFrom changes the sender. The status callback is called
 * once the in-memory IM has delivered the message (see EMChatManager).
 */
public class EMMessage {

    public enum Type {
        TXT, IMAGE, LOCATION
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Status {
        CREATE, INPROGRESS, SUCCESS, FAIL
    }

    private final String msgId;
    private final Type type;
    private final Direct direct;
    private final EMMessageBody body;
    private final long msgTime;
    private final Map<String, Object> attributes;
    private ChatType chatType = ChatType.Chat;
    private String from;
    private String to;
    private boolean unread;
    private Status status = Status.CREATE;
    private EMCallBack messageStatusCallback;

    private EMMessage(String msgId, Type type, Direct direct, EMMessageBody body, long msgTime, Map<String, Object> attributes) {
        this.msgId = msgId;
        this.type = type;
        this.direct = direct;
        this.body = body;
        this.msgTime = msgTime;
        this.attributes = attributes;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return createSendMessage(Type.TXT, new EMTextMessageBody(content), username);
    }

    /**
     * @param sendOriginalImage whether the image goes uncompressed; nothing is uploaded here, the
     *                          message keeps the local file either way
     */
    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String username) {
        return createSendMessage(Type.IMAGE, new EMImageMessageBody(new File(filePath)), username);
    }

    public static EMMessage createLocationSendMessage(double latitude, double longitude, String locationAddress, String username) {
        return createSendMessage(Type.LOCATION, new EMLocationMessageBody(locationAddress, latitude, longitude), username);
    }

    private static EMMessage createSendMessage(Type type, EMMessageBody body, String username) {
        EMMessage message = new EMMessage(UUID.randomUUID().toString(), type, Direct.SEND, body,
                System.currentTimeMillis(), new HashMap<String, Object>());
        message.setFrom(EMClient.getInstance().getCurrentUser());
        message.setTo(username);
        return message;
    }

    /** The recipient's copy: same id, body, time and attributes, received and unread. */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage(msgId, type, Direct.RECEIVE, body, msgTime, new HashMap<>(attributes));
        copy.chatType = chatType;
        copy.from = from;
        copy.to = to;
        copy.unread = true;
        copy.status = Status.SUCCESS;
        return copy;
    }

    void startSending() {
        status = Status.INPROGRESS;
    }

    /**
     * The status callback runs on the main thread, where EMChatManager posts it, whereas the SDK
     * calls it from a worker thread, so UI code in the callback works here without switching
     * threads.
     */
    void finishSending(int errorCode, String error) {
        status = errorCode == EMError.EM_NO_ERROR ? Status.SUCCESS : Status.FAIL;
        if (messageStatusCallback != null) {
            if (status == Status.SUCCESS) {
                messageStatusCallback.onSuccess();
            } else {
                messageStatusCallback.onError(errorCode, error);
            }
        }
    }

    public String getMsgId() {
        return msgId;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = EMClient.idOf(from);
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = EMClient.idOf(to);
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public Status status() {
        return status;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.messageStatusCallback = callback;
    }

    public void setAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public void setAttribute(String attribute, int value) {
        attributes.put(attribute, value);
    }

    public String getStringAttribute(String attribute, String defaultValue) {
        Object value = attributes.get(attribute);
        return value instanceof String ? (String) value : defaultValue;
    }

    public int getIntAttribute(String attribute, int defaultValue) {
        Object value = attributes.get(attribute);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }
}
