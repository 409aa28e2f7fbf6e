/*
 * Tests the circle feature end to end: the feed on the Find tab, post detail and comments,
 * reports, favourites, publishing and topics. They check both the screens and the server store's
 * live post and topic lists. The lists are copied before each test and refilled after it; the
 * copies hold the same JSON objects, so changes inside a post, such as to its likes, are not
 * undone by that restore. A private login() writes the preferences a login leaves, and then either
 * the app is launched to the Find tab or a post's detail screen is opened directly by its id.
 */
package com.cyvonia.elove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.activity.CircleCommentDetailActivity;
import com.cyvonia.elove.activity.CircleDetailActivity;
import com.cyvonia.elove.activity.CollectCircleActivity;
import com.cyvonia.elove.activity.LoginActivity;
import com.cyvonia.elove.activity.PlayCircleVideoActivity;
import com.cyvonia.elove.activity.PutRecentActivity;
import com.cyvonia.elove.activity.ReportUserActivity;
import com.cyvonia.elove.activity.TopicDetailActivity;
import com.cyvonia.elove.util.AppPhoneUtil;
import com.cyvonia.elove.util.SpUtils;

import eloveserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The Find tab's 缘圈 — feed, likes, post detail, comments, reports, favourites, publishing, topics. */
public class CircleTest extends AppTest {
    /**
     * Shallow copies of the store's lists, taken before each test.
     */
    private List<JSONObject> posts;
    private List<JSONObject> topics;

    @Before
    public void keepStore() {
        posts = new ArrayList<>(server.store().posts);
        topics = new ArrayList<>(server.store().topics);
    }

    /** The seed's posts and topics again: tests publish, delete and clear them. */
    @After
    public void restoreStore() {
        // The same list objects are cleared and refilled, because the server keeps serving from
        // them.
        server.store().posts.clear();
        server.store().posts.addAll(posts);
        server.store().topics.clear();
        server.store().topics.addAll(topics);
    }

    /** The state a login leaves: the user and the end of the membership ("" = none). */
    private void login(String userid, String vipTime) {
        // versonCode marks the app as started before, so a launch goes from the splash straight to
        // Main.
        SpUtils.setString("versonCode", AppPhoneUtil.getVersionCode());
        SpUtils.setString("userid", userid);
        SpUtils.setString("vip_long_time", vipTime);
    }

    /** Main ▸ Find tab, as the member 陈宇 (10001). */
    private Driver findTab() {
        // A far-future membership end makes user 10001 a member, which the like and other
        // member-only actions need.
        login("10001", "2099-01-01");
        return openFind();
    }

    private Driver openFind() {
        // The launch shows the splash, which after 1.2 seconds has gone on to Main; then the Find
        // tab is tapped.
        return driver.launch().waitFor(1200).tap("ll_saylove");
    }

    private Driver detail(String postId) {
        login("10001", "2099-01-01");
        return driver.start(new Intent(context, CircleDetailActivity.class).putExtra("circleid", postId));
    }

    /**
     * Looks a post up by its yuanquanid; the result is null when no post has that id, as after a
     * delete.
     */
    private static JSONObject post(String id) {
        return Store.find(server.store().posts, "yuanquanid", id);
    }

    private static List<JSONObject> comments(JSONObject record, String key) {
        return record.getJSONArray(key).toJavaList(JSONObject.class);
    }

    private Driver scrollTo(String listId, int position) {
        ((RecyclerView) driver.find(listId)).scrollToPosition(position);
        return driver.settle();
    }

    /** Taps the input bar ("写评论..." under a post, "回复..." under a comment), types and sends. */
    private Driver comment(String bar, String text) {
        return driver.tap(bar).type("dialog_comment_content", text).tap("dialog_comment_send");
    }

    // ---- feed and likes

    @Test
    public void feedShowsTheBannerAndPostsAndALikeTogglesOnTheServer() {
        findTab();
        assertTrue(shows("热门话题") && shows("周末去了趟朱家角，古镇的小桥流水真美。") && shows("#周末去哪儿#"));
        // The store's live array, so it shows each change the server makes after a tap.
        JSONArray likes = post("p1").getJSONArray("likes");
        int count = likes.size();
        // User 10001 starts among p1's likers, so the first tap unlikes and the count drops by
        // one; the second tap likes again.
        driver.tap("iv_like");
        assertFalse(likes.contains("10001"));
        assertEquals(String.valueOf(count - 1), driver.text("tv_like_num"));
        driver.tap("iv_like");
        assertTrue(likes.contains("10001"));
        assertEquals(String.valueOf(count), driver.text("tv_like_num"));
    }

    @Test
    public void feedSendsLoggedOutUsersToLoginAndNonMembersToTheCardDialog() {
        // Nobody logged in: a tap on like opens the login screen instead.
        login("", "");
        openFind().tap("iv_like");
        assertTrue(driver.current() instanceof LoginActivity);
        driver.back();
        // User 10003 is logged in with vip_long_time still "", so the like opens the membership
        // dialog and the server's list keeps its size.
        SpUtils.setString("userid", "10003");
        int likes = post("p1").getJSONArray("likes").size();
        driver.tap("iv_like");
        assertTrue(shows("会员购买提示"));
        assertEquals(likes, post("p1").getJSONArray("likes").size());
    }

    @Test
    public void aRefusedLikeShowsTheReasonAndKeepsTheCount() {
        findTab();
        String shown = driver.text("tv_like_num");
        JSONArray likes = post("p1").getJSONArray("likes");
        // Removed on the server only; the row still shows a like, so the tap asks to unlike and
        // the server refuses with a reason.
        likes.remove("10001");
        try {
            driver.tap("iv_like");
            assertEquals("还没有赞过", toast());
            assertEquals(shown, driver.text("tv_like_num"));
        } finally {
            // Put back in finally, because the list restore after the test does not reach inside a
            // post.
            likes.add("10001");
        }
    }

    @Test
    public void aLikeInsideThePostComesBackToTheFeedRow() {
        JSONArray likes = post("p1").getJSONArray("likes");
        int count = likes.size();
        findTab().tap("周末去了趟朱家角，古镇的小桥流水真美。");
        // Position 1 of the detail list is scrolled into view before the like there is tapped.
        scrollTo("rv_comment", 1).tap("iv_like");
        assertFalse(likes.contains("10001"));
        // Up returns to the feed row, which now shows the count changed inside the post.
        driver.up();
        assertEquals(String.valueOf(count - 1), driver.text("tv_like_num"));
        likes.add("10001");
    }

    // ---- post detail

    @Test
    public void aPostOpensWithItsCommentsNewestFirst() {
        findTab().tap("周末去了趟朱家角，古镇的小桥流水真美。");
        assertTrue(driver.current() instanceof CircleDetailActivity);
        assertTrue(shows("林晓") && shows("#周末去哪儿#"));
        // The shown comment count equals the number of comments in the store.
        assertEquals(String.valueOf(post("p1").getJSONArray("comments").size()), driver.text("tv_comment_count"));
        scrollTo("rv_comment", 1);
        assertTrue(shows("上海市·青浦区") && shows("陈宇") && shows("拍得真好！"));
    }

    @Test
    public void theFirstCommentReplyAndDeleteTheOwnComment() {
        // Post p2 starts with no comments, so the page shows the empty text.
        JSONObject p2 = post("p2");
        findTab().tap("理想型：爱笑、爱运动、会照顾自己。");
        assertTrue(shows("暂无评论"));
        comment("写评论...", "我也喜欢爱运动的人");
        assertFalse(shows("暂无评论"));
        // The first comment is stored at index 0 with the commenter's id and text.
        JSONObject mine = comments(p2, "comments").get(0);
        assertEquals("10001", mine.getString("userid"));
        assertEquals("我也喜欢爱运动的人", mine.getString("text"));
        assertEquals("1", driver.text("tv_comment_count"));
        // A tap on the comment's text opens its own detail screen for replies.
        scrollTo("rv_comment", 1).tap("我也喜欢爱运动的人");
        assertTrue(driver.current() instanceof CircleCommentDetailActivity);
        comment("回复...", "周末一起跑步");
        assertEquals("周末一起跑步", comments(mine, "replies").get(0).getString("text"));
        // The reply is stored under the comment; the post's count covers only top-level comments
        // and stays 1.
        assertEquals("1", driver.text("tv_comment_count"));
        driver.back();
        // The user's own comment offers delete; deleting it empties the store's array and the
        // shown count.
        scrollTo("rv_comment", 1).tap("iv_handle").tap("删除");
        assertEquals(0, p2.getJSONArray("comments").size());
        assertEquals("0", driver.text("tv_comment_count"));
        assertFalse(shows("我也喜欢爱运动的人"));
    }

    @Test
    public void anEmptyCommentIsRefusedAndOthersCommentsOfferOnlyAReport() {
        int before = post("p3").getJSONArray("comments").size();
        // An empty send is refused, and the store's count of comments is unchanged.
        detail("p3").tap("写评论...").tap("dialog_comment_send");
        assertEquals("输入内容为空", toast());
        assertEquals(before, post("p3").getJSONArray("comments").size());
        // Closes the input bar so the list below can be tapped.
        driver.tap("tv_hideinput");
        // The comment on p3 is by another user, so the menu offers a report only.
        scrollTo("rv_comment", 1).tap("iv_handle");
        assertTrue(shows("举报"));
        assertFalse(shows("删除"));
    }

    @Test
    public void aPostAndACommentAreReported() {
        // ll_jubao opens the report screen for the post itself.
        detail("p2").tap("ll_jubao");
        assertTrue(driver.current() instanceof ReportUserActivity);
        driver.type("edt_introduce", "广告内容").tap("rl_right_tv");
        assertEquals("举报成功，我们会尽快处理", toast());
        assertTrue(driver.current() instanceof CircleDetailActivity);
        JSONObject report = comments(post("p2"), "reports").get(0);
        assertEquals("10001", report.getString("userid"));
        assertEquals("广告内容", report.getString("reason"));
        driver.back();
        detail("p3");
        // This time the report is made on a comment of p3, through the comment's menu.
        scrollTo("rv_comment", 1).tap("iv_handle").tap("举报").type("edt_introduce", "骚扰").tap("rl_right_tv");
        JSONObject reported = null;
        // The test scans the comments for the one that has a reports array; if more than one has
        // one, the last match wins.
        for (JSONObject comment : comments(post("p3"), "comments")) {
            if (comment.getJSONArray("reports") != null) {
                reported = comment;
            }
        }
        assertNotNull(reported);
        assertEquals("骚扰", comments(reported, "reports").get(0).getString("reason"));
    }

    @Test
    public void aReportNeedsAReasonAndIsTakenOnce() {
        // Without a reason the report is refused, and no reports array is created.
        detail("p4").tap("ll_jubao").tap("rl_right_tv");
        assertEquals("请输入举报理由", toast());
        assertTrue(post("p4").getJSONArray("reports") == null);
        driver.type("edt_introduce", "不实信息").tap("rl_right_tv");
        // A second report by the same user is refused: the screen stays open, and the store keeps
        // one report.
        driver.tap("ll_jubao").type("edt_introduce", "不实信息").tap("rl_right_tv");
        assertEquals("您已经举报过了，我们会尽快处理", toast());
        assertTrue(driver.current() instanceof ReportUserActivity);
        assertEquals(1, post("p4").getJSONArray("reports").size());
    }

    @Test
    public void aPostIsCollectedAndUncollected() {
        // The live collectors array of p4; each tap on iv_favor adds or removes user 10001.
        JSONArray collectors = post("p4").getJSONArray("collectors");
        detail("p4").tap("iv_favor");
        assertTrue(collectors.contains("10001"));
        driver.tap("iv_favor");
        assertFalse(collectors.contains("10001"));
    }

    @Test
    public void aPostIsSharedFromTheBoard() {
        // The share board lists its targets, and a tap on one of them is answered with a success
        // toast.
        detail("p2").tap("iv_share");
        assertTrue(shows("分享到"));
        driver.tap("微信");
        assertEquals("分享成功", toast());
    }

    // ---- publishing

    /** Find ▸ iv_qa_publish, with one picture in the phone's gallery. */
    private Driver publishPage() throws IOException {
        // One picture in the gallery, so the album picker offers exactly one.
        Gallery.holding("gallery_1.png");
        return findTab().tap("iv_qa_publish");
    }

    private Driver pickThePicture() {
        driver.tap("iv_addImg").tap("相册");
        return pickTheFirstPicture();
    }

    private JSONObject newPost(int before) {
        // A new post is appended at the end, so index before is the first new one; the upload is
        // asynchronous, so the test waits for it.
        driver.until(() -> server.store().posts.size() > before);
        return server.store().posts.get(before);
    }

    @Test
    public void aPostWithAPictureIsUploadedAndShownInTheFeed() throws IOException {
        publishPage().type("et_content", "今天的晚霞");
        pickThePicture();
        int before = server.store().posts.size();
        // tvMore publishes the post.
        driver.tap("tvMore");
        JSONObject created = newPost(before);
        // Lets the publish page close and the feed refresh before the feed is checked.
        driver.settle();
        assertEquals("10001", created.getString("userid"));
        assertEquals("今天的晚霞", created.getString("text"));
        String picture = created.getJSONArray("pictures").getString(0);
        assertTrue(server.store().hasFile(picture));
        assertFalse(driver.current() instanceof PutRecentActivity);
        assertTrue(shows("今天的晚霞"));
    }

    @Test
    public void aPickedPictureIsReviewedAndRemoved() throws IOException {
        publishPage();
        pickThePicture();
        ViewGroup pictures = driver.current().findViewById(R.id.ll_iv);
        // The first thumbnail opens the preview; its title shows position and count as "1/1", and
        // after the delete "0/0".
        pictures.getChildAt(0).performClick();
        driver.settle();
        assertEquals("1/1", driver.text("toolbar_title"));
        driver.tap("rl_right").tap("删除");
        assertEquals("0/0", driver.text("toolbar_title"));
        // Back on the publish page, the picture strip is empty and the add button shows again.
        driver.up();
        assertTrue(driver.current() instanceof PutRecentActivity);
        assertEquals(0, pictures.getChildCount());
        assertEquals(View.VISIBLE, driver.find("ll_add").getVisibility());
    }

    /** The recorder keeps the SDK's licence check, which the licence server refuses: no video is attached. */
    @Test
    public void recordingAVideoIsRefusedWithoutTheLicence() throws IOException {
        publishPage().tap("iv_addImg").tap("录制视频");
        // Recording is refused, so the strip stays empty and publishing still lacks content.
        assertEquals(0, ((ViewGroup) driver.current().findViewById(R.id.ll_iv)).getChildCount());
        assertEquals(View.VISIBLE, driver.find("ll_add").getVisibility());
        driver.tap("tvMore");
        assertEquals("请输入内容在进行发表哦", toast());
    }

    @Test
    public void publishingNeedsContentAndPicturesExcludeAVideo() throws IOException {
        // Neither attempt reaches the server, so the post count is unchanged.
        int before = server.store().posts.size();
        publishPage().tap("tvMore");
        assertEquals("请输入内容在进行发表哦", toast());
        // With a picture already picked, a video is refused.
        pickThePicture().tap("iv_addImg").tap("录制视频");
        assertEquals("图片和视频不能同时发布哦", toast());
        assertEquals(before, server.store().posts.size());
    }

    @Test
    public void thePlaceIsPickedFromTheNearbyPlaces() throws IOException {
        // The location page shows the current city and nearby places, and tapping one of them
        // returns its name.
        publishPage().tap("ll_locate");
        assertEquals("上海市", driver.text("tv_city"));
        driver.tap("静安寺");
        assertEquals("静安寺", driver.text("tv_locate"));
        int before = server.store().posts.size();
        driver.type("et_content", "下午茶").tap("tvMore");
        assertEquals("静安寺", newPost(before).getString("position"));
    }

    @Test
    public void aTopicIsPickedForTheNewPost() throws IOException {
        // Picking a topic shows its name, and the new post stores the topic's id.
        publishPage().tap("rl_topic").tap("#晒晒我的午餐#");
        assertEquals("#晒晒我的午餐#", driver.text("tv_topic"));
        int before = server.store().posts.size();
        driver.type("et_content", "番茄炒蛋").tap("tvMore");
        assertEquals("t2", newPost(before).getString("topicid"));
    }

    // ---- topics

    @Test
    public void hotTopicsListTheHottestFirst() {
        findTab().tap("tv_hot_topic");
        RecyclerView list = (RecyclerView) driver.find("rv_topic");
        assertEquals(server.store().topics.size(), list.getAdapter().getItemCount());
        // Checks only the rows that are laid out: each hot count must be at most the one before
        // it, and starting from MAX_VALUE lets the first row pass.
        int previous = Integer.MAX_VALUE;
        for (int i = 0; i < list.getChildCount(); i++) {
            int hot = Integer.parseInt(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.tv_count)).getText().toString());
            assertTrue(hot <= previous);
            previous = hot;
        }
    }

    @Test
    public void noTopicsShowTheEmptyView() {
        // The topics list is cleared for this test; the after-test restore puts it back.
        server.store().topics.clear();
        findTab().tap("tv_hot_topic");
        assertEquals(View.VISIBLE, driver.find("rl_nodata").getVisibility());
    }

    @Test
    public void aTopicShowsItsPostsNewAndHotAndTakesANewPost() {
        findTab().tap("tv_hot_topic").tap("#周末去哪儿#");
        assertTrue(driver.current() instanceof TopicDetailActivity);
        assertTrue(shows("分享你的周末好去处。") && shows("周末去了趟朱家角，古镇的小桥流水真美。"));
        // A post from another topic is not listed.
        assertFalse(shows("自己做的三明治，健康又好吃。"));
        // btn_blue opens the publish page with this topic already set.
        driver.tap("btn_blue");
        assertEquals("#周末去哪儿#", driver.text("tv_topic"));
        int before = server.store().posts.size();
        driver.type("et_content", "去了趟崇明岛").tap("tvMore");
        assertEquals("t1", newPost(before).getString("topicid"));
        driver.settle();
        assertTrue(driver.current() instanceof TopicDetailActivity);
        // describe() lists texts in screen order, so in the newest view the new post comes before
        // the older one.
        String newest = driver.describe();
        assertTrue(newest.indexOf("去了趟崇明岛") < newest.indexOf("周末去了趟朱家角"));
        // The hot view lists the older post but not the new one.
        driver.tap("tv_hot");
        String hottest = driver.describe();
        assertTrue(hottest.contains("周末去了趟朱家角") && !hottest.contains("去了趟崇明岛"));
    }

    // ---- my posts and favourites

    @Test
    public void myPostsAreDeletedAfterConfirmingAndMyFavouritesListed() {
        // Opens the user's own posts; a tap opens a post, and back returns to the list.
        findTab().tap("ll_more").tap("ll_foot");
        assertTrue(driver.current() instanceof CollectCircleActivity);
        driver.tap("外滩的夜景，和大家分享。").back();
        assertTrue(driver.current() instanceof CollectCircleActivity);
        View row = driver.find("外滩的夜景，和大家分享。");
        // Walks up from the text view to the first long-clickable ancestor, the row that takes the
        // long press.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        // The confirmed delete removes p5 from the store and from the list.
        driver.settle().tap("del_conversation");
        assertTrue(post("p5") == null);
        assertFalse(shows("外滩的夜景，和大家分享。"));
        // The favourites tab lists the posts the user collected.
        driver.tap("tv_right_radio");
        assertTrue(shows("周末去了趟朱家角，古镇的小桥流水真美。"));
    }

    @Test
    public void aPostsVideoPlays() {
        findTab();
        RecyclerView feed = (RecyclerView) driver.find("rv_circle");
        // The last adapter position holds the post with the video.
        int last = feed.getAdapter().getItemCount() - 1;
        // Scrolls one screen at a time, at most five times and only while the feed can still
        // scroll, so the last row gets laid out; findViewByPosition finds only rows that are laid
        // out.
        for (int i = 0; i < 5 && feed.canScrollVertically(1); i++) {
            feed.scrollBy(0, feed.getHeight());
            driver.settle();
        }
        assertTrue(shows("夜跑打卡，江边的风很舒服。"));
        feed.getLayoutManager().findViewByPosition(last).findViewById(R.id.rl_video).performClick();
        driver.settle();
        assertTrue(driver.current() instanceof PlayCircleVideoActivity);
        String path = driver.current().getIntent().getStringExtra("path");
        // The player is given the server's file URL of p6's video as its path extra.
        assertEquals(server.store().fileUrl(post("p6").getJSONObject("video").getString("video")), path);
    }
}
