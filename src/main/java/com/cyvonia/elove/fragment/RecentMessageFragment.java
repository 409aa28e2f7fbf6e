/*
 * Shows the recent chat conversations from the Hyphenate client on top of the inherited
 * conversation-list fragment. initView binds the list and the no-data layout and installs the
 * handlers. A tap on a non-group conversation opens either a chat screen or a system-message
 * screen, chosen by the last message's "type" attribute. A long press on a plain conversation
 * offers to delete it. A local broadcast and the delete action both call the inherited refresh().
 * setUpView toggles the no-data layout. The static instance, like the broadcast receiver, is set
 * up in onActivityCreated and cleared in onDestroy.
 */
package com.cyvonia.elove.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.cyvonia.elove.R;
import com.cyvonia.elove.activity.ChatActivity;
import com.cyvonia.elove.activity.MainActivity;
import com.cyvonia.elove.activity.SystemMsgActivity;
import com.cyvonia.elove.util.EaseHxHelper;
import com.cyvonia.elove.widget.hx_widget.EaseConversationList;
import com.cyvonia.elove.widget.hx_widget.EaseConversationListFragment;

public class RecentMessageFragment extends EaseConversationListFragment {
    private View view;
    /**
     * Non-null only between onActivityCreated and onDestroy, so other code reading it must check
     * for null.
     */
    public static RecentMessageFragment instance;
    /**
     * Codes posted to the inherited handler when the page becomes visible, one for each state of
     * the unread group-message count.
     */
    private static final int SYS_MORE_GROUPDATA = 10000;
    private static final int SYS_DEL_GROUPDATA = 10001;
    private RelativeLayout rlay_nodata;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver broadcastReceiver;
    /**
     * startSingleChat declares locals with these same names, so it never writes these fields.
     */
    private String nikename;//昵称
    private String avatar;//头像
    /**
     * Both views are looked up again from each new dialog window on every long press.
     */
    private LinearLayout del_conversation;
    private LinearLayout cancel_del_conversation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initView finds its child views through it, so initView relies on
        // onCreateView having run first.
        view = inflater.inflate(R.layout.recentmsg_fragment_layout, container, false);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The two branches cover every count, so exactly one message is posted each time the
            // page becomes visible: a count of 3 posts SYS_MORE_GROUPDATA, and a count of 0 posts
            // SYS_DEL_GROUPDATA.
            if (EaseHxHelper.unreadGroupMsg != 0) {
                handler.sendEmptyMessage(SYS_MORE_GROUPDATA);
            } else if (EaseHxHelper.unreadGroupMsg == 0) {
                handler.sendEmptyMessage(SYS_DEL_GROUPDATA);
            }
        }
    }

    //广播刷新“消息”界面
    private void registerBroadCastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        // A broadcast is received only if its sender uses exactly this action string.
        intentFilter.addAction("com.cyvonia.elove.OTHER_UREADMSG_ACTION");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //重新刷新会话列表
                refresh();
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void initView() {
        super.initView();
        rlay_nodata = (RelativeLayout) view.findViewById(R.id.rlay_nodata);
        // Assigns the inherited list field from this fragment's own layout after super.initView()
        // has run.
        conversationListView = (EaseConversationList) view.findViewById(R.id.list);
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes the inherited conversationList, and taps on group chats are
                // ignored.
                EMConversation conversation = conversationList.get(position);
                //判断是否为群聊消息
                if (conversation.getType() != EMConversation.EMConversationType.GroupChat) {
                    handleSingleConversation(conversation);
                }
            }
        });
        conversationListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                final EMConversation conversation = conversationList.get(position);
                // Only conversations whose last message has no "type" attribute get the delete
                // dialog. For the others the long press is still consumed, but nothing is shown.
                String type = conversation.getLastMessage().getStringAttribute("type", "");
                if (TextUtils.isEmpty(type)) {
                    // show() comes before setContentView, because an AlertDialog installs its own
                    // content when first shown, which would replace a layout set earlier.
                    final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                    dialog.show();
                    Window window = dialog.getWindow();
                    window.setContentView(R.layout.longclick_choice);
                    //删除此会话
                    del_conversation = (LinearLayout) window.findViewById(R.id.del_conversation);
                    cancel_del_conversation = (LinearLayout) window.findViewById(R.id.cancel_del_conversation);
                    del_conversation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //删除和某个user会话，如果需要保留聊天记录，传false
                            EMClient.getInstance().chatManager().deleteConversation(conversation.getUserName(), true);
                            dialog.dismiss();
                            refresh();
                            if (MainActivity.instance != null) {
                                MainActivity.instance.updateUnreadLabel();
                            }
                        }
                    });
                    //取消
                    cancel_del_conversation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
                // Returning true consumes the long press, so no ordinary tap is delivered after
                // it.
                return true;
            }
        });
    }

    private void handleSingleConversation(EMConversation conversation) {
        //环信扩展消息
        String type = conversation.getLastMessage().getStringAttribute("type", "");
        if (TextUtils.isEmpty(type)) {
            //单聊
            startSingleChat(conversation);
        } else {
            //进入系统消息
            startHxPushActivity(conversation);
        }
    }

    private void startHxPushActivity(EMConversation conversation) {
        // A conversation with no messages opens nothing.
        if (conversation.getAllMsgCount() != 0) {
            Intent intent = new Intent(getActivity(), SystemMsgActivity.class);
            intent.putExtra("conversation", conversation.getUserName());
            startActivity(intent);
        }
    }

    private void startSingleChat(EMConversation conversation) {
        if (conversation.getAllMsgCount() != 0) {
            EMMessage lastMessage = conversation.getLastMessage();
            String avatar;
            String nikename;
            // The name and avatar of the other party are taken from the last message. If this user
            // sent it, the receive_* attributes describe the other party; if it arrived, the
            // send_* attributes do. Missing attributes become empty strings.
            if (lastMessage.direct() == EMMessage.Direct.SEND) {
                avatar = lastMessage.getStringAttribute("receive_avatar", "");
                nikename = lastMessage.getStringAttribute("receive_name", "");
            } else {
                avatar = lastMessage.getStringAttribute("send_avatar", "");
                nikename = lastMessage.getStringAttribute("send_name", "");
            }
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtra("nikeName", nikename);
            intent.putExtra("avatar", avatar);
            intent.putExtra("userId", conversation.getUserName());
            // chatType 1 is passed to ChatActivity for these one-to-one conversations.
            intent.putExtra("chatType", 1);
            startActivity(intent);
        }
    }

    @Override
    protected void setUpView() {
        super.setUpView();
        // The no-data layout is shown when the inherited list is null or empty, and hidden
        // otherwise.
        if (conversationList == null || conversationList.isEmpty()) {
            rlay_nodata.setVisibility(View.VISIBLE);
        } else {
            rlay_nodata.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The receiver is registered here and removed in onDestroy through broadcastManager, so
        // onDestroy depends on this method having run.
        registerBroadCastReceiver();
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance != null) {
            instance = null;
        }
        broadcastManager.unregisterReceiver(broadcastReceiver);
    }
}
