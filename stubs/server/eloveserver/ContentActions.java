package eloveserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static eloveserver.EloveServer.fail;
import static eloveserver.EloveServer.ok;
import static eloveserver.StartActions.number;

/**
 * The content actions: the emotion test (discover/checkcomplete, discover/emotionlist,
 * discover/emotionkeys, discover/emotionresult), comments on news articles (zhitong/commentList,
 * zhitong/addComment), the app update (getapkdownloadurl) and feedback (idea).
 * <p>
 * The emotion test (seed key emotionTest) has questions whose answers each count 3 points for one
 * character; a user's report is the score of each character (at most 15) with the text of its
 * level. A user may take the test again once retestDays have passed, and only with a completed
 * profile (status other than "0"). Comments live in their article's record (comments: {recid,
 * firstid "" for a comment, else the comment replied to, userid, comment, time}). The newest app
 * (seed key apk) is served as a small archive from the store's files.
 */
public class ContentActions {
    private static final int POINTS_PER_ANSWER = 3;
    private static final int MAX_SCORE = 15;
    /** From this score on, a character gets the text of its high level. */
    private static final int HIGH_SCORE = 6;
    private static final int MIN_FEEDBACK_LENGTH = 10;

    private static final Map<Store, ContentActions> SERVERS = new WeakHashMap<>();

    private final Store store;
    private final JSONObject emotionTest;
    private final JSONObject apk;
    /** by userid: {time (ms), answers [answercodes]} */
    private final Map<String, JSONObject> emotionResults = new HashMap<>();
    /** {recid, userid, idea, ideaphoto, phonetype, phoneversion, version, time} */
    private final List<JSONObject> feedback = new ArrayList<>();

    private ContentActions(Store store, JSONObject seed) {
        this.store = store;
        emotionTest = seed.getJSONObject("emotionTest");
        apk = seed.getJSONObject("apk");
        long day = TimeUnit.DAYS.toMillis(1);
        for (Object item : emotionTest.getJSONArray("results")) {
            JSONObject seedResult = (JSONObject) item;
            JSONObject result = new JSONObject();
            result.put("time", System.currentTimeMillis() - seedResult.getIntValue("daysAgo") * day);
            result.put("answers", seedResult.getJSONArray("answers"));
            emotionResults.put(seedResult.getString("userid"), result);
        }
        byte[] archive = apkArchive(apk.getString("version"));
        store.expectUpload(apk.getString("file"), archive.length);
        store.takeUpload(apk.getString("file"), archive);
    }

    static void register(Map<String, EloveServer.Action> actions, Store store) {
        ContentActions content = new ContentActions(store, readSeed());
        SERVERS.put(store, content);
        actions.put("discover/checkcomplete", content::checkcomplete);
        actions.put("discover/emotionlist", content::emotionlist);
        actions.put("discover/emotionkeys", content::emotionkeys);
        actions.put("discover/emotionresult", content::emotionresult);
        actions.put("zhitong/commentList", content::commentList);
        actions.put("zhitong/addComment", content::addComment);
        actions.put("getapkdownloadurl", content::getapkdownloadurl);
        actions.put("idea", content::idea);
    }

    /** The emotion test result of userid kept by the server of store ({time, answers}), or null. */
    public static JSONObject emotionResult(Store store, String userid) {
        return SERVERS.get(store).emotionResults.get(userid);
    }

    /** The feedback the server of store has taken, oldest first. */
    public static List<JSONObject> feedback(Store store) {
        return SERVERS.get(store).feedback;
    }

    /** The newest app the server of store offers: {versionCode, version, file}. */
    public static JSONObject apk(Store store) {
        return SERVERS.get(store).apk;
    }

    /**
     * GET emotiontest/resultpage?userid&amp;answers, the fate test's result (Find ▸ 缘分测试, pages/emotiontest.html):
     * each answer's link adds the character of the emotion test it stands for to answers; the type is the character
     * named most (on a tie, the first of the test's characters), shown with its high text.
     */
    static HttpHandler fateResultPage(Store store) {
        return exchange -> {
            Map<String, String> values = AdActions.query(exchange.getRequestURI().getRawQuery());
            List<String> answers = Arrays.asList(values.getOrDefault("answers", "").split(","));
            int most = -1;
            for (Object item : SERVERS.get(store).emotionTest.getJSONArray("characters")) {
                JSONObject character = (JSONObject) item;
                int count = Collections.frequency(answers, character.getString("character"));
                if (count > most) {
                    most = count;
                    values.put("type", character.getString("character"));
                    values.put("text", character.getString("high"));
                }
            }
            EloveServer.sendPage(exchange, "/emotiontest/resultpage.html", values);
        };
    }

    private static JSONObject readSeed() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small zip archive standing for the installer of that version. */
    private static byte[] apkArchive(String version) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
                zip.write(("Manifest-Version: 1.0\r\nApp-Version: " + version + "\r\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- emotion test

    /**
     * {userid, type} → result {cantest, caninterpret, tonow}: cantest "1" when the profile is
     * complete and there is no result or it is retestDays old; caninterpret "1" when there is a
     * result; tonow tells when the test can be taken.
     */
    private JSONObject checkcomplete(JSONObject request) {
        JSONObject user = store.user(request.getString("userid"));
        if (user == null) {
            return fail("0", "请先登录");
        }
        String userid = user.getString("userid");
        String waiting = waitingReason(user);
        JSONObject result = new JSONObject();
        result.put("cantest", waiting == null ? "1" : "0");
        result.put("caninterpret", emotionResults.containsKey(userid) ? "1" : "0");
        result.put("tonow", waiting == null ? "现在可以测试" : waiting);
        JSONObject answer = ok(null);
        answer.put("result", result);
        return answer;
    }

    /** Why the user cannot take the test now, or null when the user can. */
    private String waitingReason(JSONObject user) {
        if ("0".equals(user.getString("status"))) {
            return "完善资料后可以测试";
        }
        JSONObject last = emotionResults.get(user.getString("userid"));
        if (last == null) {
            return null;
        }
        long next = last.getLongValue("time") + TimeUnit.DAYS.toMillis(emotionTest.getIntValue("retestDays"));
        long left = next - System.currentTimeMillis();
        if (left <= 0) {
            return null;
        }
        long day = TimeUnit.DAYS.toMillis(1);
        return (left + day - 1) / day + "天后可以重新测试";
    }

    /** {userid} → emotionlist: the questions {testid, testcode, tests, testkeylist [{answer, answercode}]}. */
    private JSONObject emotionlist(JSONObject request) {
        if (store.user(request.getString("userid")) == null) {
            return fail("0", "请先登录");
        }
        JSONArray list = new JSONArray();
        for (JSONObject question : questions()) {
            JSONObject model = new JSONObject();
            model.put("testid", question.getString("testid"));
            model.put("testcode", question.getString("testcode"));
            model.put("tests", question.getString("tests"));
            JSONArray keys = new JSONArray();
            for (Object item : question.getJSONArray("testkeylist")) {
                JSONObject key = new JSONObject();
                key.put("answer", ((JSONObject) item).getString("answer"));
                key.put("answercode", ((JSONObject) item).getString("answercode"));
                keys.add(key);
            }
            model.put("testkeylist", keys);
            list.add(model);
        }
        JSONObject answer = ok(null);
        answer.put("emotionlist", list);
        return answer;
    }

    /**
     * {userid, keyslist [{testcode, answercode}]} → stores the answers as the user's result; every
     * question answered once with one of its answers.
     */
    private JSONObject emotionkeys(JSONObject request) {
        JSONObject user = store.user(request.getString("userid"));
        if (user == null) {
            return fail("0", "请先登录");
        }
        String waiting = waitingReason(user);
        if (waiting != null) {
            return fail("0", waiting);
        }
        JSONArray keys = request.getJSONArray("keyslist");
        List<JSONObject> questions = questions();
        if (keys == null || keys.size() != questions.size()) {
            return fail("0", "请答完所有题目之后再提交");
        }
        Set<String> answered = new HashSet<>();
        JSONArray codes = new JSONArray();
        for (Object item : keys) {
            JSONObject key = (JSONObject) item;
            JSONObject question = Store.find(questions, "testcode", key.getString("testcode"));
            if (question == null || !answered.add(question.getString("testcode"))
                    || Store.find(answersOf(question), "answercode", key.getString("answercode")) == null) {
                return fail("0", "答案有误，请重新测试");
            }
            codes.add(key.getString("answercode"));
        }
        JSONObject result = new JSONObject();
        result.put("time", System.currentTimeMillis());
        result.put("answers", codes);
        emotionResults.put(user.getString("userid"), result);
        return ok(null);
    }

    /**
     * {userid, otherid?} → uresultlist: the user's report [{character, characterInfo,
     * characterscore}] ([] before the first test); with an otherid also oresultlist, that user's.
     */
    private JSONObject emotionresult(JSONObject request) {
        JSONObject user = store.user(request.getString("userid"));
        if (user == null) {
            return fail("0", "请先登录");
        }
        JSONObject answer = ok(null);
        answer.put("uresultlist", report(user.getString("userid")));
        String otherid = request.getString("otherid");
        if (otherid != null && !otherid.isEmpty()) {
            if (store.user(otherid) == null) {
                return fail("0", "用户不存在");
            }
            answer.put("oresultlist", report(otherid));
        }
        return answer;
    }

    private JSONArray report(String userid) {
        JSONArray list = new JSONArray();
        JSONObject result = emotionResults.get(userid);
        if (result == null) {
            return list;
        }
        Map<String, Integer> scores = new HashMap<>();
        for (Object code : result.getJSONArray("answers")) {
            for (JSONObject question : questions()) {
                JSONObject key = Store.find(answersOf(question), "answercode", (String) code);
                if (key != null) {
                    String character = key.getString("character");
                    Integer score = scores.get(character);
                    scores.put(character, (score == null ? 0 : score) + POINTS_PER_ANSWER);
                }
            }
        }
        for (Object item : emotionTest.getJSONArray("characters")) {
            JSONObject character = (JSONObject) item;
            String name = character.getString("character");
            int score = Math.min(MAX_SCORE, scores.containsKey(name) ? scores.get(name) : 0);
            JSONObject model = new JSONObject();
            model.put("character", name);
            model.put("characterscore", score);
            model.put("characterInfo", name + "：" + character.getString(score >= HIGH_SCORE ? "high" : "low"));
            list.add(model);
        }
        return list;
    }

    private List<JSONObject> questions() {
        return records(emotionTest.getJSONArray("questions"));
    }

    private static List<JSONObject> answersOf(JSONObject question) {
        return records(question.getJSONArray("testkeylist"));
    }

    private static List<JSONObject> records(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    // ---- article comments

    /**
     * {articleid, recid ("" = the article's comments, else the replies to that comment), offset
     * (page from 1), limit} → data {list: [CommentModel]}, newest first.
     */
    private JSONObject commentList(JSONObject request) {
        JSONObject article = Store.find(store.news, "id", request.getString("articleid"));
        if (article == null) {
            return fail("0", "文章不存在");
        }
        String recid = request.getString("recid") == null ? "" : request.getString("recid");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject comment : comments(article)) {
            if (recid.equals(comment.getString("firstid"))) {
                list.add(comment);
            }
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.getString("time").compareTo(a.getString("time"));
            }
        });
        int size = number(request, "limit", 10);
        JSONArray models = new JSONArray();
        for (JSONObject comment : StartActions.page(list, (number(request, "offset", 1) - 1) * size, size)) {
            models.add(commentModel(article, comment));
        }
        JSONObject data = new JSONObject();
        data.put("list", models);
        JSONObject answer = ok(null);
        answer.put("data", data);
        return answer;
    }

    /**
     * {articleid, userid, firstid ("" or the comment replied to), comment} → data: the new
     * CommentModel.
     */
    private JSONObject addComment(JSONObject request) {
        JSONObject user = store.user(request.getString("userid"));
        if (user == null) {
            return fail("0", "请先登录");
        }
        String text = request.getString("comment") == null ? "" : request.getString("comment").trim();
        if (text.isEmpty()) {
            return fail("0", "评论内容不能为空");
        }
        JSONObject article = Store.find(store.news, "id", request.getString("articleid"));
        if (article == null) {
            return fail("0", "文章不存在");
        }
        String firstid = request.getString("firstid") == null ? "" : request.getString("firstid");
        if (!firstid.isEmpty()) {
            JSONObject replied = Store.find(comments(article), "recid", firstid);
            if (replied == null || !replied.getString("firstid").isEmpty()) {
                return fail("0", "该评论已删除");
            }
        }
        JSONObject comment = new JSONObject();
        comment.put("recid", store.newId("c"));
        comment.put("firstid", firstid);
        comment.put("userid", user.getString("userid"));
        comment.put("comment", text);
        comment.put("time", Store.now());
        commentArray(article).add(comment);
        JSONObject answer = ok(null);
        answer.put("data", commentModel(article, comment));
        return answer;
    }

    private static JSONArray commentArray(JSONObject article) {
        if (article.getJSONArray("comments") == null) {
            article.put("comments", new JSONArray());
        }
        return article.getJSONArray("comments");
    }

    private static List<JSONObject> comments(JSONObject article) {
        return records(commentArray(article));
    }

    private JSONObject commentModel(JSONObject article, JSONObject comment) {
        JSONObject author = store.user(comment.getString("userid"));
        int replies = 0;
        for (JSONObject other : comments(article)) {
            if (comment.getString("recid").equals(other.getString("firstid"))) {
                replies++;
            }
        }
        JSONObject model = new JSONObject();
        model.put("recid", comment.getString("recid"));
        model.put("userName", author == null ? "" : author.getString("nickname"));
        model.put("userAvatar", author == null ? "" : store.fileUrl(author.getString("avatar")));
        model.put("time", comment.getString("time"));
        model.put("comment", comment.getString("comment"));
        model.put("childCount", replies);
        return model;
    }

    // ---- update, feedback

    /** {versionCode, version} → "1" with apkurl when a newer version is out, "0" when the app is the newest. */
    private JSONObject getapkdownloadurl(JSONObject request) {
        int versionCode = number(request, "versionCode", -1);
        if (versionCode < 0) {
            return fail("2", "参数错误");
        }
        if (versionCode >= apk.getIntValue("versionCode")) {
            return fail("0", "已经是最新版本");
        }
        JSONObject answer = ok(null);
        answer.put("explanation", "发现新版本" + apk.getString("version"));
        answer.put("apkurl", store.fileUrl(apk.getString("file")));
        return answer;
    }

    /**
     * {userID, idea, ideaphoto (the key of an uploaded picture, or ""), phonetype, phoneversion,
     * version} → stores the feedback; it needs at least 10 characters or a picture.
     */
    private JSONObject idea(JSONObject request) {
        JSONObject user = store.user(request.getString("userID"));
        if (user == null) {
            return fail("0", "请先登录");
        }
        String text = request.getString("idea") == null ? "" : request.getString("idea").trim();
        String photo = request.getString("ideaphoto") == null ? "" : request.getString("ideaphoto");
        if (!photo.isEmpty() && !store.hasFile(photo)) {
            return fail("0", "图片上传失败，请重新提交");
        }
        if (photo.isEmpty() && text.length() < MIN_FEEDBACK_LENGTH) {
            return fail("0", "请至少输入10个字的反馈内容");
        }
        JSONObject record = new JSONObject();
        record.put("recid", store.newId("f"));
        record.put("userid", user.getString("userid"));
        record.put("idea", text);
        record.put("ideaphoto", photo);
        record.put("phonetype", request.getString("phonetype"));
        record.put("phoneversion", request.getString("phoneversion"));
        record.put("version", request.getString("version"));
        record.put("time", Store.now());
        feedback.add(record);
        JSONObject answer = ok(null);
        answer.put("explanation", "提交成功，感谢您的反馈");
        return answer;
    }
}
