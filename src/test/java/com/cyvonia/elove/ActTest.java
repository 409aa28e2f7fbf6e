/*
 * Drives the app's activity screens through the inherited driver and reads or edits the test
 * server's in-memory store, so each test checks both what a screen shows and what the server
 * recorded. The act and signup helpers look records up in that store. The actTab, orderList and
 * enterpriseActFromItsMessage helpers start the app as a given user and walk to the screen a test
 * needs. The store is reached through a static field, so later tests read the same records. For
 * that reason, tests that change a shared record (a flag, a user's beans, a sign-up list) restore
 * it in a finally block or through paying.
 */
package com.cyvonia.elove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.activity.ActReportActivity;
import com.cyvonia.elove.activity.BillDetailActivity;
import com.cyvonia.elove.activity.CommonActDetailActivity;
import com.cyvonia.elove.activity.CommonH5Activity;
import com.cyvonia.elove.activity.CouponListActivity;
import com.cyvonia.elove.activity.EActDetailActivity2_0_3;
import com.cyvonia.elove.activity.LikeUsersActivity;
import com.cyvonia.elove.activity.LoginActivity;
import com.cyvonia.elove.activity.MainActivity;
import com.cyvonia.elove.activity.MyActActivity;
import com.cyvonia.elove.activity.OrderDetailActivity254;
import com.cyvonia.elove.activity.OrderManagementActivity;
import com.cyvonia.elove.activity.WaitingAndSelectPayTypeActivity254;
import com.cyvonia.elove.activity.WeekendActDetail;
import com.cyvonia.elove.fragment.MyInfoCenterFragment;
import com.cyvonia.elove.util.SpUtils;

import eloveserver.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Act tab, activity details, comments, sign-ups, shares, reports, bills and my activities. */
@Config(qualifiers = "h1600dp")
public class ActTest extends AppTest {
    /** The user ("" = nobody) opens the app, whose Me tab refreshes the user's state, and goes to the Act tab. */
    private Driver actTab(String userid) {
        startedBefore(userid);
        // A logged-out user skips the Me tab, since it is opened only to refresh a logged-in
        // user's state.
        if (!userid.isEmpty()) {
            driver.tap("ll_more");
        }
        return driver.tap("ll_act");
    }

    private static JSONObject act(String actid) {
        // The tests put fields on the returned record and expect the app to see the change, so it
        // is the record the server serves rather than a snapshot.
        return Store.find(server.store().acts, "actid", actid);
    }

    /** The user's latest sign-up of the activity, or null. */
    private static JSONObject signup(String actid, String userid) {
        JSONArray signups = act(actid).getJSONArray("signups");
        // Walks backwards so that when the user signed up more than once, the newest entry is
        // returned.
        for (int i = signups.size() - 1; i >= 0; i--) {
            if (signups.getJSONObject(i).getString("userid").equals(userid)) {
                return signups.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Covers the tab's order, its labels and its omissions, then checks that sign-up and comment
     * send a logged-out user to the login screen.
     */
    @Test
    public void actTabListsTheActivitiesUnderTheWeekendOneAndAsksLoggedOutUsersToLogIn() {
        actTab("");
        String screen = driver.describe();
        // The weekend activity a1 is shown in the header by its deadline line, which is also the
        // text tapped to open it.
        assertTrue(screen.contains("报名截止时间：" + act("a1").getString("deadline")));
        assertTrue(screen.indexOf("西湖骑行") < screen.indexOf("单身交友茶话会"));
        assertTrue(screen.contains("交友派对 | 上海市 | 60人 | 进行中"));
        assertTrue(screen.contains("秋日读书会 | 南京市 | 25人 | 已结束"));
        // This activity is a real record, since 10008's own activity list shows it, but the Act
        // tab does not list it.
        assertFalse(screen.contains("周末桌游之夜"));
        driver.tap("报名截止时间：" + act("a1").getString("deadline"));
        assertTrue(driver.current() instanceof WeekendActDetail);
        assertEquals("周末徒步·佘山相约", driver.text("tv_title"));
        assertEquals("已报名(2)", driver.text("tv_signNum"));
        driver.tap("ll_sign_btn");
        assertTrue(driver.current() instanceof LoginActivity);
        // Waits until the poster image has a drawable before going back to the tab.
        driver.back().until(() -> ((ImageView) driver.find("iv_poster")).getDrawable() != null);
        driver.back().tap("单身交友茶话会").tap("ll_comment_btn");
        assertTrue(driver.current() instanceof LoginActivity);
    }

    @Test
    public void withoutAWeekendActivityTheHeaderSaysSo() {
        // With a1's weekend flag off, the header has nothing to show and a1 moves into the
        // ordinary list; the finally restores the flag because other tests expect a1 in the
        // header.
        act("a1").put("weekend", false);
        try {
            actTab("").tap("iv_poster");
            assertEquals("最近无周末约见，等待下一波吧~", toast());
            assertTrue(driver.describe().contains("周末徒步·佘山相约"));
        } finally {
            act("a1").put("weekend", true);
        }
    }

    @Test
    public void detailShowsTheActivityAsTheUserSeesIt() {
        // The count is read before opening, because opening the detail adds one both in the store
        // and in tv_looknum.
        int scans = act("a5").getIntValue("scans");
        actTab("10008").tap("交友派对");
        assertTrue(driver.current() instanceof CommonActDetailActivity);
        assertEquals(scans + 1, act("a5").getIntValue("scans"));
        assertEquals(String.valueOf(scans + 1), driver.text("tv_looknum"));
        assertEquals("已报名2人 / 限60人", driver.text("tv_sign_num"));
        assertEquals("￥128-￥198", driver.text("tv_money"));
        assertEquals("02161234567", driver.text("tv_contact_phone"));
        assertEquals("评论(2)", driver.text("txt_dcusNum"));
        assertEquals("待付款", driver.text("tv_signStatus"));
        // The two avatar children match the two sign-ups counted in tv_sign_num.
        assertEquals(2, ((LinearLayout) driver.find("ll_signUser")).getChildCount());
        // Neither the address tap nor the contact tap leaves the detail page, as the next
        // assertion checks.
        driver.tap("rl_addr").tap("rl_contact");
        assertTrue(driver.current() instanceof CommonActDetailActivity);
        // 10008 already has an unpaid sign-up here, shown as 待付款, so the button opens that order's
        // bill at ￥128, the low end of ￥128-￥198, instead of the ticket picker.
        driver.tap("ll_sign_btn");
        assertTrue(driver.current() instanceof BillDetailActivity);
        assertEquals("￥128", driver.text("tv_money"));
        assertEquals("确认支付", driver.text("btn_pay"));
    }

    @Test
    public void theAddressWithoutALocationOfTheUserSaysSo() {
        actTab("10008");
        // Location permission is denied after the app has started, so the address tap gets no
        // position and only toasts.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        driver.tap("交友派对").tap("rl_addr");
        assertEquals("未获取到当前位置", toast());
        assertTrue(driver.current() instanceof CommonActDetailActivity);
    }

    @Test
    public void commentReplyAndDeleteOwnComment() {
        // a3 starts with no reviews, so the first comment makes the count 评论(1); empty content is
        // rejected before that.
        actTab("10001").tap("单身交友茶话会").tap("ll_comment_btn");
        driver.tap("dialog_positive");
        assertEquals("请输入评论内容", toast());
        driver.type("discuss_content", "请问可以带朋友吗？").tap("dialog_positive");
        assertEquals("评论成功", toast());
        JSONArray reviews = act("a3").getJSONArray("reviews");
        assertEquals("10001", reviews.getJSONObject(0).getString("userid"));
        assertEquals("评论(1)", driver.text("txt_dcusNum"));
        // Tapping a comment opens a reply whose rduserid is the commenter's id, here 10001
        // answering itself.
        driver.tap("请问可以带朋友吗？").type("discuss_content", "两个人一起报名").tap("dialog_positive");
        assertEquals("10001", reviews.getJSONObject(1).getString("rduserid"));
        assertEquals("评论(2)", driver.text("txt_dcusNum"));
        ListView comments = (ListView) driver.find("lv_dcus");
        // Row 0 on screen is the newer reply, while store index 0 is the older comment, so
        // deleting the row leaves only the first comment.
        assertTrue(comments.getChildAt(0).performLongClick());
        driver.settle().tap("删除");
        assertEquals("删除评论成功", toast());
        assertEquals(1, reviews.size());
        assertEquals("请问可以带朋友吗？", reviews.getJSONObject(0).getString("words"));
        assertEquals("评论(1)", driver.text("txt_dcusNum"));
        // Commenting is allowed for this user, but signing up is refused with a membership prompt.
        driver.tap("ll_sign_btn");
        assertEquals("请先开通正式会员才可以报名活动哦", toast());
    }

    @Test
    public void commentsNeedAMembership() {
        // Without membership, 10003 gets the membership dialog instead of the comment editor, and
        // a5 keeps its 2 reviews.
        actTab("10003").tap("交友派对").tap("ll_comment_btn");
        assertTrue(driver.describe().contains("会员购买提示"));
        assertEquals(2, act("a5").getJSONArray("reviews").size());
    }

    @Test
    public void signUpForAPaidActivityOpensItsBill() {
        actTab("10008").tap("单身交友茶话会");
        assertEquals("我要报名", driver.text("tv_signStatus"));
        // Next without a chosen ticket is refused before any order is created.
        driver.tap("ll_sign_btn").tap("btn_next");
        assertEquals("请选择票价", toast());
        driver.tap("普通票").tap("btn_next");
        assertTrue(driver.current() instanceof BillDetailActivity);
        // The new unpaid sign-up is stored with status "4" and orderState "0"; the later asserts
        // reuse this same object to see that paying changed nothing.
        JSONObject order = signup("a3", "10008");
        assertEquals("4", order.getString("status"));
        assertEquals("0", order.getString("orderState"));
        assertEquals("单身交友茶话会", driver.text("tv_title"));
        assertEquals("￥59", driver.text("tv_money"));
        // Once the countdown first fills the minute field, a just-created order reads 29.
        TextView minutes = driver.current().findViewById(R.id.minContainer);
        driver.until(() -> minutes.getText().length() > 0);
        assertEquals("29", minutes.getText().toString());
        // WeChat Pay only answers with a toast, while Alipay is attempted and returns to the bill
        // with the order still unpaid, so the detail page again shows 待付款.
        driver.tap("rl_wechatpay").tap("ll_footer");
        assertEquals("敬请期待", toast());
        driver.tap("rl_alipay").tap("ll_footer");
        waitForAlipay();
        assertTrue(driver.current() instanceof BillDetailActivity);
        assertEquals("0", order.getString("orderState"));
        driver.back();
        assertEquals("待付款", driver.text("tv_signStatus"));
    }

    @Test
    public void aPaidBillIsNotPaidAgain() {
        // 10001's a5 order is already paid, so the bill is opened directly by its ordernum, with
        // the user id set in prefs instead of logging in.
        JSONObject order = signup("a5", "10001");
        SpUtils.setString("userid", "10001");
        driver.start(new Intent(RuntimeEnvironment.getApplication(), BillDetailActivity.class)
                .putExtra("recid", order.getString("ordernum")));
        assertEquals("支付完成", driver.text("btn_pay"));
        // A paid bill hides its countdown, and its footer tap stays on the bill.
        assertEquals(View.GONE, driver.current().findViewById(R.id.ll_time).getVisibility());
        driver.tap("ll_footer");
        assertTrue(driver.current() instanceof BillDetailActivity);
    }

    @Test
    public void signUpNeedsRealNameAndAFreeOneWaitsForReview() {
        // The real-name type is set to "0" only for the first attempt; the finally restores "1"
        // before the retry.
        JSONObject wu = user("10008");
        wu.put("realnametype", "0");
        try {
            actTab("10008").tap("西湖骑行").tap("ll_sign_btn");
            assertEquals("实名认证后才可以报名活动哦", toast());
        } finally {
            wu.put("realnametype", "1");
        }
        // Going through the Me tab again makes the app refresh the restored real-name state before
        // the second sign-up.
        driver.back().tap("ll_more").tap("ll_act").tap("西湖骑行").tap("ll_sign_btn").tap("免费票").tap("btn_next");
        assertEquals("报名成功，请等待审核", toast());
        // A free ticket skips the bill: the picker closes and the stored sign-up goes straight to
        // status "1", shown as 正在审核.
        assertFalse(shows("选择票价"));
        assertEquals("正在审核", driver.text("tv_signStatus"));
        assertEquals("1", signup("a4", "10008").getString("status"));
    }

    @Test
    public void shareCountsTheShare() {
        // The share count is read first so that the increment after the WeChat share can be
        // checked.
        int shares = act("a5").getIntValue("shares");
        actTab("10008").tap("交友派对").tap("rl_right").tap("分享").tap("微信");
        assertEquals("分享成功", toast());
        assertEquals(shares + 1, act("a5").getIntValue("shares"));
    }

    @Test
    public void reportKeepsTheReason() {
        actTab("10008").tap("交友派对").tap("rl_right").tap("举报");
        assertTrue(driver.current() instanceof ActReportActivity);
        assertEquals("交友派对", driver.text("tv_actTitle"));
        driver.type("edt_report", "活动信息与实际不符");
        // The counter reads 291 after the nine-character reason.
        assertEquals("291", driver.text("txt_num"));
        driver.tap("提交");
        assertTrue(driver.current() instanceof CommonActDetailActivity);
        assertEquals("举报成功，我们会尽快处理", toast());
        // a5 starts without reports, so the new report is at index 0.
        JSONObject report = act("a5").getJSONArray("reports").getJSONObject(0);
        assertEquals("10008", report.getString("userid"));
        assertEquals("活动信息与实际不符", report.getString("reason"));
    }

    @Test
    public void signUpListShowsWhoSignedUp() {
        actTab("10008").tap("交友派对").tap("rl_sign");
        assertTrue(driver.current() instanceof LikeUsersActivity);
        assertEquals("报名用户(2)", driver.text("tvTitle"));
        String screen = driver.describe();
        assertTrue(screen.indexOf("王雪") < screen.indexOf("陈宇"));
        JSONArray signups = act("a5").getJSONArray("signups");
        // The sign-ups are emptied in the store, so only a fresh load from the server can clear
        // the two names; the pull-down proves the list reloads, and the finally restores the
        // original array.
        act("a5").put("signups", new JSONArray());
        try {
            pullDown("likeRefreshView");
            assertFalse(shows("王雪") || shows("陈宇"));
        } finally {
            act("a5").put("signups", signups);
        }
    }

    @Test
    public void myActivitiesListsWhatISignedUpFor() {
        // The Me tab's own ll_act view is clicked through its fragment because the same id, tapped
        // through the driver, opens the Act tab.
        actTab("10008").tap("ll_more");
        for (Fragment fragment : ((MainActivity) driver.current()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyInfoCenterFragment) {
                fragment.getView().findViewById(R.id.ll_act).performClick();
            }
        }
        // The click bypasses the driver's taps, so the driver is settled explicitly to let
        // MyActActivity come up.
        driver.settle();
        assertTrue(driver.current() instanceof MyActActivity);
        String screen = driver.describe();
        assertTrue(screen.contains("交友派对"));
        assertTrue(screen.contains("周末桌游之夜"));
        // 10008 has no sign-up for this activity, so it is left out of the list.
        assertFalse(screen.contains("秋日读书会"));
        driver.tap("交友派对");
        assertEquals("待付款", driver.text("tv_signStatus"));
    }

    /** The member, logged in before, starts the app and goes Home ▸ message button ▸ 我的订单. */
    private Driver orderList(String userid) {
        SpUtils.setString("vip_long_time", personalDeadline(userid));
        startedBefore(userid).tap("rl_msg").tap("我的订单");
        assertTrue(driver.current() instanceof OrderManagementActivity);
        return driver;
    }

    /** Runs a test that pays 10008's order, then puts the order, the beans and the tickets back as they were. */
    private static void paying(Runnable test) {
        JSONObject wu = user("10008");
        // The records are snapshotted as JSON text, which makes deep copies: the test changes
        // nested objects in place, such as an order's status or a ticket's used flag, and a plain
        // reference would change with them.
        String signups = JSON.toJSONString(act("a5").getJSONArray("signups"));
        String wallet = JSON.toJSONString(wu.getJSONObject("wallet"));
        int beans = wu.getIntValue("bean");
        try {
            test.run();
        } finally {
            // Fresh parsed copies are put back, so the next test does not share objects this test
            // changed.
            act("a5").put("signups", JSON.parseArray(signups));
            wu.put("wallet", JSON.parseObject(wallet));
            wu.put("bean", beans);
        }
    }

    /**
     * With 500 beans and a ￥128 order, the page offers -128 beans. The ￥30 coupon lowers that to
     * -98 and leaves ￥0 to pay. After payment, the Me tab shows 500 - 98 = 402.
     */
    @Test
    public void aCouponLowersTheOrderAndBeansPayTheRest() {
        paying(() -> {
            orderList("10008");
            assertTrue(driver.describe().contains("交友派对 | 待支付"));
            driver.tap("交友派对");
            assertTrue(driver.current() instanceof WaitingAndSelectPayTypeActivity254);
            TextView minutes = driver.current().findViewById(R.id.minContainer);
            driver.until(() -> minutes.getText().length() > 0);
            // The order was created before the test, so its countdown is already below the 30 a
            // fresh order starts near.
            assertTrue(Integer.parseInt(minutes.getText().toString()) < 30);
            assertEquals("500", driver.text("tv_redbean_mounts"));
            assertEquals("-128个", driver.text("tv_pay_redbean"));
            driver.tap("rl_coupon");
            assertTrue(driver.current() instanceof CouponListActivity);
            // The coupon list shows the ￥30 coupon with its validity and the full ticket, whose
            // row is labelled by the venue.
            assertTrue(shows("30", "有效期:" + act("a5").getString("deadline"), "活动地点:黄浦区中山东一路"));
            driver.tap("30");
            assertEquals("￥30", driver.text("tv_coupon"));
            assertEquals("-98个", driver.text("tv_pay_redbean"));
            assertEquals("￥0", driver.text("tv_needpay"));
            driver.type("et_name", "吴涛").type("et_company", "星河科技").tap("btn_pay");
            assertEquals("支付成功", toast());
            assertTrue(driver.current() instanceof OrderDetailActivity254);
            assertTrue(shows("支付成功，等待主办方审核", "￥30", "-98个", "吴涛"));
            driver.tap("img_leftBtn");
            assertTrue(driver.describe().contains("交友派对 | 已支付"));
            // Two backs leave the order screens so the Me tab can show the remaining beans.
            assertTrue(driver.back().back().tap("ll_more").describe().contains("402百豆"));
            assertEquals("1", signup("a5", "10008").getString("status"));
        });
    }

    @Test
    public void aFullTicketJoinsWithoutBeans() {
        paying(() -> {
            // Choosing the full ticket, whose row is labelled by the venue, makes the order cost
            // no beans.
            orderList("10008").tap("交友派对").tap("rl_coupon").tap("活动地点:黄浦区中山东一路");
            assertEquals("全票", driver.text("tv_coupon"));
            assertEquals("-0个", driver.text("tv_pay_redbean"));
            driver.type("et_name", "吴涛").type("et_company", "星河科技").tap("btn_pay");
            assertEquals("支付成功", toast());
            assertTrue(driver.current() instanceof OrderDetailActivity254);
            assertTrue(shows("支付成功，等待主办方审核", "全票"));
            // The bean balance stays at 500, and ticket t904 in the wallet is marked used instead.
            assertEquals(500, user("10008").getIntValue("bean"));
            JSONObject ticket = Store.find(user("10008").getJSONObject("wallet").getJSONArray("tickets")
                    .toJavaList(JSONObject.class), "ticket", "t904");
            assertTrue(ticket.getBooleanValue("used"));
        });
    }

    @Test
    public void tooFewBeansAreRefusedAndAlipayOrWeChatLeaveTheRestUnpaid() {
        // Name and company are each required before any payment is attempted.
        orderList("10008").tap("交友派对");
        driver.tap("btn_pay");
        assertEquals("请输入参加活动人的姓名", toast());
        driver.type("et_name", "吴涛").tap("btn_pay");
        assertEquals("请输入推荐公司", toast());
        JSONObject wu = user("10008");
        int beans = wu.getIntValue("bean");
        // Setting 100 beans below the ￥128 price makes the bean payment fail without touching the
        // balance.
        wu.put("bean", 100);
        try {
            driver.type("et_company", "星河科技").tap("btn_pay");
            assertEquals("红豆余额不足", toast());
            assertEquals(100, wu.getIntValue("bean"));
            // Reopening the order reloads the balance: the 100 beans cover 100 of the 128, leaving
            // ￥28.0 for a third-party payment.
            driver.back().tap("交友派对");
            assertEquals("-100个", driver.text("tv_pay_redbean"));
            assertEquals("￥28.0", driver.text("tv_needpay"));
            driver.tap("btn_pay");
            waitForAlipay();
            assertTrue(driver.current() instanceof WaitingAndSelectPayTypeActivity254);
            JSONObject order = signup("a5", "10008");
            // The Alipay attempt has already saved the attendee name and company on the order,
            // although the order stays unpaid.
            assertEquals("吴涛", order.getString("remarknm"));
            assertEquals("星河科技", order.getString("remarkep"));
            // A cancelled WeChat payment also leaves orderState at "0" and the 100 beans unspent.
            driver.tap("rl_wechatpay").tap("btn_pay");
            assertEquals("已取消支付", toast());
            assertEquals("0", order.getString("orderState"));
            assertEquals(100, wu.getIntValue("bean"));
        } finally {
            wu.put("bean", beans);
        }
    }

    @Test
    public void aDecidedOrderShowsItsStateAndIsDeleted() {
        // 10001's a5 order is decided, so it opens the order detail rather than the payment page,
        // and shows 未填 because no name was entered.
        orderList("10001").tap("交友派对");
        assertTrue(driver.current() instanceof OrderDetailActivity254);
        assertEquals("报名成功，请准时参加活动", driver.text("state_prompt"));
        assertEquals("未填", driver.text("tv_name"));
        driver.tap("btn_order");
        assertTrue(driver.describe().contains("确定要删除该订单吗？"));
        driver.tap("dialog_positive");
        assertTrue(driver.current() instanceof OrderManagementActivity);
        // Deleting sets a deleted flag on the sign-up instead of removing it, and the then-empty
        // list shows its no-data view.
        assertTrue(signup("a5", "10001").getBooleanValue("deleted"));
        assertEquals(View.VISIBLE, driver.find("rlay_nodata").getVisibility());
        assertFalse(driver.describe().contains("交友派对"));
    }

    /**
     * The member starts the app, opens the Me tab (which stores the real-name state) and Home, then goes
     * ▸ message button ▸ 系统消息 ▸ the enterprise activity's message.
     */
    private Driver enterpriseActFromItsMessage(String userid) {
        SpUtils.setString("vip_long_time", personalDeadline(userid));
        // The Me tab comes first so the app stores the real-name state; Home (ll_fellfor) holds
        // the message button.
        startedBefore(userid).tap("ll_more").tap("ll_fellfor")
                .tap("rl_msg").tap("系统消息").tap("上海云帆科技有限公司邀请你参加「云帆科技开放日」");
        assertTrue(driver.current() instanceof EActDetailActivity2_0_3);
        return driver;
    }

    @Test
    public void anEnterpriseActivityMessageOpensItsPageWhoseSignUpNeedsARealName() {
        // Opening from the message also counts a view, so the count is read first.
        int scans = act("ea1").getIntValue("scans");
        enterpriseActFromItsMessage("10005");
        assertEquals("云帆科技开放日", driver.text("tv_title"));
        assertEquals("上海云帆科技有限公司", driver.text("tv_holder"));
        assertEquals("已报名1人 / 限50人", driver.text("tv_signnum"));
        assertEquals("免费活动", driver.text("tv_money"));
        assertEquals(String.valueOf(scans + 1), driver.text("tv_looknum"));
        assertEquals(1, ((LinearLayout) driver.find("ll_signUser")).getChildCount());
        assertEquals("我要报名", driver.text("tv_signStatus"));
        driver.tap("ll_signBtn");
        // 10005 has no real name, so sign-up only toasts and the page stays open.
        assertEquals("请先去实名认证", toast());
        assertTrue(driver.current() instanceof EActDetailActivity2_0_3);
        // ea1 starts without reviews, so one comment gives 评论(1), and deleting it empties the
        // stored list again.
        driver.tap("ll_dcusBtn").type("discuss_content", "可以带朋友参观吗？").tap("dialog_positive");
        assertEquals("评论(1)", driver.text("txt_dcusNum"));
        assertTrue(((ListView) driver.find("lv_dcus")).getChildAt(0).performLongClick());
        driver.settle().tap("删除");
        assertEquals("删除评论成功", toast());
        assertTrue(act("ea1").getJSONArray("reviews").isEmpty());

    }

    /** The activity's sign-up page records the sign-up; the refreshed page counts it and waits for review. */
    @Test
    public void theEnterpriseSignUpPageSignsTheUserUp() {
        // This holds the live array. Because ea1 starts with one sign-up, the new one is expected
        // at index 1.
        JSONArray signups = act("ea1").getJSONArray("signups");
        try {
            enterpriseActFromItsMessage("10001").tap("ll_signBtn");
            assertTrue(driver.current() instanceof CommonH5Activity);
            assertEquals("报名活动", driver.current().getIntent().getStringExtra("title"));
            driver.tap("提交报名");
            assertTrue(driver.current() instanceof EActDetailActivity2_0_3);
            assertEquals("已报名2人 / 限50人", driver.text("tv_signnum"));
            assertEquals("正在审核", driver.text("tv_signStatus"));
            assertEquals("10001", signups.getJSONObject(1).getString("userid"));
        } finally {
            // Every 10001 entry is removed so ea1 is back to its single sign-up for the other
            // test.
            signups.removeIf(signup -> "10001".equals(((JSONObject) signup).getString("userid")));
        }
    }
}
