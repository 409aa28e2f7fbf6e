/*
 * A Fragment that shows the account's conversations in an EaseConversationList. It owns one
 * conversationList instance, which is handed to the view once in setUpView and afterwards only
 * cleared and refilled by refresh, so the view's adapter sees each reload. Reloads come from
 * onResume while the fragment is visible, from refresh calls and from handler messages 10000 and
 * 10001. Loading leaves out empty conversations and sorts the rest by last message time, newest
 * first.
 */
package com.cyvonia.elove.widget.hx_widget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvonia.elove.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 环信会话列表界面：列出当前账号有消息的会话，最近的在前。
 * onActivityCreated 中依次调用 initView、setUpView，子类可覆写并先调用 super；
 * 数据变化时调用 refresh，回到界面时也会刷新。
 */
public class EaseConversationListFragment extends Fragment {
    /** 群组有未读消息 */
    private static final int MSG_GROUP_UNREAD = 10000;
    /** 群组消息已全部读过 */
    private static final int MSG_GROUP_READ = 10001;

    protected EaseConversationList conversationListView;
    protected List<EMConversation> conversationList = new ArrayList<>();

    /**
     * 群组未读数变化（10000 有未读、10001 无未读）时重新加载会话列表，使未读数与之一致
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The handler uses the main Looper, so refresh updates the list on the UI thread even
            // when the message was posted from another thread.
            switch (msg.what) {
                case MSG_GROUP_UNREAD:
                case MSG_GROUP_READ:
                    refresh();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recentmsg_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because setUpView uses the conversationListView it finds.
        initView();
        setUpView();
    }

    protected void initView() {
        // The layout must contain an EaseConversationList with id list; getView() already returns
        // the view from onCreateView at this point.
        conversationListView = (EaseConversationList) getView().findViewById(R.id.list);
    }

    protected void setUpView() {
        // The list is refilled in place rather than replaced, because the view keeps this exact
        // instance.
        conversationList.clear();
        conversationList.addAll(loadConversationList());
        conversationListView.init(conversationList);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        // Drops pending messages so the handler does not refresh a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 重新加载会话并刷新列表
     */
    public void refresh() {
        // Calls made before initView are ignored.
        if (conversationListView == null) {
            return;
        }
        conversationList.clear();
        conversationList.addAll(loadConversationList());
        conversationListView.refresh();
    }

    /**
     * 有消息的会话，按最后一条消息的时间从新到旧
     */
    private List<EMConversation> loadConversationList() {
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Conversations with no messages are left out.
            if (conversation.getAllMsgCount() != 0) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation c1, EMConversation c2) {
                long t1 = c1.getLastMessage().getMsgTime();
                long t2 = c2.getLastMessage().getMsgTime();
                // Compares instead of subtracting, which avoids overflow when narrowing a long to
                // an int. Example: t1 200 and t2 100 return -1, putting c1 first.
                return t1 == t2 ? 0 : (t1 > t2 ? -1 : 1);
            }
        });
        return list;
    }
}
