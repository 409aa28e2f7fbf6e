package com.hyphenate.easeui.widget.chatrow;

import android.view.View;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

/**
 * Stand-in for EaseUI 3.x's custom chat row provider, asked by EaseChatMessageList for the messages
 * it draws itself. getCustomChatRowType returns 1..getCustomChatRowTypeCount() for such a message
 * and 0 to leave it to the default text/image/location rows.
 */
public interface EaseCustomChatRowProvider {
    int getCustomChatRowTypeCount();

    int getCustomChatRowType(EMMessage message);

    View getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
