/*
 * Drives the app from launch through the test driver, then checks the screens, the shared
 * preferences, the chat client and the server store's events. Each test starts from what the
 * @Before method leaves: user 10001's conversations are deleted and the chat client is logged out.
 * Most tests open Main through startedBefore, with a user id or with an empty one for a logged-out
 * start. Foreground visits are read back from the store's events list, where a visit's outtime is
 * empty until the app goes home.
 */
package com.cyvonia.elove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.activity.LoginActivity;
import com.cyvonia.elove.activity.MainActivity;
import com.cyvonia.elove.activity.SlidingPageActivity;
import com.cyvonia.elove.application.EloveApplication;
import com.cyvonia.elove.util.AppPhoneUtil;
import com.cyvonia.elove.util.EaseHxHelper;
import com.cyvonia.elove.util.SpUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;

/** The app's start, the splash, the slides, the four tabs, the Me tab and the foreground reports. */
public class StartTest extends AppTest {
    /** As after a fresh install: the in-memory chat service keeps no conversations of 10001 from earlier tests. */
    @Before
    public void forgetConversations() {
        // The conversations listed belong to the logged-in user, so 10001 is logged in first. The
        // client is logged out again at the end, so each test's own start decides who is logged
        // in.
        EaseHxHelper.hxLogin("10001");
        // The key set is copied into a new list first, because deleting conversations while
        // iterating the live key set could change it under the iterator.
        for (String id : new ArrayList<>(EMClient.getInstance().chatManager().getAllConversations().keySet())) {
            // The second argument asks for each conversation's messages to be deleted as well.
            EMClient.getInstance().chatManager().deleteConversation(id, true);
        }
        EMClient.getInstance().logout(true);
    }

    @Test
    public void processStartLoadsTheRegionsFromTheAssets() {
        // The regions are loaded after the process starts rather than by the test, so it waits
        // until all five provinces are in before reading them.
        driver.until(() -> EloveApplication.provinceItems.size() == 5);
        assertEquals("北京市", EloveApplication.provinceItems.get(0).getName());
        // Index 2 is the third province, and its first city is expected to be 广州市.
        assertEquals("广州市", EloveApplication.provinceItems.get(2).getCityList().get(0).getName());
    }

    @Test
    public void firstStartShowsTheSlidesThenMain() {
        // The 1200 ms wait lets the splash hand over to the slides.
        driver.launch().waitFor(1200);
        assertTrue(driver.current() instanceof SlidingPageActivity);
        // Taps each slide's caption in turn, and the last slide's button leaves for Main.
        driver.tap("遇见对的人，从这里开始").tap("真实认证，安心交友").tap("立即体验");
        assertTrue(driver.current() instanceof MainActivity);
        // Leaving the slides stores the app's version code under versonCode.
        assertEquals(AppPhoneUtil.getVersionCode(), SpUtils.getString("versonCode"));
    }

    @Test
    public void loggedInStartRefreshesTheUserAndOpensMainOnce() {
        // Starting as 10001 should save the nickname from the server's user record and log the
        // chat client in as that user.
        startedBefore("10001");
        assertTrue(driver.current() instanceof MainActivity);
        assertEquals("陈宇", SpUtils.getString("nikename"));
        assertEquals("10001", EMClient.getInstance().getCurrentUser());
        // Backing out of Main leaving no activity shows that Main was opened once, not stacked
        // twice.
        driver.back();
        assertEquals(null, driver.current());
    }

    @Test
    public void tabsShowWhatTheirFragmentsLoad() {
        // An empty id starts logged out, and the first tab's list is expected to include 林晓.
        startedBefore("");
        assertTrue(driver.describe().contains("林晓"));
        // ll_act, ll_saylove, ll_more and ll_fellfor are the tab buttons, and each check looks for
        // text that tab's fragment loads.
        driver.tap("ll_act");
        assertTrue(driver.describe().contains("西湖骑行"));
        driver.tap("ll_saylove");
        assertTrue(driver.describe().contains("周末去了趟朱家角"));
        driver.tap("ll_more");
        assertEquals("登录/注册", driver.text("tv_login"));
        driver.tap("ll_fellfor");
        assertTrue(driver.describe().contains("推荐"));
    }

    @Test
    public void aMessageForTheUserShowsTheUnreadBadge() {
        startedBefore("10001");
        // The badge view is kept in a variable, so the same view is read before and after the
        // message.
        View badge = driver.current().findViewById(R.id.unread_msg_label);
        assertEquals(View.GONE, badge.getVisibility());
        // The text message is addressed to 10001 with its sender set to 10002, so the chat service
        // delivers it to 10001 as an incoming unread message.
        EMMessage message = EMMessage.createTxtSendMessage("你好", "10001");
        message.setFrom("10002");
        EMClient.getInstance().chatManager().sendMessage(message);
        // settle runs the pending work before the badge is read.
        driver.settle();
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void meTabLoggedOutShowsDashesAndSendsRowsToLogin() {
        // Logged out, the Me tab has no beans or membership to show, so both fields read --.
        startedBefore("").tap("ll_more");
        assertEquals("--", driver.text("tv_num"));
        assertEquals("--", driver.text("tv_time"));
        // A row that needs a user opens the login screen instead.
        driver.tap("rl_profile");
        assertTrue(driver.current() instanceof LoginActivity);
    }

    @Test
    public void meTabLoggedInShowsTheUserBeansAndVip() {
        startedBefore("10001").tap("ll_more");
        assertEquals("陈宇", driver.text("tv_myNikeName"));
        assertEquals("120百豆", driver.text("tv_num"));
        // Containment is used because the membership text holds the personal deadline among other
        // words.
        assertTrue(driver.text("tv_time").contains(personalDeadline("10001")));
    }

    @Test
    public void foregroundAndBackgroundAreReported() {
        startedBefore("10001");
        // The last event is the visit reported when Main came to the foreground. The same
        // JSONObject is kept, so the later change to its outtime is seen through it.
        JSONObject visit = server.store().events.get(server.store().events.size() - 1);
        assertEquals("10001", visit.getString("userid"));
        // An empty outtime marks a visit that is still open.
        assertEquals("", visit.getString("outtime"));
        driver.home();
        assertFalse(visit.getString("outtime").isEmpty());
    }

    @Test
    public void logInReportsTheForegroundThatHomeEnds() {
        startedBefore("").tap("ll_more").tap("tv_login");
        // Counting the events before logging in isolates the visit that the login itself reports.
        int before = server.store().events.size();
        // The phone number 13800000001 with password 123456 logs in as user 10001, as the next
        // checks show.
        driver.type("et_mobile_login", "13800000001").type("et_pwd_login", "123456").tap("tv_login");
        assertTrue(driver.current() instanceof MainActivity);
        assertEquals(before + 1, server.store().events.size());
        JSONObject visit = server.store().events.get(before);
        assertEquals("10001", visit.getString("userid"));
        // home closes that visit, then open brings the app back and starts a second visit with an
        // empty outtime.
        driver.home();
        assertFalse(visit.getString("outtime").isEmpty());
        driver.open();
        assertEquals(before + 2, server.store().events.size());
        assertEquals("", server.store().events.get(before + 1).getString("outtime"));
    }

    @Test
    public void loggedOutUserIsNotReported() {
        // The count is taken before the start, so any visit the logged-out start reported would
        // show as a difference.
        int before = server.store().events.size();
        startedBefore("");
        assertEquals(before, server.store().events.size());
    }
}
