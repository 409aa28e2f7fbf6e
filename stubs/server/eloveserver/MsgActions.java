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
import java.util.List;
import java.util.Map;

import static eloveserver.EloveServer.fail;
import static eloveserver.EloveServer.ok;

/**
 * The actions of messages and relations: the system messages of the message centre
 * (infocenternew, infocenterdele) and the friend, fan, follow and block lists (contactlist).
 * Gifts and following or blocking (giftList, gift/giftsend, friendadd) are PeopleActions'
 * ({@link PeopleActions}), on the same user records.
 * <p>
 * What they keep lives on the user records: sysMsgs [{action (SysMsgModel code), fromid (the user
 * it is about), actid, link, msg, time}]; they read blacklist [userids]. The seed's "messages"
 * section adds the system messages to the seeded users, with times given as hoursAgo.
 */
public class MsgActions {
    private final Store store;

    private MsgActions(Store store) {
        this.store = store;
        JSONObject section;
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            JSONObject seed = JSON.parseObject(in, StandardCharsets.UTF_8, JSONObject.class);
            section = seed.getJSONObject("messages");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (String userid : section == null ? Collections.<String>emptySet() : section.keySet()) {
            JSONObject extra = section.getJSONObject(userid);
            JSONArray messages = list(extra, "sysMsgs");
            for (int i = 0; i < messages.size(); i++) {
                JSONObject message = messages.getJSONObject(i);
                long ago = message.getLongValue("hoursAgo") * 3600000L;
                message.put("time", Store.format(new Date(System.currentTimeMillis() - ago), Store.TIME));
                message.remove("hoursAgo");
            }
            store.user(userid).putAll(extra);
        }
    }

    static void register(Map<String, EloveServer.Action> actions, Store store) {
        MsgActions msg = new MsgActions(store);
        actions.put("infocenternew", msg::infocenternew);
        actions.put("infocenterdele", msg::infocenterdele);
        actions.put("contactlist", msg::contactlist);
    }

    // ---- system messages

    /**
     * {userID, pageindex (from 1), pagesize} → a page of the user's SysMsgModel, newest first; a page
     * past the end (after the first) answers retcode "114".
     */
    private JSONObject infocenternew(JSONObject request) {
        JSONObject me = store.user(request.getString("userID"));
        if (me == null) {
            return fail("0", "用户不存在");
        }
        JSONArray messages = list(me, "sysMsgs");
        List<JSONObject> mine = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            mine.add(messages.getJSONObject(i));
        }
        Collections.sort(mine, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.getString("time").compareTo(a.getString("time"));
            }
        });
        int page = Math.max(1, StartActions.number(request, "pageindex", 1));
        int size = StartActions.number(request, "pagesize", 10);
        if (page > 1 && (page - 1) * size >= mine.size()) {
            return fail("114", "没有更多了");
        }
        JSONArray list = new JSONArray();
        for (JSONObject message : StartActions.page(mine, (page - 1) * size, size)) {
            list.add(sysMsgModel(message));
        }
        return ok(list);
    }

    /**
     * SysMsgModel: the sender's name and avatar for messages about a user, the kind of activity for
     * activity messages (entact_name for an enterprise one).
     */
    private JSONObject sysMsgModel(JSONObject message) {
        JSONObject model = new JSONObject();
        model.put("action", message.getIntValue("action"));
        model.put("msg", message.getString("msg"));
        model.put("time", message.getString("time"));
        model.put("link", store.link(message.getString("link")));
        JSONObject from = store.user(message.getString("fromid"));
        if (from != null) {
            model.put("userID", from.getString("userid"));
            model.put("nickname", from.getString("nickname"));
            model.put("avatar", store.fileUrl(from.getString("avatar")));
        }
        JSONObject act = Store.find(store.acts, "actid", message.getString("actid"));
        if (act != null) {
            model.put("actID", act.getString("actid"));
            model.put("actType", act.getBooleanValue("weekend") ? "1" : "0");
            if (act.containsKey("holder")) {
                model.put("entact_name", act.getString("title"));
            }
        }
        return model;
    }

    /** {userID} → deletes all the user's system messages. */
    private JSONObject infocenterdele(JSONObject request) {
        JSONObject me = store.user(request.getString("userID"));
        if (me == null) {
            return fail("0", "用户不存在");
        }
        list(me, "sysMsgs").clear();
        return ok(null);
    }

    // ---- relations

    /**
     * {userID, type} → ContactPersonModel list: type "1" friends (both follow each other), "2" fans
     * (follow me), "3" whom I follow, "4" whom I blocked. An empty list answers retcode "122".
     */
    private JSONObject contactlist(JSONObject request) {
        JSONObject me = store.user(request.getString("userID"));
        if (me == null) {
            return fail("0", "用户不存在");
        }
        String myId = me.getString("userid");
        String type = request.getString("type");
        List<String> ids = new ArrayList<>();
        if ("4".equals(type)) {
            ids.addAll(list(me, "blacklist").toJavaList(String.class));
        } else if ("1".equals(type) || "2".equals(type) || "3".equals(type)) {
            for (JSONObject follow : store.follows) {
                String follower = follow.getString("userid");
                String followed = follow.getString("otherid");
                if ("2".equals(type) && myId.equals(followed)) {
                    ids.add(follower);
                } else if (!"2".equals(type) && myId.equals(follower)
                        && ("3".equals(type) || store.follows(followed, myId))) {
                    ids.add(followed);
                }
            }
        } else {
            return fail("0", "参数错误");
        }
        JSONArray list = new JSONArray();
        for (String id : ids) {
            JSONObject other = store.user(id);
            JSONObject model = new JSONObject();
            model.put("userID", id);
            model.put("nickname", other.getString("nickname"));
            model.put("avatar", store.fileUrl(other.getString("avatar")));
            model.put("declaration", other.getString("declaration"));
            list.add(model);
        }
        return list.isEmpty() ? fail("122", "暂无数据") : ok(list);
    }

    /** The array under key of the record, made empty when missing. */
    private static JSONArray list(JSONObject record, String key) {
        JSONArray array = record.getJSONArray(key);
        if (array == null) {
            array = new JSONArray();
            record.put(key, array);
        }
        return array;
    }
}
