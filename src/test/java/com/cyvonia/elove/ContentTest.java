/*
 * Drives the app's content screens as a user, against the server replacement that AppTest starts
 * once for the class. Each test opens a screen, taps through it, then checks both the screen (via
 * the driver's texts and description) and what the server's store recorded (via ContentActions and
 * Store). The store and the elove.server property are shared by every test in the class, so a test
 * that changes them restores them right away or in a finally block. Small helpers read the emotion
 * report, comments, favourites' web page and on-screen order.
 */
package com.cyvonia.elove;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.activity.CharacterResultActivity;
import com.cyvonia.elove.activity.CharacterTestActivity;
import com.cyvonia.elove.activity.CommentReplyActivity;
import com.cyvonia.elove.activity.CommonH5Activity;
import com.cyvonia.elove.activity.EloveShareCommentViewActivity;
import com.cyvonia.elove.activity.FeedBackActivity;
import com.cyvonia.elove.activity.NewsActivity;
import com.cyvonia.elove.activity.NewsDetailActivity;
import com.cyvonia.elove.activity.SelectTorVcharaActivity;
import com.cyvonia.elove.activity.SettingActivity;
import com.cyvonia.elove.activity.ZXCollectViewActivity;
import com.cyvonia.elove.common.Constant;
import com.cyvonia.elove.util.AppPhoneUtil;
import com.cyvonia.elove.util.SpUtils;

import eloveserver.ContentActions;
import eloveserver.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The emotion test, the news and its comments, the web pages, the app update and feedback. */
public class ContentTest extends AppTest {
    /**
     * loggedIn also stores the current versonCode, so the hub opens as for a user who started the
     * app before.
     */
    private Driver emotionHub(String userid) {
        return loggedIn(userid, new Intent(context, SelectTorVcharaActivity.class));
    }

    /**
     * Collects the report's paragraphs: only the id-less TextView children of ll_result_content
     * count, so views with ids in that layout are skipped.
     */
    private List<String> reportTexts() {
        LinearLayout content = driver.current().findViewById(R.id.ll_result_content);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof TextView && content.getChildAt(i).getId() == View.NO_ID) {
                texts.add(((TextView) content.getChildAt(i)).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void emotionHubOffersTheTestByProfileAndLastResult() {
        // Each stored user gives one state of the hub: 10004 has no result, 10003 a recent one (5
        // days still to wait), 10002 an old one that allows a retest.
        emotionHub("10004");
        assertEquals("开始测试", driver.text("btn_ceping"));
        assertFalse(shown(R.id.btn_view));
        emotionHub("10003");
        assertEquals("5天后可以重新测试", driver.text("btn_ceping"));
        assertFalse(driver.find("btn_ceping").isEnabled());
        assertTrue(shown(R.id.btn_view));
        emotionHub("10002");
        assertEquals("重新测试", driver.text("btn_ceping"));
        assertTrue(driver.find("btn_ceping").isEnabled());
        // The hub reads the profile status when it opens, so status "0" is set just before and
        // removed right after, keeping the shared store as other tests expect it.
        user("10005").put("status", "0");
        emotionHub("10005");
        user("10005").remove("status");
        assertEquals("完善资料后可以测试", driver.text("btn_ceping"));
        assertFalse(driver.find("btn_ceping").isEnabled());
    }

    @Test
    public void takingTheTestStoresTheAnswersAndShowsTheReport() {
        emotionHub("10001").tap("btn_ceping");
        assertTrue(on(CharacterTestActivity.class));
        assertEquals("1/5", driver.text("tv_current_total"));
        // Four answers move the counter to the fifth question but leave it unanswered.
        for (String answer : new String[]{"海边看日落", "先听听对方的想法", "来一场说走就走的旅行", "精心策划的惊喜"}) {
            driver.tap(answer);
        }
        assertEquals("5/5", driver.text("tv_current_total"));
        driver.tap("tv_commit");
        // An incomplete commit is refused with a toast and stores nothing.
        assertEquals("请答完所有题目之后再提交哦", toast());
        assertNull(ContentActions.emotionResult(server.store(), "10001"));
        driver.tap("彼此有各自的空间").tap("tv_commit");
        assertTrue(on(CharacterResultActivity.class));
        // The stored answers are one code per question, in question order; the fifth comes from
        // the answer tapped after the refused commit.
        assertEquals(Arrays.asList("Q1011", "Q1022", "Q1034", "Q1041", "Q1052"),
                ContentActions.emotionResult(server.store(), "10001").getJSONArray("answers"));
        assertEquals("您完成了测试，其实您是......", driver.text("tv_prompt"));
        assertTrue(shown(R.id.radarChart_mine));
        assertEquals(5, reportTexts().size());
        assertTrue(reportTexts().get(0).startsWith("浪漫：你对感情充满想象"));
        assertTrue(reportTexts().get(3).startsWith("体贴：你表达关心的方式比较含蓄"));
        driver.back();
        assertTrue(on(SelectTorVcharaActivity.class));
        // A test just taken gives the full 7-day wait, where 10003's older result leaves 5.
        assertEquals("7天后可以重新测试", driver.text("btn_ceping"));
        assertTrue(shown(R.id.btn_view));
    }

    @Test
    public void reportOfAnEarlierTestIsSharedFromTheHub() {
        emotionHub("10002").tap("btn_view");
        assertTrue(on(CharacterResultActivity.class));
        assertTrue(reportTexts().get(0).startsWith("浪漫：你对感情充满想象"));
        assertTrue(reportTexts().get(1).startsWith("理性：你更愿意跟着感觉走"));
        driver.tap("img_rightBtn").tap("微信");
        assertEquals("分享成功", toast());
    }

    @Test
    public void reportShowsNoDataBeforeAnyTestAndTheErrorWithoutNetwork() {
        // A user with no earlier test still gets btn_view here; the report then says no data was
        // found.
        user("10006").put("status", "0");
        emotionHub("10006");
        user("10006").remove("status");
        assertTrue(shown(R.id.btn_view));
        driver.tap("btn_view");
        assertEquals("未获取到数据", driver.text("tv_radarChart_mine"));
        // Points the app at an address with no server replacement, so the result screen's request
        // fails; finally restores the URL even if start throws, so later tests reach the shared
        // server.
        System.setProperty("elove.server", "http://127.0.0.1:1");
        try {
            driver.start(new Intent(context, CharacterResultActivity.class));
        } finally {
            System.setProperty("elove.server", server.url());
        }
        assertEquals("网络出错啦！", driver.text("tv_radarChart_mine"));
        assertFalse(shown(R.id.radarChart_mine));
    }

    /** Main as a member who logged in before: the Find tab opens the news and the fate test. */
    private Driver findTab(String userid) {
        // Copies the store's membership deadline into the prefs, so the app sees the same
        // membership as the server has.
        SpUtils.setString("vip_long_time", personalDeadline(userid));
        return startedBefore(userid).tap("ll_saylove");
    }

    private Intent article(String id) {
        // Builds the extras NewsDetailActivity is opened with from the store's news item, turning
        // its page and image names into URLs the server replacement serves.
        JSONObject news = Store.find(server.store().news, "id", id);
        return new Intent(context, NewsDetailActivity.class)
                .putExtra("item_id", id)
                .putExtra("title", news.getString("title"))
                .putExtra("fmedia", news.getString("source"))
                .putExtra("url", server.store().fileUrl(news.getString("page")))
                .putExtra("time", news.getString("time"))
                .putExtra("_IMAGES", server.store().fileUrl(news.getString("image")))
                .putExtra("detail_name", "重写的详情页");
    }

    private List<JSONObject> comments(String articleId) {
        List<JSONObject> list = new ArrayList<>();
        // Returns the article's comments in stored order; new comments and replies are appended,
        // so the tests read the last one.
        for (Object comment : Store.find(server.store().news, "id", articleId).getJSONArray("comments")) {
            list.add((JSONObject) comment);
        }
        return list;
    }

    /** The screen shows these texts, one after the other. */
    private boolean inOrder(String... texts) {
        String screen = driver.describe();
        int at = 0;
        for (String text : texts) {
            // Each text is searched padded with spaces and from where the previous one was found,
            // so a text must appear whole and after the texts before it.
            at = screen.indexOf(" " + text + " ", at);
            if (at < 0) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void newsFromTheFindTabOpensAnArticleKeptInTheFavouritesAndItsShare() {
        findTab("10001").tap("rl_ask_for");
        assertTrue(on(NewsActivity.class));
        driver.until(() -> driver.describe().contains("相亲时的穿搭建议"));
        driver.tap("第一次约会聊什么？这五个话题不冷场");
        assertTrue(on(EloveShareCommentViewActivity.class));
        assertEquals("第一次约会聊什么？这五个话题不冷场", driver.text("toolbar_title"));
        // The article page's WebView is found by walking the content view tree, not by id.
        WebView page = findWebView(driver.current().findViewById(android.R.id.content));
        assertEquals(server.store().fileUrl("news_n1.html"), shadowOf(page).getLastLoadedUrl());
        driver.tap("分享").tap("新浪微博");
        assertEquals("分享成功", toast());
        // Keeping the article, then rl_right and 我的收藏, opens the favourites list where the article
        // now appears.
        driver.tap("收藏").tap("rl_right").tap("我的收藏");
        assertTrue(on(ZXCollectViewActivity.class));
        driver.tap("第一次约会聊什么？这五个话题不冷场");
        assertEquals("第一次约会聊什么？这五个话题不冷场", driver.text("toolbar_title"));
        // Removing it from the favourites and going back leaves the list empty.
        driver.tap("取消收藏").back();
        assertTrue(on(ZXCollectViewActivity.class));
        assertTrue(shows("暂无收藏"));
        driver.back();
        assertFalse(shows("取消收藏"));
    }

    /**
     * Depth-first search that returns the first WebView under the view, or null when there is
     * none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void commentOnAnArticleAndReplyToAComment() {
        loggedIn("10001", article("n1"));
        assertEquals("情感周刊", driver.text("tv_content_title"));
        // n1 comes with two comments; the link counts the two replies to the second one.
        assertTrue(inOrder("李强", "多听少说，这条最重要。", "林晓", "聊旅行真的很管用，亲测有效。", "查看全部2条回复>"));
        driver.type("et_comment", "第三条很实用，收藏了。").tap("tv_send");
        JSONObject added = comments("n1").get(comments("n1").size() - 1);
        assertEquals("10001", added.getString("userid"));
        // An empty firstid marks a top-level comment; the input is cleared after sending.
        assertEquals("", added.getString("firstid"));
        assertEquals("", driver.text("et_comment"));
        // The new comment is shown above the older ones.
        assertTrue(inOrder("陈宇", "第三条很实用，收藏了。", "李强", "多听少说，这条最重要。"));

        driver.tap("查看全部2条回复>");
        assertTrue(on(CommentReplyActivity.class));
        assertEquals("聊旅行真的很管用，亲测有效。", driver.text("tv_comment"));
        assertTrue(inOrder("下次约会试试。", "同感，旅行的话题能聊很久。"));
        driver.type("et_comment", "我也这么觉得").tap("tv_send");
        JSONObject reply = comments("n1").get(comments("n1").size() - 1);
        // A reply keeps in firstid the id of the comment it answers, c1 here.
        assertEquals("c1", reply.getString("firstid"));
        assertEquals("我也这么觉得", reply.getString("comment"));
        driver.tap("ll_left");
        assertTrue(on(NewsDetailActivity.class));
        // Back on the article, the link now counts three replies.
        driver.find("查看全部3条回复>");
    }

    @Test
    public void commentsNeedATextAndALoggedInUser() {
        loggedIn("10001", article("n2"));
        assertTrue(shown(R.id.iv_no_comment));
        int before = comments("n2").size();
        // Sending with no text, then sending as nobody (userid cleared and the screen opened
        // again), both leave the stored comments unchanged.
        driver.tap("tv_send");
        SpUtils.setString("userid", "");
        driver.start(article("n2")).type("et_comment", "写得不错").tap("tv_send");
        assertEquals(before, comments("n2").size());
        assertTrue(shown(R.id.iv_no_comment));
    }

    @Test
    public void aboutUsFromTheSettingsShowsItsPageAndDialsPhoneLinks() {
        loggedIn("10001", new Intent(context, SettingActivity.class)).tap("rlay_aboutus");
        assertTrue(on(CommonH5Activity.class));
        assertEquals("关于我们", driver.text("toolbar_title"));
        assertEquals("检查更新", driver.text("tv_right"));
        // The about page shows the app's own version name.
        assertTrue(shows("page: 关于我们 百婚百 " + AppPhoneUtil.getVersion(context)));
        driver.tap("客服电话 400-820-8820");
        // Tapping the phone link leaves the app with a DIAL intent whose tel: URI holds only the
        // digits.
        assertTrue(shows("outside: android.intent.action.DIAL tel:4008208820"));
        driver.back();
        assertTrue(on(SettingActivity.class));
    }

    @Test
    public void fateTestFromTheFindTabSharesItsResultPage() {
        findTab("10001").tap("rl_emotion_test");
        assertTrue(on(CommonH5Activity.class));
        assertTrue(shows("page: 缘分测试 第1题"));
        // The share button is hidden on the questions and appears only on a result page.
        assertFalse(shown(R.id.rl_right));
        driver.tap("在家看书").tap("有默契");
        assertTrue(shows("page: 测试结果 你是独立型：你有自己的节奏和空间"));
        assertTrue(shown(R.id.rl_right));
        driver.tap("rl_right").tap("微信");
        assertEquals("分享成功", toast());
        driver.back();
        // Back returns from the result to the first question and hides the share button again.
        assertFalse(shown(R.id.rl_right));
        assertTrue(shows("page: 缘分测试 第1题"));
        driver.tap("出门参加活动").tap("有默契");
        assertTrue(shows("page: 测试结果 你是体贴型：你很在意对方的感受"));
        driver.back().tap("出门参加活动").tap("聊得来");
        assertTrue(shows("page: 测试结果 你是开朗型：你乐观爱笑"));
    }

    @Test
    public void updateCheckDownloadsTheNewerAppAndOpensTheInstaller() throws Exception {
        loggedIn("10001", new Intent(context, SettingActivity.class)).tap("rlay_aboutus").tap("检查更新");
        assertTrue(shows("是否下载最新版安装包？"));
        // Constant.APK_DOWNLOAD_PATH keeps the storage of the test that first read it; the storage goes there.
        String storage = Constant.APK_DOWNLOAD_PATH.substring(0, Constant.APK_DOWNLOAD_PATH.lastIndexOf("/elove/apk"));
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(storage));
        driver.tap("立即下载").until(() -> shows("outside: android.intent.action.VIEW content://"));
        // The installer is offered the file at APK_DOWNLOAD_PATH + "/elove", which must hold
        // exactly the bytes the server serves.
        File apk = new File(Constant.APK_DOWNLOAD_PATH + "/elove");
        assertArrayEquals(server.store().file(ContentActions.apk(server.store()).getString("file")), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void updateCheckSaysWhenTheAppIsTheNewest() {
        JSONObject newest = ContentActions.apk(server.store());
        int versionCode = newest.getIntValue("versionCode");
        // Giving the newest stored version the app's own versionCode makes the app count as
        // newest; the old code is put back in finally, even if opening fails.
        newest.put("versionCode", Integer.parseInt(AppPhoneUtil.getVersionCode()));
        try {
            loggedIn("10001", new Intent(context, CommonH5Activity.class).putExtra("title", "关于我们")).tap("检查更新");
        } finally {
            newest.put("versionCode", versionCode);
        }
        assertEquals("已经是最新版本", toast());
    }

    private List<JSONObject> feedback() {
        return ContentActions.feedback(server.store());
    }

    @Test
    public void feedbackFromTheSettingsNeedsTenCharactersAndIsStored() {
        loggedIn("10001", new Intent(context, SettingActivity.class)).tap("rlay_feedback");
        assertTrue(on(FeedBackActivity.class));
        int before = feedback().size();
        driver.type("edt_feedback", "不太好用").tap("rl_right_tv");
        // Four typed characters leave 196 of the counter's 200; the text is too short, so nothing
        // is stored.
        assertEquals("196", driver.text("txt_num"));
        assertEquals(context.getString(R.string.feedback_morecontent), toast());
        assertEquals(before, feedback().size());
        // Thirteen characters pass the length rule; the feedback is stored and the screen closes
        // back to the settings.
        driver.type("edt_feedback", "希望活动列表可以按城市筛选").tap("rl_right_tv");
        assertEquals("提交成功，感谢您的反馈", toast());
        assertTrue(on(SettingActivity.class));
        JSONObject stored = feedback().get(feedback().size() - 1);
        assertEquals("10001", stored.getString("userid"));
        assertEquals("希望活动列表可以按城市筛选", stored.getString("idea"));
        // Without a photo, ideaphoto is stored empty.
        assertEquals("", stored.getString("ideaphoto"));
    }

    @Test
    public void feedbackWithAPhotoUploadsThePhotoFirst() throws Exception {
        loggedIn("10001", new Intent(context, FeedBackActivity.class)).tap("iv_addImg").tap("拍照");
        int before = feedback().size();
        // The photo is uploaded and the feedback sent off the main thread, so the test waits for
        // the store; the entry at index before is the new one.
        driver.tap("rl_right_tv").until(() -> feedback().size() > before);
        JSONObject stored = feedback().get(before);
        assertEquals("", stored.getString("idea"));
        // A photo alone is accepted with empty text, and ideaphoto names a file the server now
        // holds.
        assertTrue(server.store().hasFile(stored.getString("ideaphoto")));
        driver.settle();
        assertEquals("提交成功，感谢您的反馈", toast());
    }
}
