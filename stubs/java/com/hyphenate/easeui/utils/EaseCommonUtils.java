package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.R;

/**
 * Stand-in for EaseUI 3.x's EaseCommonUtils: the conversation type of a chat type, and the one-line
 * text of a message (for message rows and conversation lists).
 */
public class EaseCommonUtils {

    public static EMConversation.EMConversationType getConversationType(int chatType) {
        if (chatType == EaseConstant.CHATTYPE_SINGLE) {
            return EMConversation.EMConversationType.Chat;
        } else if (chatType == EaseConstant.CHATTYPE_GROUP) {
            return EMConversation.EMConversationType.GroupChat;
        } else {
            return EMConversation.EMConversationType.ChatRoom;
        }
    }

    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            case LOCATION:
                return context.getString(R.string.ease_location_digest,
                        ((EMLocationMessageBody) message.getBody()).getAddress());
            case IMAGE:
                return context.getString(R.string.ease_picture_digest);
            default:
                // Every type but location and image is read as a text body here, while EaseUI
                // gives voice, video and file messages their own digest.
                return ((EMTextMessageBody) message.getBody()).getMessage();
        }
    }
}
