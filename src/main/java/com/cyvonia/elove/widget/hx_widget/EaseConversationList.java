/*
 * A ListView that shows chat conversations from a list the caller owns. init keeps that list by
 * reference and attaches an inner adapter that reads it on every count and bind, so the caller
 * changes the list in place and then calls refresh. Each row takes its name and avatar from
 * extension attributes of the conversation's last message, picking the other party by message
 * direction. It also shows the message digest, a short time and the unread count.
 */
package com.cyvonia.elove.widget.hx_widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.util.EasyGlide;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 会话列表：每行显示对方头像和昵称（取自最后一条消息的扩展属性）、最后一条消息、时间和未读数。
 * init 传入的列表即显示的列表，列表内容改变后调用 refresh。
 */
public class EaseConversationList extends ListView {
    private List<EMConversation> conversationList;
    private ConversationAdapter adapter;

    public EaseConversationList(Context context) {
        super(context);
    }

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EaseConversationList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(List<EMConversation> conversationList) {
        this.conversationList = conversationList;
        adapter = new ConversationAdapter(getContext());
        setAdapter(adapter);
    }

    /**
     * Before init there is no adapter, so this does nothing.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 今天的消息显示时:分，更早的显示月-日
     */
    private static String formatTime(long time) {
        // Uses the default time zone. Both year and day of year must match, so the same calendar
        // day in an earlier year still shows month and day.
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        // Example: a message from earlier today shows as "09:05", and one from any other day in
        // "MM-dd" form.
        return new SimpleDateFormat(today ? "HH:mm" : "MM-dd", Locale.getDefault()).format(new Date(time));
    }

    private class ConversationAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        ConversationAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return conversationList == null ? 0 : conversationList.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversationList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so each view below is set in every branch; otherwise it could
            // show values left from another conversation.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_conversation_layout, parent, false);
            }
            ImageView iv_avatar = (ImageView) convertView.findViewById(R.id.iv_conversation_avatar);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_conversation_name);
            TextView tv_message = (TextView) convertView.findViewById(R.id.tv_conversation_message);
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_conversation_time);
            TextView tv_unread = (TextView) convertView.findViewById(R.id.tv_conversation_unread);

            EMConversation conversation = getItem(position);
            EMMessage lastMessage = conversation.getLastMessage();
            String name = "";
            String avatar = "";
            // 带 type 扩展的是系统推送消息
            boolean isSystemMessage = lastMessage != null
                    && !TextUtils.isEmpty(lastMessage.getStringAttribute("type", ""));
            if (lastMessage != null) {
                if (isSystemMessage) {
                    name = "系统消息";
                } else if (lastMessage.direct() == EMMessage.Direct.SEND) {
                    name = lastMessage.getStringAttribute("receive_name", "");
                    avatar = lastMessage.getStringAttribute("receive_avatar", "");
                } else {
                    name = lastMessage.getStringAttribute("send_name", "");
                    avatar = lastMessage.getStringAttribute("send_avatar", "");
                }
                tv_message.setText(EaseCommonUtils.getMessageDigest(lastMessage, getContext()));
                tv_time.setText(formatTime(lastMessage.getMsgTime()));
            } else {
                tv_message.setText("");
                tv_time.setText("");
            }
            // A missing or empty name falls back to the conversation's user name.
            tv_name.setText(TextUtils.isEmpty(name) ? conversation.getUserName() : name);
            if (isSystemMessage) {
                EasyGlide.getInstance().showImageCircle(R.drawable.icon_sysmsg, iv_avatar);
            } else {
                EasyGlide.getInstance().showImageCircle(avatar, iv_avatar);
            }

            int unread = conversation.getUnreadMsgCount();
            if (unread > 0) {
                // Counts above 99 are capped; for example, 150 shows "99+".
                tv_unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
                tv_unread.setVisibility(VISIBLE);
            } else {
                tv_unread.setVisibility(GONE);
            }
            return convertView;
        }
    }
}
