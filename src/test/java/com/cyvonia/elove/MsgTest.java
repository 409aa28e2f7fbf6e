/*
 * Tests the message centre, recent conversations, system messages, chat, gifts, relation tabs and
 * the blacklist, partly through the UI driver and partly by posting straight to the server's
 * mobile actions. Before each test, the setup logs into the in-memory IM as every user in turn to
 * delete conversations and unblock users, and then logs in as 10001. The receive helper fakes an
 * incoming chat message by sending one whose sender is overwritten. Assertions check the screen,
 * the server's user records and the IM state together.
 */
package com.cyvonia.elove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.activity.ChatActivity;
import com.cyvonia.elove.activity.ContactListActivity;
import com.cyvonia.elove.activity.MsgActivity;
import com.cyvonia.elove.activity.MyRelationPersonActivity;
import com.cyvonia.elove.activity.PreviewVideoActivity;
import com.cyvonia.elove.activity.RecentMsgActivity;
import com.cyvonia.elove.activity.SystemMsgActivity;
import com.cyvonia.elove.util.SpUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.controller.EaseUI;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The message centre, conversations, system messages, chat and gifts, relations and the blacklist. */
public class MsgTest extends AppTest {
    /** Empties the in-memory IM (every user's conversations and blacklist), then logs in as 10001 (陈宇). */
    @Before
    public void emptyTheChatService() throws Exception {
        // The user ids are copied out of the server's store before the loop, which then logs in as
        // each one.
        List<String> users = new ArrayList<>(server.store().users.keySet());
        EMClient im = EMClient.getInstance();
        for (String user : users) {
            // Conversations and the blacklist are read for the current IM user, so each user has
            // to be logged in before their data can be emptied.
            login(user);
            for (String id : im.chatManager().getAllConversations().keySet()) {
                im.chatManager().deleteConversation(id, true);
            }
            for (String blocked : im.contactManager().getBlackListUsernames()) {
                im.contactManager().removeUserFromBlackList(blocked);
            }
        }
        // Notification counts left by an earlier test would otherwise carry into this one.
        EaseUI.getInstance().getNotifier().reset();
        // Runs last, so every test starts with 10001 as the current user.
        logInAs("10001");
    }

    /**
     * Writes the preference keys the app reads for the current user, using the key names as they
     * are, and then logs the IM in as the same user.
     */
    private void logInAs(String userid) {
        JSONObject user = user(userid);
        SpUtils.setString("userid", userid);
        SpUtils.setString("nikename", user.getString("nickname"));
        // The stored avatar is the file URL on the server, not the bare file name from the user
        // record.
        SpUtils.setString("avatar", server.store().fileUrl(user.getString("avatar")));
        SpUtils.setInt("bean", user.getIntValue("bean"));
        login(userid);
    }

    /** Another user's app sends text to the logged-in user, with the attributes the chat screen adds. */
    private EMMessage receive(String from, String text, String... attributes) {
        // The recipient is the current user and the sender is then overwritten, so the message
        // reaches the current user's conversation as an incoming one.
        EMMessage message = EMMessage.createTxtSendMessage(text, EMClient.getInstance().getCurrentUser());
        message.setFrom(from);
        JSONObject sender = user(from);
        // An id missing from the store gets no name or avatar attributes.
        if (sender != null) {
            message.setAttribute("send_name", sender.getString("nickname"));
            message.setAttribute("send_avatar", server.store().fileUrl(sender.getString("avatar")));
        }
        // Extra attributes are read as key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < attributes.length; i += 2) {
            message.setAttribute(attributes[i], attributes[i + 1]);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        // Lets the app handle the new message before the test looks at the screen.
        driver.settle();
        return message;
    }

    private static EMConversation conversationWith(String user) {
        // The map is keyed by the other user's id; a missing conversation gives null, which the
        // delete test relies on.
        return EMClient.getInstance().chatManager().getAllConversations().get(user);
    }

    /**
     * Posts a raw JSON body to /mobile/<action> on the test server and parses the full response
     * body as a JSON object.
     */
    private static JSONObject post(String action, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/mobile/" + action).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // For an error status, HttpURLConnection throws an IOException here, which fails the test.
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            // Reads until read returns -1 at end of stream, appending only the bytes filled in by
            // each read.
            for (int count; (count = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, count);
            }
        }
        return JSON.parseObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
    }

    private static void assertVisible(boolean visible, View view) {
        // Hidden means GONE here; an INVISIBLE view fails the check.
        assertEquals(visible ? View.VISIBLE : View.GONE, view.getVisibility());
    }

    /** 10001, a member, starts the app and taps Home's message button: the message centre. */
    private Driver messageCentre() {
        // 10001's membership deadline is stored before the start, so Home treats the user as a
        // member.
        SpUtils.setString("vip_long_time", personalDeadline("10001"));
        startedBefore("10001").tap("rl_msg");
        assertTrue(driver.current() instanceof MsgActivity);
        return driver;
    }

    @Test
    public void messageCentreCountsUnreadAndOpensTheChats() {
        receive("10002", "在吗？");
        receive("10002", "周末有空吗");
        messageCentre();
        // Two messages from one sender count as 2 unread.
        assertEquals("2", driver.text("tv_chat_num"));
        // Only chat messages exist, so the system, activity and article counters stay hidden.
        for (int id : new int[]{R.id.tv_sys_num, R.id.tv_act_num, R.id.tv_article_num}) {
            assertVisible(false, driver.current().findViewById(id));
        }
        driver.tap("rl_chat_msg");
        assertTrue(driver.current() instanceof RecentMsgActivity);
        assertTrue(shows("林晓") && shows("周末有空吗"));
    }

    @Test
    public void recentConversationsOpenTheChatAndDeleteOnLongPress() {
        receive("10002", "周末有空吗");
        messageCentre().tap("rl_chat_msg");
        assertEquals("1", driver.text("tv_conversation_unread"));
        // Tapping the row, found by its nickname, opens the chat.
        driver.tap("林晓");
        assertTrue(driver.current() instanceof ChatActivity);
        assertEquals("林晓", driver.text("ease_title"));
        assertTrue(shows("周末有空吗"));
        // Opening the chat marks the conversation read in the IM as well.
        assertEquals(0, conversationWith("10002").getUnreadMsgCount());
        driver.back();
        assertVisible(false, driver.current().findViewById(R.id.tv_conversation_unread));
        ListView list = (ListView) driver.find("list");
        // The long press is fired through the list's listener at position 0, the only row.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        driver.settle().tap("del_conversation");
        assertNull(conversationWith("10002"));
        assertFalse(shows("周末有空吗"));
    }

    @Test
    public void systemMessagesAreListedAndCleared() {
        systemMessages("10001");
        assertTrue(driver.current() instanceof SystemMsgActivity);
        // The list shows the follow notice and the activity heading, but not the article title
        // checked next.
        assertTrue(shows("王雪") && shows("王雪关注了你，去看看她吧") && shows("活动消息"));
        assertFalse(shows("第一次约会聊什么？"));
        driver.tap("活动「单身交友茶话会」已取消");
        assertEquals("取消的活动不可查看", toast());
        // Clearing goes through a confirmation dialog before the server list is emptied.
        driver.tap("rl_right");
        assertTrue(shows("确定要清空推送信息么？"));
        driver.tap("确定");
        assertTrue(user("10001").getJSONArray("sysMsgs").isEmpty());
        assertVisible(true, driver.find("rlay_nodata"));
        assertFalse(shows("王雪关注了你，去看看她吧"));

    }

    /** 林晓 asks 陈宇 from his profile to record a video: the invitation is one of his system messages. */
    @Test
    public void anInvitationToRecordAVideoIsASystemMessageOfTheInvited() {
        SpUtils.setString("vip_long_time", personalDeadline("10002"));
        startedBefore("10002").tap("陈宇").tap("tv_invite");
        assertEquals("邀请已发送，等待对方上传视频", toast());
        // A fresh driver starts over as 10001 after 10002 sends the invitation.
        driver = new Driver();
        systemMessages("10001").tap("林晓邀请你录制视频认证");
        assertTrue(driver.current() instanceof PreviewVideoActivity);
    }

    @Test
    public void aFriendRowOpensTheChatWhereMessagesGoBothWays() {
        driver.start(new Intent(context, MyRelationPersonActivity.class));
        driver.tap("林晓");
        assertTrue(driver.current() instanceof ChatActivity);
        driver.type("ease_et_sendmessage", "周六一起去徒步吗？").tap("ease_btn_send");
        EMMessage sent = conversationWith("10002").getLastMessage();
        assertEquals("周六一起去徒步吗？", ((EMTextMessageBody) sent.getBody()).getMessage());
        // SUCCESS shows the IM accepted the message typed on the chat screen.
        assertEquals(EMMessage.Status.SUCCESS, sent.status());
        assertEquals("陈宇", sent.getStringAttribute("send_name", ""));
        // The chat screen adds receive_name, with the other user's nickname, to outgoing text.
        assertEquals("林晓", sent.getStringAttribute("receive_name", ""));
        receive("10002", "好呀，几点出发？");
        assertTrue(shows("周六一起去徒步吗？") && shows("好呀，几点出发？"));
        // The reply arrives while the chat is open, so it never counts as unread.
        assertEquals(0, conversationWith("10002").getUnreadMsgCount());
        // The send button is enabled only once a location has been resolved, so the test waits for
        // it.
        driver.tap("ease_btn_more").tap("位置").until(() -> driver.find("ease_btn_location_send").isEnabled());
        driver.tap("ease_btn_location_send");
        EMMessage location = conversationWith("10002").getLastMessage();
        assertEquals(EMMessage.Type.LOCATION, location.getType());
        assertEquals("林晓", location.getStringAttribute("receive_name", ""));
        assertTrue(shows(((EMLocationMessageBody) location.getBody()).getAddress()));
    }

    @Test
    public void aGiftInTheChatCostsItsPriceInBeans() {
        JSONObject me = user("10001");
        int beans = me.getIntValue("bean");
        // The chat is opened directly with the extras it reads: chat type 1, the other user's id,
        // nickname and an empty avatar.
        driver.start(new Intent(context, ChatActivity.class).putExtra("chatType", 1).putExtra("userId", "10002")
                .putExtra("nikeName", "林晓").putExtra("avatar", ""));
        driver.tap("ease_btn_more").tap("礼物");
        assertEquals("百豆:" + beans, driver.text("tv_redbean"));
        // The ring costs more than the balance, so it is refused with a toast and no beans change.
        driver.tap("[钻戒]");
        assertEquals("百豆数量不足，请先去我的百豆充值哦~", toast());
        driver.tap("[玫瑰]").tap("赠送");
        assertEquals("赠送成功", toast());
        // The rose costs 10 beans, and both the server record and the cached preference drop by
        // that amount.
        assertEquals(beans - 10, me.getIntValue("bean"));
        assertEquals(beans - 10, SpUtils.getInt("bean"));
        JSONArray received = user("10002").getJSONArray("gifts");
        // The newest gift is the last one in the recipient's list.
        JSONObject gift = received.getJSONObject(received.size() - 1);
        assertEquals("10001", gift.getString("from"));
        assertEquals("g1", gift.getString("giftid"));
        EMMessage message = conversationWith("10002").getLastMessage();
        // A gift travels as a text message with msg_type set to gift.
        assertEquals("【玫瑰】", ((EMTextMessageBody) message.getBody()).getMessage());
        assertEquals("gift", message.getStringAttribute("msg_type", ""));
    }

    @Test
    public void relationTabsListFriendsFansAndFollowsOrNoData() {
        driver.start(new Intent(context, MyRelationPersonActivity.class));
        // The relation screen opens on the friends tab.
        assertTrue(shows("林晓") && !shows("孙悦"));
        driver.tap("粉丝");
        assertTrue(shows("王雪") && shows("赵婷") && !shows("孙悦"));
        driver.tap("关注");
        assertTrue(shows("孙悦") && !shows("王雪"));
        // 10005 has no relations, so every tab falls back to the no-data view.
        logInAs("10005");
        driver.start(new Intent(context, MyRelationPersonActivity.class));
        assertVisible(true, driver.find("rlay_nodata"));
    }

    @Test
    public void blacklistRowsAreUnblockedAfterConfirming() throws Exception {
        // The blacklist is seeded through the IM, not through the server.
        EMClient.getInstance().contactManager().addUserToBlackList("10006", false);
        EMClient.getInstance().contactManager().addUserToBlackList("10007", false);
        // Type 4 selects the blacklist; the server's contactlist action uses the same type below.
        driver.start(new Intent(context, ContactListActivity.class).putExtra("type", "4"));
        assertTrue(shows("我的黑名单") && shows("李强") && shows("周航"));
        driver.tap("李强");
        assertTrue(shows("确定要取消屏蔽此用户吗?"));
        driver.tap("确定");
        JSONArray blacklist = user("10001").getJSONArray("blacklist");
        assertFalse(blacklist.contains("10006"));
        // Unblocking removes the user from the IM blacklist too, leaving only 10007.
        assertEquals(Collections.singletonList("10007"), EMClient.getInstance().contactManager().getBlackListUsernames());
        assertFalse(shows("李强"));
        // 10007 is dropped from the server list only, so the next unblock is refused and the row
        // stays.
        blacklist.remove("10007");
        driver.tap("周航").tap("确定");
        assertEquals("对方不在您的黑名单中", toast());
        assertTrue(shows("周航"));
    }

    @Test
    public void friendaddFollowsBlocksAndRefusesRepeats() throws Exception {
        // action 1 is sent as a number here and action 3 as a string below; the server accepts
        // both forms.
        String follow = "{\"userID\":\"10003\",\"otherID\":\"10008\",\"action\":1}";
        assertEquals("1", post("friendadd", follow).getString("retcode"));
        assertEquals("您已经心动过了", post("friendadd", follow).getString("explanation"));
        assertTrue(server.store().follows("10003", "10008"));
        String block = "{\"userID\":\"10003\",\"otherID\":\"10007\",\"action\":\"3\"}";
        assertEquals("1", post("friendadd", block).getString("retcode"));
        assertEquals("您已经屏蔽了对方", post("friendadd", block).getString("explanation"));
        // The reverse direction is refused once 10003 has blocked 10007.
        assertEquals("对方已经屏蔽了您",
                post("friendadd", "{\"userID\":\"10007\",\"otherID\":\"10003\",\"action\":1}").getString("explanation"));
        assertEquals("不能对自己操作哦~",
                post("friendadd", "{\"userID\":\"10003\",\"otherID\":\"10003\",\"action\":1}").getString("explanation"));
        // Type 4 lists 10003's blocked users, now just the one blocked above.
        JSONObject blocked = post("contactlist", "{\"userID\":\"10003\",\"type\":\"4\"}");
        assertEquals("周航", blocked.getJSONArray("message").getJSONObject(0).getString("nickname"));
    }

    @Test
    public void systemMessagesPageAndGiftsCheckTheirUsers() throws Exception {
        // pageindex starts at 1, and pagesize is sent as a string.
        JSONObject first = post("infocenternew", "{\"userID\":\"10002\",\"pageindex\":1,\"pagesize\":\"10\"}");
        assertTrue(first.getJSONArray("message").toString().contains(server.store().fileUrl("news_n1.html")));
        // With ten per page, asking for page 2 gets retcode 114.
        assertEquals("114", post("infocenternew", "{\"userID\":\"10002\",\"pageindex\":2,\"pagesize\":\"10\"}")
                .getString("retcode"));
        assertEquals("仅可以给他人送礼物哦~",
                post("gift/giftsend", "{\"userid\":\"10002\",\"otherid\":\"10002\",\"recid\":\"g1\"}").getString("explanation"));
        // otherid must be a user id; a nickname is not found.
        assertEquals("用户不存在",
                post("gift/giftsend", "{\"userid\":\"10002\",\"otherid\":\"林晓\",\"recid\":\"g1\"}").getString("explanation"));
    }
}
