/*
 * Shows the message centre with four unread badges and five rows that open other screens.
 * onCreateView binds the badge views and sends every row click to onClick. onActivityCreated reads
 * the NotifyModel from the "message" argument. onResume recomputes every badge, so the counts
 * refresh each time the fragment comes back to the foreground. The chat badge is counted live from
 * chat SDK conversations, while the system, activity and news badges are the sizes of lists held
 * in the model. onClick clears a list before opening its screen, so that badge is hidden on the
 * next onResume.
 */
package com.cyvonia.elove.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.cyvonia.elove.R;
import com.cyvonia.elove.activity.MyActActivity;
import com.cyvonia.elove.activity.NewsActivity;
import com.cyvonia.elove.activity.OrderManagementActivity;
import com.cyvonia.elove.activity.RecentMsgActivity;
import com.cyvonia.elove.activity.SystemMsgActivity;
import com.cyvonia.elove.entity.NotifyModel;

import java.util.List;

/**
 * 消息中心（2.6）：聊天消息、系统消息、活动通知、资讯四个入口，各自显示未读数。
 * 系统、活动、资讯的未读来自参数 "message"（NotifyModel），聊天的未读来自环信会话。
 */
public class MessageFragment2_6 extends Fragment implements View.OnClickListener {

    private TextView tv_chat_num;
    private TextView tv_sys_num;
    private TextView tv_act_num;
    private TextView tv_article_num;

    /**
     * Stays null when there are no arguments; onClick changes it in place to clear counts, and
     * showUnreadNum reads it on every resume.
     */
    private NotifyModel model;
    //系统消息会话id（最后一条消息带扩展字段 type 的单聊会话）
    private String sysConversationId;

    public MessageFragment2_6() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_2_6, container, false);
        tv_chat_num = (TextView) view.findViewById(R.id.tv_chat_num);
        tv_sys_num = (TextView) view.findViewById(R.id.tv_sys_num);
        tv_act_num = (TextView) view.findViewById(R.id.tv_act_num);
        tv_article_num = (TextView) view.findViewById(R.id.tv_article_num);
        view.findViewById(R.id.rl_chat_msg).setOnClickListener(this);
        view.findViewById(R.id.rl_sys_msg).setOnClickListener(this);
        view.findViewById(R.id.rl_act_msg).setOnClickListener(this);
        view.findViewById(R.id.rl_article_msg).setOnClickListener(this);
        view.findViewById(R.id.rl_order_msg).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            model = (NotifyModel) getArguments().getSerializable("message");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showUnreadNum();
    }

    /**
     * With no model, the three model-based badges are set to 0, which hides them instead of
     * leaving earlier text visible.
     */
    private void showUnreadNum() {
        setNum(tv_chat_num, countChatUnread());
        if (model != null) {
            setNum(tv_sys_num, sizeOf(model.getmSysList()));
            setNum(tv_act_num, sizeOf(model.getmActList()));
            setNum(tv_article_num, sizeOf(model.getmArticleList()));
        } else {
            setNum(tv_sys_num, 0);
            setNum(tv_act_num, 0);
            setNum(tv_article_num, 0);
        }
    }

    /**
     * 统计单聊会话的未读数，同时找出系统消息会话
     */
    private int countChatUnread() {
        int count = 0;
        // Reset on each pass so the id of a conversation that no longer qualifies is not kept.
        // When several conversations qualify, the last one iterated wins.
        sysConversationId = null;
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Group chats are skipped here; EaseHxHelper.unreadGroupMsg counts them separately.
            if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                continue;
            }
            EMMessage lastMessage = conversation.getLastMessage();
            // A conversation whose last message carries a non-empty "type" string attribute is
            // treated as the system conversation, and its unread messages are left out of the chat
            // badge. Example: A has 3 unread and is plain, B has 2 unread and is tagged, so the
            // badge shows 3 and sysConversationId is B's id.
            if (lastMessage != null && !TextUtils.isEmpty(lastMessage.getStringAttribute("type", ""))) {
                sysConversationId = conversation.conversationId();
            } else {
                count += conversation.getUnreadMsgCount();
            }
        }
        return count;
    }

    /**
     * A null list counts as 0, the same as an empty one.
     */
    private int sizeOf(List<Integer> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * Zero or a negative number hides the badge; above 99 the text is capped, so 150 shows "99+"
     * and 42 shows "42".
     */
    private void setNum(TextView tv, int num) {
        if (num > 0) {
            tv.setText(num > 99 ? "99+" : String.valueOf(num));
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * 打开对应的页面；系统、活动、资讯进入后该类通知视为已读
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_chat_msg:
                intent = new Intent(getActivity(), RecentMsgActivity.class);
                break;
            case R.id.rl_sys_msg:
                //系统消息来自服务器，有环信系统会话时进入后标记为已读
                intent = new Intent(getActivity(), SystemMsgActivity.class);
                // Can be null when the last onResume found no tagged conversation.
                intent.putExtra("conversation", sysConversationId);
                if (model != null) {
                    // Clearing the list makes sizeOf return 0 on the next onResume, which hides
                    // the badge.
                    model.setmSysList(null);
                }
                break;
            case R.id.rl_act_msg:
                intent = new Intent(getActivity(), MyActActivity.class);
                if (model != null) {
                    model.setmActList(null);
                }
                break;
            case R.id.rl_article_msg:
                intent = new Intent(getActivity(), NewsActivity.class);
                if (model != null) {
                    model.setmArticleList(null);
                }
                break;
            // The order row has no badge and clears nothing; it only opens the screen.
            case R.id.rl_order_msg:
                intent = new Intent(getActivity(), OrderManagementActivity.class);
                break;
            // Unknown ids return early, so startActivity is reached only with an assigned intent.
            default:
                return;
        }
        startActivity(intent);
    }
}
