package eloveserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static eloveserver.EloveServer.fail;
import static eloveserver.EloveServer.ok;

/**
 * The actions of the app start and the four main tabs: the current user's chat profile
 * (hxinfo), foreground/background reports (cutIn, cutOut), home recommendations (homepagenew,
 * recommendDLQY, recommendMMGZ, recommendQGPP), activities (weekendAct, actList), Find tab (rollingAd,
 * circle/like; the feed itself is CircleActions' yuanquanList), the news channel (newslist) and
 * uploads (getfileupurl; the PUT is in EloveServer). The record-to-answer helpers are static so the other areas' actions can reuse them.
 */
public class StartActions {
    /** Articles in one page of newslist (the news channel sends no page size). */
    private static final int NEWS_PAGE_SIZE = 5;
    /** Recommendations shown in the 情感匹配 row: at most this many, from this match up. */
    private static final int MATCH_ROW_SIZE = 10;
    private static final int MATCH_ROW_MIN = 60;
    /** An ad placed in a city is shown to a location within this distance (metres) of it. */
    private static final double AD_CITY_RADIUS = 100000;

    private final Store store;

    private StartActions(Store store) {
        this.store = store;
    }

    static void register(Map<String, EloveServer.Action> actions, Store store) {
        StartActions start = new StartActions(store);
        actions.put("hxinfo", start::hxinfo);
        actions.put("cutIn", start::cutIn);
        actions.put("cutOut", start::cutOut);
        actions.put("homepagenew", start::homepagenew);
        actions.put("recommendDLQY", start::recommendDLQY);
        actions.put("recommendMMGZ", start::recommendMMGZ);
        actions.put("recommendQGPP", start::recommendQGPP);
        actions.put("weekendAct", start::weekendAct);
        actions.put("actList", start::actList);
        actions.put("rollingAd", start::rollingAd);
        actions.put("circle/like", start::circleLike);
        actions.put("newslist", start::newslist);
        actions.put("getfileupurl", start::getfileupurl);
    }

    // ---- hxinfo, cutIn, cutOut

    /** {userID} → ChatPersonModel of that user. */
    private JSONObject hxinfo(JSONObject request) {
        JSONObject user = store.user(request.getString("userID"));
        if (user == null) {
            return fail("0", "用户不存在");
        }
        JSONObject model = new JSONObject();
        model.put("userID", user.getString("userid"));
        model.put("nickname", user.getString("nickname"));
        model.put("sex", user.getString("sex"));
        model.put("avatar", store.fileUrl(user.getString("avatar")));
        model.put("kind", user.getIntValue("kind"));
        model.put("bean", user.getIntValue("bean"));
        model.put("realnametype", user.getString("realnametype"));
        model.put("youthLeague", user.getString("youthLeague"));
        model.put("membershipCardInfo", membershipCardInfo(user));
        return ok(model);
    }

    /**
     * {personal, enter}, each {membership, expire, deadline}: membership "0" = not a member; expire
     * "1" while the deadline (yyyy-MM-dd) is today or later.
     */
    public static JSONObject membershipCardInfo(JSONObject user) {
        JSONObject membership = user.getJSONObject("membership");
        JSONObject info = new JSONObject();
        for (String kind : new String[]{"personal", "enter"}) {
            JSONObject card = membership == null ? null : membership.getJSONObject(kind);
            String member = card == null ? "0" : card.getString("membership");
            String deadline = card == null || card.getString("deadline") == null ? "" : card.getString("deadline");
            boolean inTime = !"0".equals(member) && !deadline.isEmpty()
                    && deadline.compareTo(Store.format(new Date(), Store.DATE)) >= 0;
            JSONObject bean = new JSONObject();
            bean.put("membership", member);
            bean.put("expire", inTime ? "1" : "0");
            bean.put("deadline", deadline);
            info.put(kind, bean);
        }
        return info;
    }

    /** {userid} → records that the user's app came to the foreground; message = the record id cutOut sends. */
    private JSONObject cutIn(JSONObject request) {
        JSONObject user = store.user(request.getString("userid"));
        if (user == null) {
            return fail("0", "用户不存在");
        }
        JSONObject event = new JSONObject();
        event.put("recid", store.newId("r"));
        event.put("userid", user.getString("userid"));
        event.put("intime", Store.now());
        event.put("outtime", "");
        store.events.add(event);
        return ok(event.getString("recid"));
    }

    /** {recid} → records that the app of that cutIn went to the background. */
    private JSONObject cutOut(JSONObject request) {
        JSONObject event = Store.find(store.events, "recid", request.getString("recid"));
        if (event == null) {
            return fail("0", "记录不存在");
        }
        if (!event.getString("outtime").isEmpty()) {
            return fail("0", "已经记录过了");
        }
        event.put("outtime", Store.now());
        return ok(null);
    }

    // ---- home tab

    /**
     * {userID, page (from 0), pagesize} → a page of RecommendUserInfoModel: the users of the other
     * sex, best match first; for an unknown user (logged out) everyone, in seed order. A page past
     * the end answers retcode "114".
     */
    private JSONObject homepagenew(JSONObject request) {
        JSONObject me = store.user(request.getString("userID"));
        List<JSONObject> people = me == null ? new ArrayList<>(store.users.values()) : otherSex(me);
        if (me != null) {
            sortByMatch(me, people);
        }
        int page = number(request, "page", 0);
        int size = number(request, "pagesize", 10);
        if (page > 0 && page * size >= people.size()) {
            return fail("114", "没有更多了");
        }
        JSONArray list = new JSONArray();
        for (JSONObject other : page(people, page * size, size)) {
            list.add(recommendUser(store, me, other));
        }
        return ok(list);
    }

    /** 同城推荐: {userid} → users of the other sex in the user's city, nearest first. */
    private JSONObject recommendDLQY(JSONObject request) {
        final JSONObject me = store.user(request.getString("userid"));
        if (me == null) {
            return fail("0", "用户不存在");
        }
        List<JSONObject> people = new ArrayList<>();
        for (JSONObject other : otherSex(me)) {
            if (same(me, other, "city")) {
                people.add(other);
            }
        }
        Collections.sort(people, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(Store.distance(me, a), Store.distance(me, b));
            }
        });
        return ok(recommendRow(people));
    }

    /** 默默关注我的人: {userid} → users of the other sex who follow the user and whom the user does not follow. */
    private JSONObject recommendMMGZ(JSONObject request) {
        JSONObject me = store.user(request.getString("userid"));
        if (me == null) {
            return fail("0", "用户不存在");
        }
        String myId = me.getString("userid");
        List<JSONObject> people = new ArrayList<>();
        for (JSONObject other : otherSex(me)) {
            String otherId = other.getString("userid");
            if (store.follows(otherId, myId) && !store.follows(myId, otherId)) {
                people.add(other);
            }
        }
        return ok(recommendRow(people));
    }

    /** 情感匹配: {userid} → up to 10 users of the other sex matching at least 60%, best first. */
    private JSONObject recommendQGPP(JSONObject request) {
        JSONObject me = store.user(request.getString("userid"));
        if (me == null) {
            return fail("0", "用户不存在");
        }
        List<JSONObject> people = new ArrayList<>();
        for (JSONObject other : otherSex(me)) {
            if (match(me, other) >= MATCH_ROW_MIN) {
                people.add(other);
            }
        }
        sortByMatch(me, people);
        return ok(recommendRow(page(people, 0, MATCH_ROW_SIZE)));
    }

    /** Every user of the other sex than me, in seed order. */
    private List<JSONObject> otherSex(JSONObject me) {
        List<JSONObject> people = new ArrayList<>();
        for (JSONObject other : store.users.values()) {
            if (!same(me, other, "sex")) {
                people.add(other);
            }
        }
        return people;
    }

    private static void sortByMatch(final JSONObject me, List<JSONObject> people) {
        Collections.sort(people, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return match(me, b) - match(me, a);
            }
        });
    }

    /** HomePageRecommendModel list: {otherid, nickname, avatar}. */
    private JSONArray recommendRow(List<JSONObject> people) {
        JSONArray row = new JSONArray();
        for (JSONObject other : people) {
            JSONObject item = new JSONObject();
            item.put("otherid", other.getString("userid"));
            item.put("nickname", other.getString("nickname"));
            item.put("avatar", store.fileUrl(other.getString("avatar")));
            row.add(item);
        }
        return row;
    }

    /** RecommendUserInfoModel of other as me sees it (me null: logged out, no match or like). */
    public static JSONObject recommendUser(Store store, JSONObject me, JSONObject other) {
        String otherId = other.getString("userid");
        JSONObject model = new JSONObject();
        model.put("otherID", otherId);
        model.put("nickname", other.getString("nickname"));
        model.put("avatar", store.fileUrl(other.getString("avatar")));
        model.put("sex", other.getIntValue("sex"));
        model.put("age", Store.age(other));
        model.put("constellation", Store.constellation(other));
        model.put("localplace", other.getString("city"));
        model.put("height", other.getString("height"));
        model.put("degree", other.getString("degree"));
        model.put("kind", other.getIntValue("kind"));
        model.put("realnametype", other.getString("realnametype"));
        model.put("youthLeague", other.getString("youthLeague"));
        model.put("emailtype", other.getString("emailtype"));
        model.put("ifvideo", other.getString("ifvideo"));
        model.put("likenum", store.followerCount(otherId));
        model.put("iflike", me != null && store.follows(me.getString("userid"), otherId) ? "1" : "0");
        model.put("match", me == null ? "0" : String.valueOf(match(me, other)));
        return model;
    }

    /**
     * Match in percent: 40, plus 20 for the same city, 10 a shared hobby (at most 30), 5 a shared
     * label (at most 10), 10 for an age gap of up to 3 years or 5 for up to 6; at most 99.
     */
    public static int match(JSONObject me, JSONObject other) {
        int score = 40;
        if (same(me, other, "city")) {
            score += 20;
        }
        score += Math.min(30, 10 * shared(me.getJSONArray("hobbies"), other.getJSONArray("hobbies")));
        score += Math.min(10, 5 * shared(me.getJSONArray("labels"), other.getJSONArray("labels")));
        int gap = Math.abs(Store.age(me) - Store.age(other));
        if (gap <= 3) {
            score += 10;
        } else if (gap <= 6) {
            score += 5;
        }
        return Math.min(99, score);
    }

    /** Both records have the same non-empty value under key. */
    private static boolean same(JSONObject a, JSONObject b, String key) {
        String value = a.getString(key);
        return value != null && !value.isEmpty() && value.equals(b.getString(key));
    }

    private static int shared(JSONArray mine, JSONArray theirs) {
        int count = 0;
        if (mine != null && theirs != null) {
            for (Object value : mine) {
                if (theirs.contains(value)) {
                    count++;
                }
            }
        }
        return count;
    }

    // ---- activities tab

    /**
     * {} → WeekendActBean of the weekend activity that has not ended and starts first; retcode "2"
     * when there is none.
     */
    private JSONObject weekendAct(JSONObject request) {
        JSONObject next = null;
        for (JSONObject act : store.acts) {
            if (act.getBooleanValue("weekend") && !"3".equals(actState(act))
                    && (next == null || act.getString("start").compareTo(next.getString("start")) < 0)) {
                next = act;
            }
        }
        if (next == null) {
            return fail("2", "最近无周末约见，等待下一波吧~");
        }
        JSONObject bean = new JSONObject();
        bean.put("actid", next.getString("actid"));
        bean.put("poster", store.fileUrl(next.getString("poster")));
        bean.put("actState", actState(next));
        bean.put("city", next.getString("city"));
        bean.put("deadline", next.getString("deadline"));
        return ok(bean);
    }

    /**
     * {userid, offset (page from 1), limit} → a page of ActBean: the activities other than weekend and
     * enterprise (holder) ones, latest start first.
     */
    private JSONObject actList(JSONObject request) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject act : store.acts) {
            if (!act.getBooleanValue("weekend") && !act.containsKey("holder")) {
                list.add(act);
            }
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.getString("start").compareTo(a.getString("start"));
            }
        });
        int size = number(request, "limit", 10);
        JSONArray beans = new JSONArray();
        for (JSONObject act : page(list, (number(request, "offset", 1) - 1) * size, size)) {
            JSONObject bean = new JSONObject();
            bean.put("actid", act.getString("actid"));
            bean.put("title", act.getString("title"));
            bean.put("deadline", act.getString("deadline"));
            bean.put("maxNum", act.getString("maxNum"));
            bean.put("poster", store.fileUrl(act.getString("poster")));
            bean.put("city", act.getString("city"));
            bean.put("actState", actState(act));
            beans.add(bean);
        }
        return ok(beans);
    }

    /** "0" sign-up open (before the deadline), "1" sign-up closed, "2" under way, "3" ended. */
    public static String actState(JSONObject act) {
        String now = Store.now();
        if (now.compareTo(act.getString("deadline")) < 0) {
            return "0";
        } else if (now.compareTo(act.getString("start")) < 0) {
            return "1";
        } else if (now.compareTo(act.getString("end")) < 0) {
            return "2";
        }
        return "3";
    }

    // ---- find tab

    /**
     * {lat, lng} → AdvertisementModel list: the ads of the city within 100 km of the location, and
     * the ads of no city; every ad when no location is given.
     */
    private JSONObject rollingAd(JSONObject request) {
        JSONObject here = location(request);
        String city = null;
        if (here != null) {
            double nearest = AD_CITY_RADIUS;
            for (JSONObject place : store.cities) {
                double distance = Store.distance(here, place);
                if (distance <= nearest) {
                    nearest = distance;
                    city = place.getString("name");
                }
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject ad : store.ads) {
            String adCity = ad.getString("city");
            if (here == null || adCity.isEmpty() || adCity.equals(city)) {
                JSONObject model = new JSONObject();
                model.put("photo", store.fileUrl(ad.getString("photo")));
                model.put("type", ad.getIntValue("type"));
                model.put("skipID", ad.getString("skipID"));
                model.put("skipURL", store.link(ad.getString("skipURL")));
                list.add(model);
            }
        }
        return ok(list);
    }

    /** {lat, lng} of the request, or null when either is missing or not a number. */
    private static JSONObject location(JSONObject request) {
        try {
            JSONObject here = new JSONObject();
            here.put("lat", Double.parseDouble(request.getString("lat")));
            here.put("lng", Double.parseDouble(request.getString("lng")));
            return here;
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    /** CircleNewModel of a post as viewer (a userid, or empty) sees it. */
    public static JSONObject circleModel(Store store, JSONObject post, String viewer) {
        JSONObject author = store.user(post.getString("userid"));
        JSONObject topic = Store.find(store.topics, "recid", post.getString("topicid"));
        JSONArray pictures = new JSONArray();
        for (Object name : post.getJSONArray("pictures")) {
            JSONObject picture = new JSONObject();
            picture.put("img", store.fileUrl((String) name));
            pictures.add(picture);
        }
        JSONObject model = new JSONObject();
        model.put("yuanquanid", post.getString("yuanquanid"));
        model.put("userid", post.getString("userid"));
        model.put("avatar", author == null ? "" : store.fileUrl(author.getString("avatar")));
        model.put("nickname", author == null ? "" : author.getString("nickname"));
        model.put("time", post.getString("time"));
        model.put("text", post.getString("text"));
        model.put("topic", topic == null ? "" : topic.getString("title"));
        model.put("topicid", topic == null ? "" : topic.getString("recid"));
        model.put("position", post.getString("position"));
        model.put("likenum", String.valueOf(post.getJSONArray("likes").size()));
        model.put("commentnum", String.valueOf(post.getJSONArray("comments").size()));
        model.put("collection", post.getJSONArray("collectors").contains(viewer) ? "1" : "0");
        model.put("islike", post.getJSONArray("likes").contains(viewer) ? 1 : 0);
        model.put("imgstype", pictures.isEmpty() ? 0 : 2);
        model.put("pictures", pictures);
        return model;
    }

    /** {userid, titleid (post id), action 1 like / 2 take back} → message = the post's like count. */
    private JSONObject circleLike(JSONObject request) {
        JSONObject user = store.user(request.getString("userid"));
        if (user == null) {
            return fail("0", "请先登录");
        }
        JSONObject post = Store.find(store.posts, "yuanquanid", request.getString("titleid"));
        if (post == null) {
            return fail("0", "该动态已删除");
        }
        JSONArray likes = post.getJSONArray("likes");
        String userid = user.getString("userid");
        int action = number(request, "action", 0);
        if (action == 1) {
            if (likes.contains(userid)) {
                return fail("0", "已经赞过了");
            }
            likes.add(userid);
        } else if (action == 2) {
            if (!likes.remove(userid)) {
                return fail("0", "还没有赞过");
            }
        } else {
            return fail("0", "参数错误");
        }
        return ok(String.valueOf(likes.size()));
    }

    // ---- news channel, uploads

    /** {channel, page (from 1), uid?} → five articles of the channel a page, newest first: {id, title, source, url, time, image}. */
    private JSONObject newslist(JSONObject request) {
        String channel = request.getString("channel");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject article : store.news) {
            if (article.getString("channel").equals(channel)) {
                list.add(article);
            }
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.getString("time").compareTo(a.getString("time"));
            }
        });
        int page = Math.max(1, number(request, "page", 1));
        JSONArray articles = new JSONArray();
        for (JSONObject article : page(list, (page - 1) * NEWS_PAGE_SIZE, NEWS_PAGE_SIZE)) {
            JSONObject item = new JSONObject();
            item.put("id", article.getString("id"));
            item.put("title", article.getString("title"));
            item.put("source", article.getString("source"));
            item.put("url", store.fileUrl(article.getString("page")));
            item.put("time", article.getString("time"));
            item.put("image", store.fileUrl(article.getString("image")));
            articles.add(item);
        }
        return ok(articles);
    }

    /**
     * {md5 (Base64 MD5 of the file), size, action 1 = video} → key = the file's name on this server.
     * retcode "0" when that file is stored already (no upload); else retcode "1" with url, where one
     * PUT of size bytes stores it.
     */
    private JSONObject getfileupurl(JSONObject request) {
        byte[] md5;
        try {
            md5 = Base64.getDecoder().decode(String.valueOf(request.getString("md5")));
        } catch (IllegalArgumentException e) {
            md5 = new byte[0];
        }
        int size = number(request, "size", -1);
        if (md5.length != 16 || size < 0) {
            return fail("2", "参数错误");
        }
        StringBuilder name = new StringBuilder("up_");
        for (byte b : md5) {
            name.append(String.format("%02x", b));
        }
        name.append(number(request, "action", 0) == 1 ? ".mp4" : ".jpg");
        String key = name.toString();
        if (store.hasFile(key)) {
            JSONObject answer = fail("0", "文件已存在");
            answer.put("key", key);
            return answer;
        }
        store.expectUpload(key, size);
        JSONObject answer = ok(null);
        answer.put("url", store.fileUrl(key));
        answer.put("key", key);
        return answer;
    }

    // ---- request helpers

    /** A whole number the app sent as a number or as text; defaultValue when missing or not a number. */
    public static int number(JSONObject request, String key, int defaultValue) {
        Object value = request.get(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The part of list from index from, at most size items; empty past the end. */
    public static <T> List<T> page(List<T> list, int from, int size) {
        if (from < 0 || size <= 0 || from >= list.size()) {
            return new ArrayList<>();
        }
        return list.subList(from, Math.min(list.size(), from + size));
    }
}
