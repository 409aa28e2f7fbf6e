/*
 * Tests recommendations, other users' profiles, visitors, the nearby map and list, the location
 * setting and the nightly match, all driven through the UI. Each start of the app is preceded by
 * loggedIn, which copies a user record and the membership card info into the preferences that the
 * log-in screen would write. The profile helper adds an IM log-in and opens another user's profile
 * directly. Expected values such as match percentages and visit times are worked out with the same
 * helpers the app or server use, so they follow the store's data. The map tests wait for markers,
 * zoom out and tap at the users' centre point to reach a cluster.
 */
package com.cyvonia.elove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.cyvonia.elove.activity.FindYoursHerActivity;
import com.cyvonia.elove.activity.LocateSettingActivity;
import com.cyvonia.elove.activity.LoginActivity;
import com.cyvonia.elove.activity.MainActivity;
import com.cyvonia.elove.activity.MemberCardActivity;
import com.cyvonia.elove.activity.NearByListActivity;
import com.cyvonia.elove.activity.NearbyMapActivity;
import com.cyvonia.elove.activity.NearbySearchActivity;
import com.cyvonia.elove.activity.OtherPersonCenterActivity;
import com.cyvonia.elove.activity.OtherPreVideoActivity;
import com.cyvonia.elove.activity.PlayVideoActivity;
import com.cyvonia.elove.activity.ReportUserActivity;
import com.cyvonia.elove.activity.SysRecommendActivity;
import com.cyvonia.elove.activity.TimedPushActivity;
import com.cyvonia.elove.activity.ViewOrLikeMeActivity;
import com.cyvonia.elove.util.AbDateUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.util.VipJudgeUtil;
import com.cyvonia.elove.widget.HorizontalListView;
import com.cyvonia.elove.widget.WheelView;
import com.google.android.flexbox.FlexboxLayout;
import com.hyphenate.chat.EMClient;

import cn.jpush.android.api.JPushInterface;

import eloveserver.StartActions;
import eloveserver.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;

/** Recommendations, other users' profiles, visitors, nearby people and the nightly match. */
public class PeopleTest extends AppTest {
    /** What a log-in stores for the user (LoginActivity), then a start of the app. */
    @Override
    protected Driver startedBefore(String userid) {
        // The preferences have to be written before the app starts, because the start reads them.
        loggedIn(userid);
        return super.startedBefore(userid);
    }

    /**
     * An id with no user record, such as the empty guest id, stores only the userid and nothing
     * else.
     */
    private void loggedIn(String userid) {
        SpUtils.setString("userid", userid);
        JSONObject user = user(userid);
        if (user == null) {
            return;
        }
        SpUtils.setString("sex", user.getString("sex"));
        SpUtils.setInt("kind", user.getIntValue("kind"));
        SpUtils.setInt("bean", user.getIntValue("bean"));
        // The card info has a personal part and an enter part, each giving a membership, an expire
        // flag and a deadline, which are stored under the keys exactly as they are written.
        JSONObject info = StartActions.membershipCardInfo(user);
        JSONObject person = info.getJSONObject("personal");
        JSONObject enter = info.getJSONObject("enter");
        SpUtils.setString("vip_person_kind", person.getString("membership"));
        SpUtils.setString("vip_person_time_is_in", person.getString("expire"));
        SpUtils.setString("vip_person_time", person.getString("deadline"));
        SpUtils.setString("vip_enter_kind", enter.getString("membership"));
        SpUtils.setString("vip__enter_time_is_in", enter.getString("expire"));
        SpUtils.setString("vip_enter_time", enter.getString("deadline"));
        // The long deadline is derived from both cards together, the same way the app derives it
        // after a log-in.
        SpUtils.setString("vip_long_time", VipJudgeUtil.vipLongTime(person.getString("membership"),
                enter.getString("membership"), person.getString("expire"), enter.getString("expire"),
                person.getString("deadline"), enter.getString("deadline")));
    }

    /** The profile of otherid opened by a logged-in user (chat logged in too, as after the start). */
    private Driver profile(String userid, String otherid) {
        loggedIn(userid);
        // Opening the profile directly skips the start, so the IM log-in the start would do is
        // done here.
        login(userid);
        return driver.start(new Intent(context, OtherPersonCenterActivity.class).putExtra("otherid", otherid));
    }

    private void assertShows(String text) {
        // The described screen is the failure message, so a missing text shows what was on screen.
        String screen = driver.describe();
        assertTrue(screen, screen.contains(text));
    }

    // ---- home

    @Test
    public void homeShowsCardsAndRowsThatOpenProfiles() {
        startedBefore("10001");
        // The expected percentage is computed from the two user records, so the assertion follows
        // the store's data.
        int match = StartActions.match(user("10001"), user("10003"));
        assertShows("匹配度 " + match + "% | 王雪");
        driver.tap("rl_recommend");
        assertShows("同城推荐 | 林晓 | 王雪 | 默默关注我的人");
        driver.tap("赵婷");
        assertTrue(driver.current() instanceof OtherPersonCenterActivity);
        assertEquals("赵婷", driver.text("tv_nikeName"));
    }

    @Test
    public void homeSendsGuestsToLogInAndNonMembersToTheCards() {
        // The empty id is a guest, who is sent to log in on tapping any card.
        startedBefore("").tap("林晓");
        assertTrue(driver.current() instanceof LoginActivity);
        driver = new Driver();
        // 10003 is logged in but not a member, so a tap on a card offers the member cards.
        startedBefore("10003").tap("吴涛");
        assertShows("您还不是会员,是否现在购买会员卡？");
        driver.tap("去购买");
        assertTrue(driver.current() instanceof MemberCardActivity);
    }

    // ---- recommendation lists

    @Test
    public void theFateTestResultLeadsToTheSystemRecommendationsBestMatchesFirst() {
        // The chain answers the fate test and then asks for the matching users.
        startedBefore("10001").tap("ll_saylove").tap("rl_emotion_test").tap("在家看书").tap("有默契").tap("查看有缘人");
        assertTrue(driver.current() instanceof SysRecommendActivity);
        assertShows("有缘人");
        assertShows("王雪 | 30岁/165cm/硕士 | 上海市 | 匹配度" + StartActions.match(user("10001"), user("10003")) + "%");
        driver.tap("孙悦");
        assertTrue(driver.current() instanceof OtherPersonCenterActivity);
        assertEquals("孙悦", driver.text("tv_nikeName"));
    }

    @Test
    public void findYoursHerListsMatchesAndKeepsProfilesFromUsersUnderReview() {
        loggedIn("10001");
        driver.start(new Intent(context, FindYoursHerActivity.class));
        assertShows("我的TA");
        driver.tap("王雪");
        assertTrue(driver.current() instanceof OtherPersonCenterActivity);
        driver = new Driver();
        loggedIn("10007");
        // With ifac set to 1, tapping a row keeps the list open and shows a toast instead of the
        // profile.
        SpUtils.setString("ifac", "1");
        driver.start(new Intent(context, FindYoursHerActivity.class)).tap("林晓");
        assertTrue(driver.current() instanceof FindYoursHerActivity);
        assertEquals(context.getString(R.string.view_more_information), toast());
    }

    // ---- another user's profile

    @Test
    public void profileShowsTheUserAndKeepsTheVisit() {
        // The visit count is read before opening, so the check holds whatever earlier visits
        // exist.
        int before = visitsOf("10002", "10001");
        profile("10001", "10002");
        assertEquals("林晓", driver.text("tv_nikeName"));
        assertEquals("爱看书，爱烘焙，周末喜欢去郊外走走。", text(R.id.txt_introduce));
        // Text views found by id, because these labels are checked as a whole.
        assertEquals("礼物(已收到3个礼物)", text(R.id.tv_gift_title));
        assertEquals("聊天", text(R.id.tv_handle_focus));
        FlexboxLayout hobbies = driver.current().findViewById(R.id.flex_hobby);
        assertEquals(3, hobbies.getChildCount());
        assertEquals(3, ((HorizontalListView) driver.current().findViewById(R.id.horizon_listview)).getAdapter().getCount());
        // Opening the profile adds one to the visitor's existing entry.
        assertEquals(before + 1, visitsOf("10002", "10001"));
    }

    /**
     * Returns the num of visitor's entry in userid's visits, or 0 when there is no visits array or
     * no entry.
     */
    private int visitsOf(String userid, String visitor) {
        JSONArray visits = user(userid).getJSONArray("visits");
        for (int i = 0; visits != null && i < visits.size(); i++) {
            if (visitor.equals(visits.getJSONObject(i).getString("userid"))) {
                return visits.getJSONObject(i).getIntValue("num");
            }
        }
        return 0;
    }

    @Test
    public void aBannedUsersProfileCloses() {
        startedBefore("10001").tap("rl_recommend").tap("郑敏");
        // A banned user's profile shows the toast and closes at once.
        assertEquals("该用户被封禁", toast());
        assertFalse(driver.current() instanceof OtherPersonCenterActivity);
    }

    @Test
    public void acceptingALikeMakesFriends() {
        profile("10001", "10004");
        // 10004 already likes 10001, so the button offers to accept; accepting turns it into chat
        // and records the follow.
        assertEquals("接受心动", text(R.id.tv_handle_focus));
        driver.tap("rl_focus_talk");
        assertEquals("聊天", text(R.id.tv_handle_focus));
        assertTrue(server.store().follows("10001", "10004"));
    }

    @Test
    public void theLikeButtonWantsAMemberAndAnotherUser() {
        // A non-member tapping like gets the purchase prompt, and one's own profile refuses with a
        // toast.
        profile("10003", "10002").tap("rl_focus_talk");
        assertShows("会员购买提示");
        driver = new Driver();
        profile("10001", "10001").tap("rl_focus_talk");
        assertEquals("仅可以给他人送礼物哦~", toast());
    }

    @Test
    public void aGiftCostsBeansAndShowsOnTheProfile() {
        profile("10001", "10005");
        // With no relation in either direction, the button offers a gift.
        assertEquals("送礼物", text(R.id.tv_handle_focus));
        driver.tap("rl_focus_talk");
        assertEquals("百豆:120", driver.text("tv_redbean"));
        driver.tap("[钻戒]");
        assertEquals("百豆数量不足，请先去我的百豆充值哦~", toast());
        // The chocolate takes 120 down to 90, so it costs 30, and the message typed is stored as
        // the gift's remarks.
        driver.tap("[巧克力]").type("et_saylove", "你好").tap("赠送");
        assertEquals("赠送成功", toast());
        assertEquals(90, user("10001").getIntValue("bean"));
        assertEquals(90, SpUtils.getInt("bean"));
        JSONObject gift = (JSONObject) user("10005").getJSONArray("gifts").get(0);
        assertEquals("g2", gift.getString("giftid"));
        assertEquals("你好", gift.getString("remarks"));
        // The gift heading is refreshed on the profile after sending.
        assertEquals("礼物(已收到1个礼物)", text(R.id.tv_gift_title));
    }

    @Test
    public void blockingAUserAsksFirst() {
        // Block sits in the top-right menu and needs confirming; it lands in both the server
        // blacklist and the IM blacklist.
        profile("10001", "10008").tap("img_rightBtn").tap("屏蔽");
        assertShows("确定要屏蔽此用户吗?");
        driver.tap("确定");
        assertEquals("屏蔽成功", toast());
        assertTrue(user("10001").getJSONArray("blacklist").contains("10008"));
        assertTrue(EMClient.getInstance().contactManager().getBlackListUsernames().contains("10008"));
    }

    @Test
    public void sharingACardCountsTheShare() {
        profile("10001", "10008").tap("img_rightBtn").tap("分享").tap("微信");
        assertEquals("分享成功", toast());
        // A share through WeChat adds one to the shared user's count, which starts from none.
        assertEquals(1, user("10008").getIntValue("shares"));
    }

    @Test
    public void anIntroVideoDownloadsAndPlays() {
        profile("10001", "10002").tap("tv_invite");
        assertTrue(driver.current() instanceof OtherPreVideoActivity);
        View preview = driver.current().findViewById(R.id.iv_preview);
        // The preview appears only once the video has downloaded, so the test waits for it.
        driver.until(() -> preview.getVisibility() == View.VISIBLE);
        assertEquals("林晓", driver.text("tv_nickname"));
        driver.tap("iv_preview");
        assertTrue(driver.current() instanceof PlayVideoActivity);
    }

    @Test
    public void noVideoMeansAnInvitationOrAnError() {
        // With no video, 10003 gets an invitation, and a second tap is refused; 10006's video
        // fails to load, giving the error toast on the preview screen.
        profile("10001", "10003").tap("tv_invite");
        assertEquals("邀请已发送，等待对方上传视频", toast());
        assertTrue(user("10003").getJSONArray("invites").contains("10001"));
        driver.tap("tv_invite");
        assertEquals("您已经邀请过对方了，请耐心等待", toast());
        driver = new Driver();
        profile("10001", "10006").tap("tv_invite");
        assertTrue(driver.current() instanceof OtherPreVideoActivity);
        assertEquals("获取视频失败", toast());
    }

    @Test
    public void aReportNeedsAReason() {
        profile("10001", "10007").tap("img_rightBtn").tap("举报");
        assertTrue(driver.current() instanceof ReportUserActivity);
        driver.tap("rl_right_tv");
        assertEquals("请输入举报理由", toast());
        // The reason is trimmed, so the padded text is stored without its spaces.
        driver.type("edt_introduce", "  发广告  ").tap("rl_right_tv");
        assertTrue(driver.current() instanceof OtherPersonCenterActivity);
        JSONObject report = (JSONObject) user("10007").getJSONArray("reports").get(0);
        assertEquals("10001", report.getString("userid"));
        assertEquals("发广告", report.getString("reason"));
    }

    // ---- visitors

    @Test
    public void visitorsAreListedLatestFirst() {
        JSONObject visit = (JSONObject) user("10001").getJSONArray("visits").get(0);
        // a day and an hour ago: shown as its date and time whenever the test runs, still the latest visit
        visit.put("time", Store.format(new Date(System.currentTimeMillis() - 25 * 3600000L), Store.TIME));
        loggedIn("10001");
        driver.start(new Intent(context, ViewOrLikeMeActivity.class));
        // The heading count is the size of the visits array.
        assertShows("我的访客(" + user("10001").getJSONArray("visits").size() + ")");
        // The expected time is formatted from yyyy-MM-dd HH:mm into MM-dd HH:mm by the same
        // utility the row uses.
        assertShows("林晓 | " + AbDateUtil.formatDateStr2Desc(visit.getString("time"), "yyyy-MM-dd HH:mm", "MM-dd HH:mm")
                + "访问了你的主页 | 共2次");
        assertEquals(View.VISIBLE, likeMark("林晓"));
        assertEquals(View.GONE, likeMark("孙悦"));
        driver.tap("孙悦");
        assertTrue(driver.current() instanceof OtherPersonCenterActivity);
    }

    /** The visibility of the like mark in the visitor row of nickname. */
    private int likeMark(String nickname) {
        ListView list = driver.current().findViewById(R.id.lv_likeuser);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (nickname.equals(((TextView) row.findViewById(R.id.txt_nickname)).getText().toString())) {
                return row.findViewById(R.id.iv_like).getVisibility();
            }
        }
        throw new AssertionError("no row of " + nickname);
    }

    // ---- nearby

    /**
     * Waits until the map shows a marker for each of the users (their avatars load first), zooms it
     * out to level 8 and taps it where the marker of the users' cluster is.
     */
    private void tapMapAt(JSONObject... users) {
        MapView map = driver.current().findViewById(R.id.map);
        // Markers appear only after their avatars load, so the count is polled until it matches.
        driver.until(() -> markers(map.getMap()) == users.length);
        // Zoom-out taps are repeated a fixed number of times, so the end level depends on the
        // map's starting zoom.
        for (int i = 0; i < 11; i++) {
            driver.tap("rl_del");
        }
        // The centre is the mean position; for latitudes 31.0 and 31.2, each divided by 2 as it is
        // added, lat is 15.5 + 15.6 = 31.1.
        double lat = 0;
        double lng = 0;
        for (JSONObject user : users) {
            lat += user.getDoubleValue("lat") / users.length;
            lng += user.getDoubleValue("lng") / users.length;
        }
        // The projection turns the centre into screen pixels for the touch events.
        Point point = map.getMap().getProjection().toScreenLocation(new LatLng(lat, lng));
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap on the cluster marker.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point.x, point.y, 0));
        driver.settle();
    }

    /** The markers on the map (the stand-in keeps them package-private). */
    private static int markers(BaiduMap map) {
        // getOverlays is not public, so it is called by reflection; any reflection failure is
        // rethrown as IllegalStateException.
        try {
            Method overlays = BaiduMap.class.getDeclaredMethod("getOverlays");
            overlays.setAccessible(true);
            return ((List<?>) overlays.invoke(map)).size();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void nearbyPeopleClusterOnTheMapAndListOpensProfiles() {
        startedBefore("10001").tap("rl_left");
        assertTrue(driver.current() instanceof NearbyMapActivity);
        // 10002 and 10003 form one cluster, whose tap opens a list of both.
        tapMapAt(user("10002"), user("10003"));
        assertTrue(driver.describe(), driver.current() instanceof NearByListActivity);
        assertShows("附近人(2)");
        assertShows("林晓");
        // Back on the map, the same cluster is tapped again to reach a profile from the list.
        driver.back();
        tapMapAt(user("10002"), user("10003"));
        assertTrue(driver.describe(), driver.current() instanceof NearByListActivity);
        driver.tap("王雪");
        assertTrue(driver.current() instanceof OtherPersonCenterActivity);
    }

    @Test
    public void withoutACompanyPositionTheMapAsksForOne() {
        // rl_recommend switches the map to the company position, which 10001 has not set.
        startedBefore("10001").tap("rl_left").tap("rl_recommend");
        assertShows("未检测到您的位置信息，请上传");
        driver.tap("去上传");
        assertTrue(driver.current() instanceof LocateSettingActivity);
        // flag 1 tells the location screen it is setting the company position.
        assertEquals("1", driver.current().getIntent().getStringExtra("flag"));
    }

    @Test
    public void withoutAPositionOfMyOwnTheMapButtonsDoNothing() {
        // 10002 has no position of their own; once the prompt is put off, zoom and locate leave
        // the map screen in place.
        startedBefore("10002").tap("rl_left");
        assertShows("未检测到您的位置信息，请上传");
        driver.tap("稍后").tap("rl_add").tap("rl_del").tap("rl_ding");
        assertTrue(driver.current() instanceof NearbyMapActivity);
    }

    @Test
    public void theFilterNarrowsNearbyPeople() {

        startedBefore("10001").tap("rl_left").tap("rl_msg").tap("筛选");
        assertTrue(driver.current() instanceof NearbySearchActivity);
        driver.tap("rlay_distance");
        ((WheelView) driver.find("wv_common")).setDefault(0);
        driver.tap("confirm_common").tap("确认");
        assertTrue(driver.current() instanceof NearbyMapActivity);
        tapMapAt(user("10002"));
        assertTrue(driver.describe(), driver.current() instanceof OtherPersonCenterActivity);
        assertEquals("林晓", driver.text("tv_nikeName"));
    }

    @Test
    public void anUnsetFilterComesBackEmpty() {
        loggedIn("10001");
        driver.start(new Intent(context, NearbySearchActivity.class)).tap("rlay_sex");
        ((WheelView) driver.find("wv_common")).setDefault(1);
        driver.tap("confirm_common");
        assertEquals("女", driver.text("txt_sex"));
        Activity search = driver.current();
        driver.tap("确认");
        // The search screen finishes with a result, so its intent is read from the activity after
        // the confirm tap.
        Intent result = shadowOf(search).getResultIntent();
        assertEquals("0", result.getStringExtra("sex"));
        assertEquals("", result.getStringExtra("distance"));
        assertEquals("", result.getStringExtra("age"));
    }

    @Test
    public void aCompanyPositionIsSetAndCleared() {
        startedBefore("10001").tap("rl_left").tap("rl_msg").tap("设置公司的位置");
        assertTrue(driver.current() instanceof LocateSettingActivity);
        assertEquals("上海市", driver.text("tv_city"));
        String address = driver.text("tv_addr_detail");
        assertFalse(address.isEmpty());
        driver.tap("tv_sure");
        assertTrue(driver.current() instanceof NearbyMapActivity);
        // The company position is stored under key 1, the same value as the flag.
        JSONObject company = user("10001").getJSONObject("positions").getJSONObject("1");
        // Latitude is compared within 0.001 of the expected value.
        assertEquals(31.2304, company.getDoubleValue("lat"), 0.001);
        assertEquals(address, company.getString("position"));
        driver.tap("rl_recommend");
        // Once a company position exists, the company view no longer prompts for one.
        assertFalse(driver.describe(), driver.describe().contains("未检测到您的位置信息"));
        driver.tap("rl_msg").tap("设置公司的位置").tap("rl_right_tv").tap("清除位置并退出");
        assertEquals("位置已清除", toast());
        assertTrue(driver.current() instanceof NearbyMapActivity);
        // Clearing removes the key 1 entry from the user's positions.
        assertNull(user("10001").getJSONObject("positions").getJSONObject("1"));
    }

    @Test
    public void locationSettingChecksThePointAndTheSearch() {
        loggedIn("10001");
        // With location permission denied, no point is picked, so confirming is refused.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        driver.start(new Intent(context, LocateSettingActivity.class).putExtra("flag", "1")).tap("tv_sure");
        assertEquals("请选择地点后进行设置", toast());
        ((EditText) driver.find("et_search")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        driver.settle();
        assertEquals("搜索错误，请稍后搜索", toast());
    }

    // ---- nightly match

    /** The push service delivers a nightly match and the user taps its notification. */
    private void pushed(String extras) {
        JPushInterface.openNotification(context, extras);
        driver.settle();
    }

    @Test
    public void theNightlyMatchIsLikedOnce() {
        startedBefore("10001");
        // Empty extras still open the match screen, which shows that night's match.
        pushed("{}");
        assertTrue(on(TimedPushActivity.class));
        assertShows("王雪");
        driver.tap("心动");
        assertTrue(driver.current() instanceof MainActivity);
        assertTrue(server.store().follows("10001", "10003"));
        // Liking records a referral for the matched user along with the follow.
        JSONObject referral = (JSONObject) user("10001").getJSONArray("referrals").get(0);
        assertEquals("10003", referral.getString("otherid"));
        // A second notification on the same day is refused with the toast, and Home stays open.
        pushed("{}");
        assertEquals("每晚八点钟准时推荐你的缘分，当天有效，请不要再错过了哦~", toast());
        assertTrue(driver.current() instanceof MainActivity);
    }

    @Test
    public void aNotificationWithTheUserShowsItAndCanBePassed() {
        startedBefore("10008");
        // The extras carry the match's avatar, name, sex, age, kind and id, and the screen shows
        // them as they are.
        pushed("{\"avatar\": \"" + server.url() + "/files/avatar_10005.png\", \"name\": \"孙悦\", \"sex\": \"0\","
                + " \"age\": \"28\", \"kind\": \"-1\", \"otherId\": \"10005\"}");
        assertEquals("孙悦", driver.text("tv_line_one"));
        // sex 0 shows as 女, followed by two spaces and the age.
        assertEquals("女  28岁", driver.text("tv_line_two"));
        driver.tap("错过");
        assertTrue(driver.current() instanceof MainActivity);
        JSONObject referral = (JSONObject) user("10008").getJSONArray("referrals").get(0);
        // Passing records a referral of type 0 and no follow.
        assertEquals("0", referral.getString("type"));
        assertFalse(server.store().follows("10008", "10005"));
    }
}
