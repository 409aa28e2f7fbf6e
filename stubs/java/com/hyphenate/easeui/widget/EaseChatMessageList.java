package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for EaseUI 3.x's message list: the messages of one conversation, sent ones on the right
 * and received ones on the left, each with the sender's avatar and a bubble holding the text, the
 * picture or the location's address. Messages a custom row provider claims get its rows. Taps and
 * long presses on bubbles and avatars go to the MessageListItemClickListener. The list shows what
 * the conversation held at the last refresh.
 */
public class EaseChatMessageList extends ListView {
    private MessageAdapter adapter;
    private MessageListItemClickListener itemClickListener;

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes the conversation itself here; EaseUI's list takes the user id, chat type and row
     * provider and fetches the conversation.
     */
    public void init(EMConversation conversation, EaseCustomChatRowProvider customChatRowProvider) {
        adapter = new MessageAdapter(conversation, customChatRowProvider);
        setAdapter(adapter);
        refreshSelectLast();
    }

    /**
     * Reloads at once on the calling thread; EaseUI's list posts its refreshes to the main thread
     * through a handler.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    /** Refreshes and scrolls to the newest message. */
    public void refreshSelectLast() {
        if (adapter != null) {
            adapter.refresh();
            setSelection(adapter.getCount() - 1);
        }
    }

    public void setItemClickListener(MessageListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface MessageListItemClickListener {
        void onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);

        void onUserAvatarClick(String username);

        void onUserAvatarLongClick(String username);
    }

    private class MessageAdapter extends BaseAdapter {
        private static final int TYPE_SENT = 0;
        private static final int TYPE_RECEIVED = 1;

        private final EMConversation conversation;
        private final EaseCustomChatRowProvider customChatRowProvider;
        private List<EMMessage> messages = new ArrayList<>();

        MessageAdapter(EMConversation conversation, EaseCustomChatRowProvider customChatRowProvider) {
            this.conversation = conversation;
            this.customChatRowProvider = customChatRowProvider;
        }

        void refresh() {
            messages = conversation.getAllMessages();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2 + (customChatRowProvider == null ? 0 : customChatRowProvider.getCustomChatRowTypeCount());
        }

        @Override
        public int getItemViewType(int position) {
            EMMessage message = messages.get(position);
            if (customChatRowProvider != null) {
                int customType = customChatRowProvider.getCustomChatRowType(message);
                if (customType > 0) {
                    return TYPE_RECEIVED + customType;
                }
            }
            return message.direct() == EMMessage.Direct.SEND ? TYPE_SENT : TYPE_RECEIVED;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final EMMessage message = messages.get(position);
            int viewType = getItemViewType(position);
            if (viewType > TYPE_RECEIVED) {
                return customChatRowProvider.getCustomChatRow(message, position, this);
            }
            View row = convertView;
            if (row == null) {
                row = LayoutInflater.from(getContext()).inflate(viewType == TYPE_SENT
                        ? R.layout.ease_row_sent_message : R.layout.ease_row_received_message, parent, false);
            }
            // Rows here show no time stamp, send status or avatar picture, unlike EaseUI's chat
            // rows.
            TextView content = (TextView) row.findViewById(R.id.ease_tv_chatcontent);
            ImageView picture = (ImageView) row.findViewById(R.id.ease_iv_chatimage);
            if (message.getType() == EMMessage.Type.IMAGE) {
                content.setVisibility(GONE);
                picture.setVisibility(VISIBLE);
                Glide.with(getContext()).load(new File(((EMImageMessageBody) message.getBody()).getLocalUrl())).into(picture);
            } else {
                picture.setVisibility(GONE);
                content.setVisibility(VISIBLE);
                content.setText(EaseCommonUtils.getMessageDigest(message, getContext()));
            }
            View bubble = row.findViewById(R.id.ease_bubble);
            bubble.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onBubbleClick(message);
                    }
                }
            });
            bubble.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onBubbleLongClick(message);
                    }
                    return true;
                }
            });
            View avatar = row.findViewById(R.id.ease_iv_userhead);
            avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onUserAvatarClick(message.getFrom());
                    }
                }
            });
            avatar.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onUserAvatarLongClick(message.getFrom());
                    }
                    return true;
                }
            });
            return row;
        }
    }
}
