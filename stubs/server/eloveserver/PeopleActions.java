/*
 * Answers requests of the people area by registering one handler for each action name in the
 * shared action map. Each handler takes the request as a JSON object, looks the users up in the
 * Store and answers with ok or fail, changing the user records and the store's follow list in
 * place. Before any handler is registered, register runs seed, which reads the "people" section of
 * seed.json, turns each hoursAgo into an absolute time and merges the result into the seeded
 * users. The recommendation lists and the nightly match take the users of the other sex, sort them
 * by StartActions.match from best to worst and then page the result.
 */
package eloveserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static eloveserver.EloveServer.fail;
import static eloveserver.EloveServer.ok;
import static eloveserver.StartActions.number;
import static eloveserver.StartActions.page;

/**
 * The people actions: recommendation lists, another user's profile, gifts (the
 * catalogue, sending, received and sent), likes and blocks, card shares, intro videos, reports,
 * visitors, nearby people and positions, and the nightly match. What they keep lives on the user
 * records, where the other areas read it too: positions {"1" company / "2" home: {lat, lng,
 * position}}, visits [{userid, time, num}], gifts [{giftid, from, remarks, time}] (received, one
 * record a gift), blacklist [userids], reports [{userid, reason, time}], invites, shares,
 * referrals [{otherid, date, type}], video (file name), videotype (0 none, 1 passed, 2 pending, 3
 * refused), bereave ("1" = banned). The seed's "people" section adds them to the seeded users.
 */
public class PeopleActions {
    /** Nearby people are looked for within this distance (km) when no distance filter is sent. */
    private static final int NEARBY_RADIUS_KM = 50;
    /** Age bands of the nearby filter: code → {from, to}. */
    private static final int[][] AGE_BANDS = {{0, 200}, {18, 25}, {26, 35}, {36, 45}, {46, 55}};

    private final Store store;

    private PeopleActions(Store store) {
        this.store = store;
    }

    static void register(Map<String, EloveServer.Action> actions, Store store) {
        PeopleActions people = new PeopleActions(store);
        people.seed();
        actions.put("myMatchs", people::myMatchs);
        actions.put("discover/emotionmatching", people::emotionMatching);
        actions.put("mainpage", people::mainpage);
        actions.put("giftList", people::giftList);
        actions.put("gift/mygift", people::myGift);
        actions.put("gift/giftsend", people::giftSend);
        actions.put("friendadd", people::friendAdd);
        actions.put("article/sharelove", people::shareLove);
        actions.put("returnvideo", people::returnVideo);
        actions.put("auditinvite", people::auditInvite);
        actions.put("userreport", people::userReport);
        actions.put("userrecode", people::userRecode);
        actions.put("getNearbyUsers", people::nearbyUsers);
        actions.put("uploadPosition", people::uploadPosition);
        actions.put("clearPosition", people::clearPosition);
        actions.put("referrernew", people::referrerNew);
        actions.put("referrerdeal", people::referrerDeal);
    }

    /** Adds the seed's "people" section to the users (times as hoursAgo; "video": true stores a video). */
    private void seed() {
        JSONObject section;
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            JSONObject seed = JSON.parseObject(in, StandardCharsets.UTF_8, JSONObject.class);
            section = seed.getJSONObject("people");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (section == null) {
            return;
        }
        for (String userid : section.keySet()) {
            JSONObject user = store.user(userid);
            JSONObject extra = section.getJSONObject(userid);
            for (String key : new String[]{"visits", "gifts"}) {
                JSONArray records = extra.getJSONArray(key);
                for (int i = 0; records != null && i < records.size(); i++) {
                    JSONObject record = records.getJSONObject(i);
                    long ago = record.getLongValue("hoursAgo") * 3600000L;
                    record.put("time", Store.format(new Date(System.currentTimeMillis() - ago), Store.TIME));
                    record.remove("hoursAgo");
                }
            }
            if (extra.getBooleanValue("video")) {
                extra.put("video", storeVideo(userid));
            } else {
                extra.remove("video");
            }
            user.putAll(extra);
        }
    }

    /** Stores a small MP4-like file for the user under the name an upload of it would get. */
    private String storeVideo(String userid) {
        byte[] bytes = new byte[4096];
        byte[] head = ("\0\0\0\u0018ftypmp42 intro video of " + userid).getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(head, 0, bytes, 0, head.length);
        StringBuilder name = new StringBuilder("up_");
        for (byte b : java.util.Base64.getDecoder().decode(Store.base64Md5(bytes))) {
            name.append(String.format("%02x", b));
        }
        name.append(".mp4");
        store.expectUpload(name.toString(), bytes.length);
        store.takeUpload(name.toString(), bytes);
        return name.toString();
    }

    // ---- recommendations

    /**
     * 有缘人: {userID, offset (page from 1), limit} → a page of SysRecommendModel: the users of the
     * other sex, best match first; an empty list past the end.
     */
    private JSONObject myMatchs(JSONObject request) {
        JSONObject me = store.user(request.getString("userID"));
        if (me == null) {
            return fail("0", "请先登录");
        }
        List<JSONObject> people = byMatch(me, otherSex(me));
        int size = number(request, "limit", 10);
        JSONArray list = new JSONArray();
        for (JSONObject other : page(people, (number(request, "offset", 1) - 1) * size, size)) {
            JSONObject model = new JSONObject();
            model.put("userID", other.getString("userid"));
            model.put("avatar", store.fileUrl(other.getString("avatar")));
            model.put("nickname", other.getString("nickname"));
            model.put("localPlace", other.getString("city"));
            model.put("age", String.valueOf(Store.age(other)));
            model.put("height", other.getString("height"));
            model.put("degree", other.getString("degree"));
            model.put("match", String.valueOf(StartActions.match(me, other)));
            model.put("distance", distanceText(Store.distance(me, other)));
            list.add(model);
        }
        return ok(list);
    }

    /**
     * 我的TA: {userID, page (from 1), pagesize} → a page of RecommendUserInfoModel: the users of the
     * other sex matching at least 50%, best first; retcode "114" past the end.
     */
    private JSONObject emotionMatching(JSONObject request) {
        JSONObject me = store.user(request.getString("userID"));
        if (me == null) {
            return fail("0", "请先登录");
        }
        List<JSONObject> people = new ArrayList<>();
        for (JSONObject other : byMatch(me, otherSex(me))) {
            if (StartActions.match(me, other) >= 50) {
                people.add(other);
            }
        }
        int page = number(request, "page", 1);
        int size = number(request, "pagesize", 10);
        if (page > 1 && (page - 1) * size >= people.size()) {
            return fail("114", "没有更多了");
        }
        JSONArray list = new JSONArray();
        for (JSONObject other : page(people, (page - 1) * size, size)) {
            list.add(StartActions.recommendUser(store, me, other));
        }
        return ok(list);
    }

    private List<JSONObject> otherSex(JSONObject me) {
        List<JSONObject> people = new ArrayList<>();
        for (JSONObject other : store.users.values()) {
            if (!other.getString("sex").equals(me.getString("sex"))) {
                people.add(other);
            }
        }
        return people;
    }

    private static List<JSONObject> byMatch(final JSONObject me, List<JSONObject> people) {
        Collections.sort(people, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return StartActions.match(me, b) - StartActions.match(me, a);
            }
        });
        return people;
    }

    private static String distanceText(double metres) {
        return metres < 1000 ? Math.round(metres) + "m" : String.format(Locale.ROOT, "%.1fkm", metres / 1000);
    }

    // ---- another user's profile

    /**
     * {userID (the profile), MyID} → OtherInfoCenterModel as MyID sees it; the look is kept as a
     * visit of MyID.
     */
    private JSONObject mainpage(JSONObject request) {
        JSONObject other = store.user(request.getString("userID"));
        if (other == null) {
            return fail("0", "用户不存在");
        }
        JSONObject me = store.user(request.getString("MyID"));
        if (me != null && me != other) {
            visit(other, me.getString("userid"));
        }
        JSONObject model = new JSONObject();
        model.put("avatar", store.fileUrl(other.getString("avatar")));
        model.put("IDNum", other.getString("userid"));
        model.put("age", String.valueOf(Store.age(other)));
        model.put("marrige", other.getString("marriage"));
        model.put("localplace", other.getString("city"));
        model.put("lovedeclaration", other.getString("declaration"));
        model.put("kind", String.valueOf(other.getIntValue("kind")));
        model.put("video", store.fileUrl(other.getString("video")));
        model.put("bereave", "1".equals(other.getString("bereave")) ? "1" : "0");
        model.put("hobbys", list(other, "hobbies"));
        model.put("labels", list(other, "labels"));
        for (String key : new String[]{"nickname", "sex", "birthday", "profession", "degree", "income", "height",
                "realnametype", "youthLeague", "ifvideo", "nation", "origo", "school", "weight", "ifcar", "ifhouse",
                "enterprise", "minagerequest", "maxagerequest", "minheightrequest", "maxheightrequest",
                "degreerequest", "incomerequest", "locationrequest", "houserequest", "carrequest"}) {
            model.put(key, other.getString(key) == null ? "" : other.getString(key));
        }
        model.put("firendship", me == null ? "0" : friendship(me, other));
        return ok(model);
    }

    private static void visit(JSONObject other, String visitor) {
        JSONArray visits = list(other, "visits");
        JSONObject record = find(visits, "userid", visitor);
        if (record == null) {
            record = new JSONObject();
            record.put("userid", visitor);
            record.put("num", 0);
            visits.add(record);
        }
        record.put("num", record.getIntValue("num") + 1);
        record.put("time", Store.now());
    }

    /** 0 none, 1 me likes other, 2 both like, 3 other likes me, 4 me blocked other, 5 other blocked me. */
    private String friendship(JSONObject me, JSONObject other) {
        String myId = me.getString("userid");
        String otherId = other.getString("userid");
        if (list(me, "blacklist").contains(otherId)) {
            return "4";
        }
        if (list(other, "blacklist").contains(myId)) {
            return "5";
        }
        boolean mine = store.follows(myId, otherId);
        boolean theirs = store.follows(otherId, myId);
        return mine && theirs ? "2" : mine ? "1" : theirs ? "3" : "0";
    }

    private static JSONObject find(JSONArray records, String key, String value) {
        for (Object record : records) {
            if (value.equals(((JSONObject) record).getString(key))) {
                return (JSONObject) record;
            }
        }
        return null;
    }

    /** The array under key of a record, created empty when missing. */
    private static JSONArray list(JSONObject record, String key) {
        JSONArray array = record.getJSONArray(key);
        if (array == null) {
            array = new JSONArray();
            record.put(key, array);
        }
        return array;
    }

    // ---- gifts

    /** {} → GiftBean list of every gift. */
    private JSONObject giftList(JSONObject request) {
        JSONArray list = new JSONArray();
        for (JSONObject gift : store.gifts) {
            list.add(giftBean(gift, null));
        }
        return ok(list);
    }

    private JSONObject giftBean(JSONObject gift, Integer num) {
        JSONObject bean = new JSONObject();
        bean.put("recid", gift.getString("recid"));
        bean.put("name", gift.getString("name"));
        bean.put("beans", gift.getIntValue("beans"));
        bean.put("staticImg", store.fileUrl(gift.getString("img")));
        bean.put("dynamicImg", store.fileUrl(gift.getString("img")));
        if (num != null) {
            bean.put("num", String.valueOf(num));
        }
        return bean;
    }

    /** {userid, action 1 received / 2 sent} → GiftBean list, one a gift with num = how many. */
    private JSONObject myGift(JSONObject request) {
        String userid = request.getString("userid");
        JSONObject user = store.user(userid);
        int action = number(request, "action", 1);
        if (user == null) {
            return fail("0", "用户不存在");
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JSONObject owner : store.users.values()) {
            for (Object item : list(owner, "gifts")) {
                JSONObject record = (JSONObject) item;
                boolean mine = action == 2 ? userid.equals(record.getString("from")) : owner == user;
                if (mine) {
                    Integer count = counts.get(record.getString("giftid"));
                    counts.put(record.getString("giftid"), count == null ? 1 : count + 1);
                }
            }
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            JSONObject gift = Store.find(store.gifts, "recid", entry.getKey());
            if (gift != null) {
                list.add(giftBean(gift, entry.getValue()));
            }
        }
        return ok(list);
    }

    /**
     * {userid, otherid, recid (gift), remarks} → takes the price from the sender's 百豆, gives the
     * gift and sends the receiver a 礼物消息 (system message action 33).
     */
    private JSONObject giftSend(JSONObject request) {
        JSONObject me = store.user(request.getString("userid"));
        JSONObject other = store.user(request.getString("otherid"));
        JSONObject gift = Store.find(store.gifts, "recid", request.getString("recid"));
        if (me == null || other == null) {
            return fail("0", "用户不存在");
        }
        if (me == other) {
            return fail("0", "仅可以给他人送礼物哦~");
        }
        if (gift == null) {
            return fail("0", "礼物不存在");
        }
        int price = gift.getIntValue("beans");
        if (me.getIntValue("bean") < price) {
            return fail("0", "百豆数量不足，请先去我的百豆充值哦~");
        }
        me.put("bean", me.getIntValue("bean") - price);
        JSONObject record = new JSONObject();
        record.put("giftid", gift.getString("recid"));
        record.put("from", me.getString("userid"));
        record.put("remarks", request.getString("remarks") == null ? "" : request.getString("remarks"));
        record.put("time", Store.now());
        list(other, "gifts").add(record);
        notice(other, 33, me, me.getString("nickname") + "送给你[" + gift.getString("name") + "]");
        return done("赠送成功");
    }

    /** Sends other a system message (SysMsgModel action) from me. */
    private static void notice(JSONObject other, int action, JSONObject me, String msg) {
        JSONObject notice = new JSONObject();
        notice.put("action", action);
        notice.put("fromid", me.getString("userid"));
        notice.put("msg", msg);
        notice.put("time", Store.now());
        list(other, "sysMsgs").add(notice);
    }

    /** ok answer with no payload and explanation as the text shown. */
    private static JSONObject done(String explanation) {
        JSONObject answer = ok(null);
        answer.put("explanation", explanation);
        return answer;
    }

    // ---- likes, blocks, shares

    /** {userID, otherID, action 1 like / 3 block / 4 unblock}. */
    private JSONObject friendAdd(JSONObject request) {
        JSONObject me = store.user(request.getString("userID"));
        JSONObject other = store.user(request.getString("otherID"));
        if (me == null || other == null) {
            return fail("0", "用户不存在");
        }
        if (me == other) {
            return fail("0", "不能对自己操作哦~");
        }
        String myId = me.getString("userid");
        String otherId = other.getString("userid");
        JSONArray blacklist = list(me, "blacklist");
        switch (number(request, "action", 0)) {
            case 1:
                String friendship = friendship(me, other);
                if ("4".equals(friendship)) {
                    return fail("0", "您已经屏蔽了对方");
                } else if ("5".equals(friendship)) {
                    return fail("0", "对方已经屏蔽了您");
                } else if (store.follows(myId, otherId)) {
                    return fail("0", "您已经心动过了");
                }
                JSONObject follow = new JSONObject();
                follow.put("userid", myId);
                follow.put("otherid", otherId);
                store.follows.add(follow);
                return done(store.follows(otherId, myId) ? "你们已互相心动，可以聊天了" : "心动成功");
            case 3:
                if (blacklist.contains(otherId)) {
                    return fail("0", "您已经屏蔽了对方");
                }
                blacklist.add(otherId);
                return done("屏蔽成功");
            case 4:
                if (!blacklist.remove(otherId)) {
                    return fail("0", "对方不在您的黑名单中");
                }
                return done("已取消屏蔽");
            default:
                return fail("0", "参数错误");
        }
    }

    /** {userid (whose card), action} → counts one share of the user's card. */
    private JSONObject shareLove(JSONObject request) {
        JSONObject user = store.user(request.getString("userid"));
        if (user == null) {
            return fail("0", "用户不存在");
        }
        user.put("shares", user.getIntValue("shares") + 1);
        return done("分享成功");
    }

    // ---- intro video

    /**
     * {userID, action} → PreVideoEntity {video (URL, "" when none is stored), avatar, nickname,
     * IDNum, age, sex, videotype} of the user: another user's intro video and one's own
     * verification video (AuthActions keeps the uploads).
     */
    private JSONObject returnVideo(JSONObject request) {
        JSONObject user = store.user(request.getString("userID"));
        if (user == null) {
            return fail("0", "用户不存在");
        }
        JSONObject entity = new JSONObject();
        entity.put("video", store.fileUrl(user.getString("video")));
        entity.put("avatar", store.fileUrl(user.getString("avatar")));
        entity.put("nickname", user.getString("nickname"));
        entity.put("IDNum", user.getString("userid"));
        entity.put("age", Store.age(user));
        entity.put("sex", user.getIntValue("sex"));
        entity.put("videotype", user.getIntValue("videotype"));
        return ok(entity);
    }

    /** {userID, otherID, action} → asks otherID to record an intro video, once (a system message, action 19). */
    private JSONObject auditInvite(JSONObject request) {
        JSONObject me = store.user(request.getString("userID"));
        JSONObject other = store.user(request.getString("otherID"));
        if (me == null || other == null) {
            return fail("0", "用户不存在");
        }
        if (me == other) {
            return fail("0", "不能邀请自己哦~");
        }
        JSONArray invites = list(other, "invites");
        if (invites.contains(me.getString("userid"))) {
            return fail("0", "您已经邀请过对方了，请耐心等待");
        }
        invites.add(me.getString("userid"));
        notice(other, 19, me, me.getString("nickname") + "邀请你录制视频认证");
        return done("邀请已发送，等待对方上传视频");
    }

    // ---- reports, visitors

    /** {userID, reportID, reason} → keeps the report on the reported user; once a reporter. */
    private JSONObject userReport(JSONObject request) {
        JSONObject me = store.user(request.getString("userID"));
        JSONObject other = store.user(request.getString("reportID"));
        String reason = request.getString("reason");
        if (me == null || other == null || me == other) {
            return fail("900", "举报对象不存在");
        }
        if (reason == null || reason.trim().isEmpty()) {
            return fail("900", "请输入举报理由");
        }
        JSONArray reports = list(other, "reports");
        if (find(reports, "userid", me.getString("userid")) != null) {
            return fail("128", "您已经举报过该用户，我们会尽快处理");
        }
        JSONObject report = new JSONObject();
        report.put("userid", me.getString("userid"));
        report.put("reason", reason.trim());
        report.put("time", Store.now());
        reports.add(report);
        return done("举报成功，我们会尽快处理");
    }

    /**
     * {userid, pageindex (from 1), pagesize} → a page of LikeUserEntity: who visited the user,
     * latest first; number = how many visitors in all.
     */
    private JSONObject userRecode(JSONObject request) {
        JSONObject me = store.user(request.getString("userid"));
        if (me == null) {
            return fail("0", "请先登录");
        }
        List<JSONObject> visits = new ArrayList<>();
        for (Object visit : list(me, "visits")) {
            visits.add((JSONObject) visit);
        }
        Collections.sort(visits, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.getString("time").compareTo(a.getString("time"));
            }
        });
        int size = number(request, "pagesize", 10);
        JSONArray list = new JSONArray();
        for (JSONObject visit : page(visits, (number(request, "pageindex", 1) - 1) * size, size)) {
            JSONObject visitor = store.user(visit.getString("userid"));
            JSONObject entity = new JSONObject();
            entity.put("userid", visitor.getString("userid"));
            entity.put("avatar", store.fileUrl(visitor.getString("avatar")));
            entity.put("nickname", visitor.getString("nickname"));
            entity.put("recodetime", visit.getString("time"));
            entity.put("num", visit.getString("num"));
            entity.put("classify", store.follows(visitor.getString("userid"), me.getString("userid")) ? "0" : "1");
            list.add(entity);
        }
        JSONObject answer = ok(list);
        answer.put("number", String.valueOf(visits.size()));
        return answer;
    }

    // ---- nearby people, positions

    /**
     * {userid, positionType "1" company / "2" home, page, pagesize; sex, distance (km), age (band
     * 1-4) when filtered} → {userList, lat, lng}: the users around that position of the user, of
     * the other sex unless sex is sent, within distance (else 50 km), nearest first. Retcode "2"
     * when the user has no position of that type.
     */
    private JSONObject nearbyUsers(JSONObject request) {
        final JSONObject me = store.user(request.getString("userid"));
        if (me == null) {
            return fail("0", "请先登录");
        }
        JSONObject positions = me.getJSONObject("positions");
        final JSONObject here = positions == null ? null : positions.getJSONObject(request.getString("positionType"));
        if (here == null) {
            return fail("2", "未检测到您的位置信息，请上传");
        }
        String sex = text(request, "sex");
        int radius = number(request, "distance", NEARBY_RADIUS_KM);
        int band = number(request, "age", 0);
        int[] ages = AGE_BANDS[band >= 0 && band < AGE_BANDS.length ? band : 0];
        List<JSONObject> people = new ArrayList<>();
        for (JSONObject other : store.users.values()) {
            boolean sexFits = sex.isEmpty() ? !other.getString("sex").equals(me.getString("sex"))
                    : sex.equals(other.getString("sex"));
            int age = Store.age(other);
            if (other != me && sexFits && age >= ages[0] && age <= ages[1]
                    && Store.distance(here, other) <= radius * 1000.0) {
                people.add(other);
            }
        }
        Collections.sort(people, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(Store.distance(here, a), Store.distance(here, b));
            }
        });
        int size = number(request, "pagesize", 50);
        JSONArray userList = new JSONArray();
        for (JSONObject other : page(people, (number(request, "page", 1) - 1) * size, size)) {
            JSONObject bean = new JSONObject();
            bean.put("otherid", other.getString("userid"));
            bean.put("avatar", store.fileUrl(other.getString("avatar")));
            bean.put("nickname", other.getString("nickname"));
            bean.put("lat", other.getDoubleValue("lat"));
            bean.put("lng", other.getDoubleValue("lng"));
            bean.put("localPlace", other.getString("city"));
            bean.put("age", String.valueOf(Store.age(other)));
            bean.put("height", other.getString("height"));
            bean.put("degree", other.getString("degree"));
            bean.put("distance", distanceText(Store.distance(here, other)));
            userList.add(bean);
        }
        JSONObject model = new JSONObject();
        model.put("userList", userList);
        model.put("lat", here.getDoubleValue("lat"));
        model.put("lng", here.getDoubleValue("lng"));
        return ok(model);
    }

    private static String text(JSONObject request, String key) {
        String value = request.getString(key);
        return value == null ? "" : value.trim();
    }

    /** {userid, positionType, position (address), lat, lng} → keeps that position of the user. */
    private JSONObject uploadPosition(JSONObject request) {
        JSONObject me = store.user(request.getString("userid"));
        String type = text(request, "positionType");
        if (me == null) {
            return fail("0", "请先登录");
        }
        if (!"1".equals(type) && !"2".equals(type)) {
            return fail("0", "位置类型错误");
        }
        JSONObject position = new JSONObject();
        try {
            position.put("lat", Double.parseDouble(text(request, "lat")));
            position.put("lng", Double.parseDouble(text(request, "lng")));
        } catch (NumberFormatException e) {
            return fail("0", "请选择地点后进行设置");
        }
        position.put("position", text(request, "position"));
        JSONObject positions = me.getJSONObject("positions");
        if (positions == null) {
            positions = new JSONObject();
            me.put("positions", positions);
        }
        positions.put(type, position);
        return done("位置设置成功");
    }

    /** {userid, positionType} → forgets that position of the user. */
    private JSONObject clearPosition(JSONObject request) {
        JSONObject me = store.user(request.getString("userid"));
        if (me == null) {
            return fail("0", "请先登录");
        }
        JSONObject positions = me.getJSONObject("positions");
        if (positions == null || positions.remove(text(request, "positionType")) == null) {
            return fail("0", "您还没有设置该位置");
        }
        return done("位置已清除");
    }

    // ---- nightly match

    /**
     * {userID} → today's match {userID, avatar, name, sex, age, kind, enterprise}: the best match of
     * the other sex whom the user does not like, has not blocked and was not offered before. None
     * once the user has answered today's.
     */
    private JSONObject referrerNew(JSONObject request) {
        JSONObject me = store.user(request.getString("userID"));
        if (me == null) {
            return fail("0", "请先登录");
        }
        String today = Store.format(new Date(), Store.DATE);
        JSONArray referrals = list(me, "referrals");
        List<String> offered = new ArrayList<>();
        for (Object item : referrals) {
            JSONObject referral = (JSONObject) item;
            if (today.equals(referral.getString("date"))) {
                return fail("0", "今天的推荐已处理");
            }
            offered.add(referral.getString("otherid"));
        }
        for (JSONObject other : byMatch(me, otherSex(me))) {
            String otherId = other.getString("userid");
            String friendship = friendship(me, other);
            if (!offered.contains(otherId) && ("0".equals(friendship) || "3".equals(friendship))) {
                JSONObject match = new JSONObject();
                match.put("userID", otherId);
                match.put("avatar", store.fileUrl(other.getString("avatar")));
                match.put("name", other.getString("nickname"));
                match.put("sex", other.getString("sex"));
                match.put("age", String.valueOf(Store.age(other)));
                match.put("kind", String.valueOf(other.getIntValue("kind")));
                match.put("enterprise", other.getString("enterprise") == null ? "" : other.getString("enterprise"));
                return ok(match);
            }
        }
        return fail("0", "暂无推荐");
    }

    /** {userID, otherID, type 0 pass / 1 like} → keeps the answer to today's match. */
    private JSONObject referrerDeal(JSONObject request) {
        JSONObject me = store.user(request.getString("userID"));
        if (me == null || store.user(request.getString("otherID")) == null) {
            return fail("0", "用户不存在");
        }
        JSONObject referral = new JSONObject();
        referral.put("otherid", request.getString("otherID"));
        referral.put("date", Store.format(new Date(), Store.DATE));
        referral.put("type", text(request, "type"));
        list(me, "referrals").add(referral);
        return ok(null);
    }
}
