/*
 * Opens the wallet screens as a chosen user against the server store, then checks what they show
 * and what the store's wallet records hold afterwards. A purchase is tested in two halves. First
 * the app leaves an unpaid bill (state "0") and returns from Alipay or WeChat Pay with nothing
 * paid. Then WalletActions.pay marks that bill paid in the store, and the screen, opened again,
 * shows the raised balance or the later deadline. The private helpers log a user in through the
 * preferences, read a wallet array from the store's user record, and click inside a list row.
 */
package com.cyvonia.elove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.activity.BillDetailActivity;
import com.cyvonia.elove.activity.CommonH5Activity;
import com.cyvonia.elove.activity.GiftDetailListActivity;
import com.cyvonia.elove.activity.MainActivity;
import com.cyvonia.elove.activity.MarkerVipServiceDetailActivity;
import com.cyvonia.elove.activity.MemberCardActivity;
import com.cyvonia.elove.activity.MyBaidouActivity;
import com.cyvonia.elove.activity.MyConsumeListActivity;
import com.cyvonia.elove.activity.MyGiftActivity;
import com.cyvonia.elove.activity.MyRedbeanActivity;
import com.cyvonia.elove.activity.MyVipServiceListActivity;
import com.cyvonia.elove.activity.BaidouDetailListActivity;
import com.cyvonia.elove.activity.PayForRedbeanActivity;
import com.cyvonia.elove.activity.ReasonListOrInputActivity;
import com.cyvonia.elove.activity.RedbeanListActivity;
import com.cyvonia.elove.activity.VipCardBuyHistoryActivity;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.wxapi.WXPayEntryActivity;

import eloveserver.Store;
import eloveserver.WalletActions;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Membership, 百豆, coins, bills, matchmaker services, gifts and pay results, and the rules they rest on. */
public class WalletTest extends AppTest {
    /** Main with the user logged in, on the Me tab (which saves the user's beans and membership). */
    private Driver meTab(String userid) {
        // The user counts as logged in by the userid saved in the preferences, so it is set before
        // Main starts.
        SpUtils.setString("userid", userid);
        // ll_more opens the Me tab, which saves the user's beans and membership to the
        // preferences, as the vip_person_time check later relies on.
        return driver.start(new Intent(context, MainActivity.class)).tap("ll_more");
    }

    private JSONArray wallet(String userid, String key) {
        // Reads the array under key, such as bills, codes or services, from the wallet object of
        // the user's record in the server store.
        return user(userid).getJSONObject("wallet").getJSONArray(key);
    }

    private JSONObject lastBill(String userid) {
        JSONArray bills = wallet(userid, "bills");
        // The newest bill is taken to be the last one in the array. On an empty array the index is
        // -1 and the read fails.
        return bills.getJSONObject(bills.size() - 1);
    }

    /**
     * row counts the children currently laid out in the list, not adapter positions. After the
     * click, settle lets the resulting work run.
     */
    private void tapRow(String list, int row, int view) {
        ((RecyclerView) driver.find(list)).getChildAt(row).findViewById(view).performClick();
        driver.settle();
    }

    @Test
    public void buyingACardLeavesAnUnpaidOrderAndAPaidOneExtendsTheMembership() {
        // The deadline is read before buying, so the check after payment can add the month card's
        // 30 days to it.
        String deadline = personalDeadline("10001");
        meTab("10001").tap("rl_card");
        assertTrue(driver.current() instanceof MemberCardActivity);
        assertTrue(shows("到期时间:" + deadline, "月卡", "￥68", "续费"));
        // Row 1 is the month card priced at ￥68, and its buy button creates the order.
        tapRow("rv_member_card", 1, R.id.tv_buy);
        JSONObject bill = lastBill("10001");
        assertEquals("月卡", bill.getString("title"));
        // State 0 is an unpaid bill.
        assertEquals("0", bill.getString("state"));
        // Coming back from Alipay with nothing paid leaves the saved membership deadline
        // unchanged.
        waitForAlipay();
        assertEquals(deadline, SpUtils.getString("vip_person_time"));

        // Paying the bill in the store is what extends the membership.
        assertTrue(WalletActions.pay(server.store(), bill.getString("recid")));
        // The expected deadline is the old one plus 30 days. It is parsed and formatted in Store's
        // date pattern, and Calendar carries the month and year over.
        Calendar extended = Calendar.getInstance();
        extended.setTime(Store.parse(deadline, Store.DATE));
        extended.add(Calendar.DAY_OF_MONTH, 30);
        String newDeadline = Store.format(extended.getTime(), Store.DATE);
        assertEquals(newDeadline, personalDeadline("10001"));
        // Reopening the card screen makes it load the new deadline.
        driver.back().tap("rl_card");
        assertTrue(shows("到期时间:" + newDeadline));
    }

    @Test
    public void buyHistoryListsTheCardOrders() {
        meTab("10001").tap("rl_card").tap("购买记录");
        assertTrue(driver.current() instanceof VipCardBuyHistoryActivity);
        assertTrue(shows("体验卡", "￥9.9", "已完成"));
        // The history lists card orders only, so a 百豆 order such as 300百豆 is expected to be
        // absent.
        assertFalse(shows("300百豆"));
    }

    @Test
    public void aTrialCardIsSoldOnceAndEachCardShowsItsPrivileges() {
        // Counting the bills first shows that the refused trial purchase adds no bill.
        int bills = wallet("10001", "bills").size();
        meTab("10001").tap("rl_card");
        // Row 0 is the trial card, which 10001 has already bought, as the 体验卡 order in the buy
        // history shows.
        tapRow("rv_member_card", 0, R.id.tv_buy);
        assertEquals("体验卡每人只能购买一次", toast());
        assertEquals(bills, wallet("10001", "bills").size());
        // tv_quan opens the row's privileges description.
        tapRow("rv_member_card", 0, R.id.tv_quan);
        assertTrue(shows("特权说明"));
    }

    @Test
    public void buyingBaidouLeavesAnUnpaidOrderAndAPaidOneRaisesTheBalance() {
        meTab("10002").tap("rl_baidou");
        assertTrue(driver.current() instanceof MyBaidouActivity);
        // User 10002 starts with 60 百豆.
        assertEquals("60", driver.text("tv_num"));
        // The ￥30 package is the 300百豆 order.
        driver.tap("￥30");
        JSONObject bill = lastBill("10002");
        assertEquals("300百豆", bill.getString("title"));
        assertEquals("0", bill.getString("state"));
        waitForAlipay();
        // After the unpaid return, the balance shown is still 60.
        assertEquals("60", driver.text("tv_num"));

        assertTrue(WalletActions.pay(server.store(), bill.getString("recid")));
        // Payment adds the 300 to the 60 in the user's bean field: 60 + 300 = 360.
        assertEquals(360, user("10002").getIntValue("bean"));
        driver.back().tap("rl_baidou");
        assertEquals("360", driver.text("tv_num"));
    }

    @Test
    public void baidouStatementListsTheRecords() {
        meTab("10001").tap("rl_baidou").tap("rl_right_tv");
        assertTrue(driver.current() instanceof BaidouDetailListActivity);
        // Each record appears with its signed amount, for example -170 for an activity signup and
        // +300 for a 百豆 purchase.
        assertTrue(shows("活动报名", "-170", "购买百豆", "+300", "赠送礼物-玫瑰", "-10"));
    }

    @Test
    public void ordersListTheBillsAndOpenTheirDetail() {
        meTab("10001").tap("rl_dingdan");
        assertTrue(driver.current() instanceof MyConsumeListActivity);
        // Each bill shows its title and state: a closed 60百豆 bill and a completed 300百豆 one.
        assertTrue(shows("60百豆", "已关闭", "300百豆", "已完成", "￥30"));
        driver.tap("60百豆");
        assertTrue(driver.current() instanceof BillDetailActivity);
        // The detail screen gets the bill's recid as an intent extra, which is expected to be o903
        // for the 60百豆 bill.
        assertEquals("o903", driver.current().getIntent().getStringExtra("recid"));
    }

    @Test
    public void rechargingCoinsByAlipayLeavesAnUnpaidOrder() {
        open("10004", MyRedbeanActivity.class).tap("rl_pay_redbean");
        assertTrue(driver.current() instanceof PayForRedbeanActivity);
        // The rate shown is 10 元宝 per yuan, so 6元 gives 60.
        assertTrue(shows("元宝余额:200", "6元=60元宝"));
        driver.tap("30元");
        // Choosing 30元 updates the exchange line to 300元宝.
        assertEquals("30元=300元宝", driver.text("tv_exchange"));
        driver.tap("tv_pay");
        JSONObject bill = lastBill("10004");
        assertEquals("300元宝", bill.getString("title"));
        assertEquals("0", bill.getString("state"));
        waitForAlipay();
        assertTrue(driver.current() instanceof PayForRedbeanActivity);
        // With nothing paid, the user's bean field stays at the 200 shown as 元宝余额.
        assertEquals(200, user("10004").getIntValue("bean"));
    }

    @Test
    public void oldWalletShowsTheBalanceAndTheStatement() {
        open("10001", MyRedbeanActivity.class);
        // The old wallet shows the same 120 for 10001 that the Me tab shows as 120百豆.
        assertEquals("120个", driver.text("tv_redbean_count"));
        driver.tap("rl_redbean_bill");
        assertTrue(driver.current() instanceof RedbeanListActivity);
        assertTrue(shows("元宝清单", "120个", "充值", "+300", "消费", "-170"));
    }

    @Test
    public void wallet26ShowsCoinsTicketsAndTakesARedeemCode() {
        // The wallet screen reached below shows the nickname saved here.
        SpUtils.setString("nikename", "陈宇");
        // The wallet is reached by tapping the system message about the 170元宝 signup.
        systemMessages("10001").tap("你报名活动消费了170元宝");
        assertTrue(shows("陈宇", "120元宝", "今日获得0元宝", "消费", "-170"));
        driver.tap("ll_my_card");
        // The validity shown on the ticket is activity a6's deadline in the store.
        JSONObject expired = Store.find(server.store().acts, "actid", "a6");
        assertTrue(shows("单身交友茶话会", "活动地点:东城区王府井大街", "30", "有效期:" + expired.getString("deadline")));
        // LOVE2026 is a legal new code, so the submission succeeds, the field is cleared and the
        // code is appended to the wallet's codes.
        driver.type("et_code", "LOVE2026").tap("tv_sure");
        assertEquals("提交成功，客服将在1个工作日内审核完成", toast());
        assertEquals("", driver.text("et_code"));
        JSONArray codes = wallet("10001", "codes");
        assertEquals("LOVE2026", codes.getJSONObject(codes.size() - 1).getString("code"));
    }

    @Test
    public void redeemCodesMustBeGivenLegalAndNew() {
        systemMessages("10001").tap("你报名活动消费了170元宝").tap("ll_my_card").tap("tv_sure");
        assertEquals("请先输入兑换码", toast());
        // A code with a hyphen is refused as not legal.
        driver.type("et_code", "a-b").tap("tv_sure");
        assertEquals("请输入合法的兑换码", toast());
        // SAME01 is submitted once and then typed again.
        driver.type("et_code", "SAME01").tap("tv_sure").type("et_code", "SAME01");
        // Toasts are cleared first, so the null check below means the second submit showed no
        // toast.
        ShadowToast.reset();
        driver.tap("tv_sure");
        assertEquals(null, toast());
        assertEquals("SAME01", driver.text("et_code"));
        // The repeated code stays in the field and is kept only once in the store.
        assertEquals(1, wallet("10001", "codes").stream()
                .filter(code -> "SAME01".equals(((JSONObject) code).getString("code"))).count());
    }

    @Test
    public void aWaitingServiceIsCancelledWithTheChosenReason() {
        meTab("10001").tap("ll_service");
        assertTrue(driver.current() instanceof MyVipServiceListActivity);
        // 10001 has two services: a waiting one and a finished one.
        assertTrue(shows("求助红娘服务", "申请中", "私人红娘服务", "已结束"));
        driver.tap("申请中");
        assertTrue(driver.current() instanceof MarkerVipServiceDetailActivity);
        assertTrue(shows("服务红娘：等待确认中", "林晓", "取消服务"));
        driver.tap("tv_cancel");
        assertTrue(driver.current() instanceof ReasonListOrInputActivity);
        // Confirming with no reason chosen keeps the reason screen open.
        driver.tap("rl_right_tv");
        assertTrue(driver.current() instanceof ReasonListOrInputActivity);
        // Choosing a listed reason and confirming returns to the detail screen with the service
        // cancelled.
        driver.tap("服务费过高").tap("rl_right_tv");
        assertTrue(driver.current() instanceof MarkerVipServiceDetailActivity);
        assertEquals("取消成功", toast());
        assertTrue(shows("已取消", "取消理由：服务费过高"));
        assertEquals(View.GONE, driver.current().findViewById(R.id.tv_cancel).getVisibility());
        JSONObject service = wallet("10001", "services").getJSONObject(0);
        // The first service in the wallet is the one cancelled, and state 2 is what the store
        // holds for it.
        assertEquals("2", service.getString("state"));
        driver.back();
        // Back in the list, the cancelled service shows its new state next to the finished one.
        assertTrue(shows("已取消", "已结束"));
    }

    @Test
    public void anOtherReasonSendsTheTypedText() {
        // Choosing 其他原因 makes the text typed into et_reason the reason that is sent.
        meTab("10002").tap("ll_service").tap("申请中").tap("tv_cancel").tap("其他原因");
        driver.type("et_reason", "已经找到了").tap("rl_right_tv");
        assertEquals("已经找到了", wallet("10002", "services").getJSONObject(0).getString("reason"));
        assertTrue(shows("取消理由：已经找到了"));
    }

    @Test
    public void membersOpenThePrivateMatchmakerPage() {
        // Saving the personal deadline as vip_long_time is what lets 10001 through as a member.
        SpUtils.setString("vip_long_time", personalDeadline("10001"));
        open("10001", MainActivity.class).tap("ll_saylove").tap("rl_person_service");
        assertTrue(driver.current() instanceof CommonH5Activity);
        assertEquals("私人红娘", driver.current().getIntent().getStringExtra("title"));
    }

    @Test
    public void nonMembersAreOfferedACardFirst() {
        // 10003 has no membership, so a prompt offers the card page first.
        open("10003", MainActivity.class).tap("ll_saylove").tap("rl_person_service");
        assertTrue(shows("会员购买提示"));
        driver.tap("去购买");
        assertTrue(driver.current() instanceof MemberCardActivity);
    }

    @Test
    public void myGiftsShowReceivedAndSentAndWhoSentEach() {
        meTab("10001").tap("ll_gift");
        assertTrue(driver.current() instanceof MyGiftActivity);
        // Received gifts are grouped by kind with counts: four roses and one chocolate.
        assertTrue(shows("[玫瑰]", "X 4", "[巧克力]", "X 1"));
        driver.tap("[玫瑰]");
        assertTrue(driver.current() instanceof GiftDetailListActivity);
        // The rose detail lists the senders, 3 from 林晓 and 1 from 王雪, which add up to the 4.
        assertTrue(shows("林晓", "x3", "王雪", "x1"));
        // tv_right_radio switches to sent gifts: one rose and no chocolate.
        driver.back().tap("tv_right_radio");
        assertTrue(shows("[玫瑰]", "X 1"));
        assertFalse(shows("[巧克力]"));
    }

    @Test
    public void weChatPayComesBackCancelledAndAPaidOneShowsTheCoins() {
        // Choosing WeChat Pay without picking an amount creates a 60元宝 bill.
        open("10008", MyRedbeanActivity.class).tap("rl_pay_redbean").tap("rl_wechatpay").tap("tv_pay");
        JSONObject bill = lastBill("10008");
        assertEquals("60元宝", bill.getString("title"));
        assertTrue(bill.getString("prepayid").startsWith("wx"));
        // The return with nothing paid is reported as a cancelled payment.
        assertEquals("已取消支付", toast());
        assertTrue(driver.current() instanceof PayForRedbeanActivity);

        assertTrue(WalletActions.pay(server.store(), bill.getString("recid")));
        // Error code 0 is a successful pay response, given here after the bill has been paid in
        // the store.
        driver.start(new Intent(context, WXPayEntryActivity.class).putExtra("wxapi_command_type", 5)
                .putExtra("wxapi_baseresp_errcode", 0));
        assertEquals("支付成功", toast());
        assertTrue(driver.current() instanceof RedbeanListActivity);
        // 560 is the earlier balance plus the 60 paid.
        assertTrue(shows("560个", "+60"));
        driver.back();
        assertTrue(driver.current() instanceof MyRedbeanActivity);
        assertEquals("560个", driver.text("tv_redbean_count"));
    }

    @Test
    public void emptyListsShowNoData() {
        // 10003 has no bills, records, services or gifts, so each list screen is expected to show
        // its no-data view. The class name labels any failed check.
        for (Class<?> screen : new Class<?>[]{MyConsumeListActivity.class, BaidouDetailListActivity.class,
                MyVipServiceListActivity.class, MyGiftActivity.class}) {
            open("10003", screen);
            assertEquals(screen.getSimpleName(), View.VISIBLE, driver.current().findViewById(R.id.rlay_nodata).getVisibility());
            // Each screen is closed before the next one opens.
            driver.back();
        }
    }

    @Test
    public void payingNeedsAnAmount() {
        // With an empty user id, the screen asks the user to log in but stays open.
        open("", PayForRedbeanActivity.class);
        assertEquals("请先登录", toast());
        // Paying with no amount chosen is refused with a toast.
        driver.tap("tv_pay");
        assertEquals("请选择金额", toast());
    }
}
