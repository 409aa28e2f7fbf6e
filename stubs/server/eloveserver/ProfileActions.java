package eloveserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import static eloveserver.EloveServer.fail;
import static eloveserver.EloveServer.ok;
import static eloveserver.StartActions.number;

/**
 * The actions of the user's own profile: the profile and its editing (myprofilenew,
 * updatemyprofilenew, myintroduce), the name card and face score (cardquery, cardupdate,
 * faceinfo), the album (myphoto, which other users' profiles show too; myphotoup, myphotodl),
 * hobbies and labels (myhobby, mylabel),
 * privacy (myaccess), push settings (jpushset, jpushsetnew) and the profile tasks (userawardlist).
 * Album photos are files of the store; a photo's id is its file name.
 */
public class ProfileActions {
    /** Photos an album holds at most. */
    private static final int ALBUM_SIZE = 9;
    private static final int DECLARATION_LENGTH = 200;
    /** Profile fields counted by completeness, under their store keys. */
    private static final String[] PROFILE_FIELDS = {"nickname", "sex", "birthday", "city", "height", "weight",
            "degree", "school", "profession", "enterprise", "origo", "nation", "income", "marriage", "ifhouse",
            "ifcar", "declaration", "hobbies", "labels", "photos"};
    /** Store keys of updatemyprofilenew's fields, by the app's names; the rest keep the app's name. */
    private static final String[][] RENAMED = {{"marrige", "marriage"}, {"localplace", "city"}};
    private static final String[] EDITABLE = {"nickname", "school", "weight", "birthday", "sex", "degree", "origo",
            "nation", "income", "height", "marrige", "localplace", "ifhouse", "ifcar", "minheightrequest",
            "maxheightrequest", "minagerequest", "maxagerequest", "incomerequest", "degreerequest",
            "locationrequest", "houserequest", "carrequest", "profession"};
    private static final String[] DETAIL_FIELDS = {"weight", "nation", "origo", "marriage", "ifhouse", "ifcar"};
    private static final String[] DEMAND_FIELDS = {"minagerequest", "maxagerequest", "minheightrequest",
            "maxheightrequest", "degreerequest", "incomerequest"};
    /** Who may see a field: 1 self, 2 friends, 3 everyone, 4 company users; share 0 allowed, 1 not. */
    private static final String[] ACCESS_FIELDS = {"name", "income", "ifhouse", "ifcar"};
    private static final String[] PUSH_FIELDS = {"msg", "act", "like", "atten", "article", "inform", "recommend"};
    /** Profile tasks: name and reward in 百豆. */
    private static final String[][] TASKS = {{"交友宣言", "5"}, {"兴趣爱好", "5"}, {"标签", "5"},
            {"相册(3张以上)", "10"}, {"详细资料", "10"}, {"择偶要求", "10"}};

    private final Store store;

    private ProfileActions(Store store) {
        this.store = store;
        for (JSONObject user : store.users.values()) {
            JSONArray awarded = words(user, "awarded");
            for (String[] task : TASKS) {
                if (finished(user, task[0])) {
                    awarded.add(task[0]);
                }
            }
        }
    }

    static void register(Map<String, EloveServer.Action> actions, Store store) {
        ProfileActions profile = new ProfileActions(store);
        actions.put("myprofilenew", profile::myprofilenew);
        actions.put("updatemyprofilenew", profile::updatemyprofilenew);
        actions.put("myintroduce", profile::myintroduce);
        actions.put("cardquery", profile::cardquery);
        actions.put("cardupdate", profile::cardupdate);
        actions.put("faceinfo", profile::faceinfo);
        actions.put("myphoto", profile::myphoto);
        actions.put("myphotoup", profile::myphotoup);
        actions.put("myphotodl", profile::myphotodl);
        actions.put("myhobby", request -> profile.wordList(request, "hobbies", "hobbys", "hobby", "爱好"));
        actions.put("mylabel", request -> profile.wordList(request, "labels", "labels", "label", "标签"));
        actions.put("myaccess", profile::myaccess);
        actions.put("jpushset", request -> profile.push(request, "atten", "like", "act", "msg", "recommend"));
        actions.put("jpushsetnew", request -> profile.push(request, "inform", "msg"));
        actions.put("userawardlist", profile::userawardlist);
    }

    private JSONObject user(JSONObject request, String key) {
        return store.user(request.getString(key));
    }

    private static String text(JSONObject record, String key) {
        String value = record.getString(key);
        return value == null ? "" : value;
    }

    private static boolean filled(JSONObject record, String key) {
        Object value = record.get(key);
        return value instanceof JSONArray ? !((JSONArray) value).isEmpty()
                : value != null && !value.toString().isEmpty();
    }

    // ---- profile

    /** {userid} → information = MyInfoModel of the user; the visitor counts are of its visits (PeopleActions'). */
    private JSONObject myprofilenew(JSONObject request) {
        JSONObject user = user(request, "userid");
        if (user == null) {
            return fail("0", "用户不存在");
        }
        JSONObject info = new JSONObject();
        for (String key : new String[]{"nickname", "name", "sex", "birthday", "height", "weight", "degree", "school",
                "profession", "enterprise", "origo", "nation", "income", "ifhouse", "ifcar", "declaration",
                "realnametype", "youthLeague", "minagerequest", "maxagerequest", "minheightrequest",
                "maxheightrequest", "degreerequest", "incomerequest", "locationrequest", "houserequest",
                "carrequest"}) {
            info.put(key, text(user, key));
        }
        info.put("marrige", text(user, "marriage"));
        info.put("localplace", text(user, "city"));
        info.put("avatar", store.fileUrl(user.getString("avatar")));
        info.put("age", user.getString("birthday") == null ? "" : String.valueOf(Store.age(user)));
        info.put("kind", String.valueOf(user.getIntValue("kind")));
        info.put("IDNum", user.getString("userid"));
        int count = 0;
        for (String key : PROFILE_FIELDS) {
            count += filled(user, key) ? 1 : 0;
        }
        info.put("completeness", String.valueOf(count * 100 / PROFILE_FIELDS.length));
        JSONArray visits = user.getJSONArray("visits");
        int today = 0;
        for (int i = 0; visits != null && i < visits.size(); i++) {
            if (text(visits.getJSONObject(i), "time").startsWith(Store.format(new Date(), Store.DATE))) {
                today++;
            }
        }
        info.put("visitortodaynum", String.valueOf(today));
        info.put("visitornum", String.valueOf(visits == null ? 0 : visits.size()));
        info.put("hobbys", words(user, "hobbies"));
        info.put("labels", words(user, "labels"));
        JSONObject answer = ok(null);
        answer.put("information", info);
        return answer;
    }

    private static JSONArray words(JSONObject user, String key) {
        JSONArray list = user.getJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            user.put(key, list);
        }
        return list;
    }

    /**
     * {userid, the fields of EditMyInfo} → changes the fields sent (nickname must stay non-empty,
     * sex "0"/"1", birthday yyyy-MM-dd); localplace "省-市" is the user's city.
     */
    private JSONObject updatemyprofilenew(JSONObject request) {
        JSONObject user = user(request, "userid");
        if (user == null) {
            return fail("0", "用户不存在");
        }
        if (request.containsKey("nickname") && text(request, "nickname").trim().isEmpty()) {
            return fail("0", "请输入昵称");
        }
        if (request.containsKey("sex") && !"0".equals(request.getString("sex")) && !"1".equals(request.getString("sex"))) {
            return fail("0", "性别错误");
        }
        if (filled(request, "birthday") && Store.parse(request.getString("birthday"), Store.DATE) == null) {
            return fail("0", "生日格式错误");
        }
        for (String key : EDITABLE) {
            if (!request.containsKey(key)) {
                continue;
            }
            String storeKey = key;
            for (String[] renamed : RENAMED) {
                if (renamed[0].equals(key)) {
                    storeKey = renamed[1];
                }
            }
            String value = text(request, key).trim();
            user.put(storeKey, "city".equals(storeKey) ? city(value) : value);
        }
        award(user);
        return ok(null);
    }

    /** The city of a place written "省-市", "省 市" or "市". */
    private static String city(String place) {
        String[] parts = place.split("[- ]");
        return parts[parts.length - 1];
    }

    /** {userid, declaration} → the user's dating declaration, at most 200 characters. */
    private JSONObject myintroduce(JSONObject request) {
        JSONObject user = user(request, "userid");
        if (user == null) {
            return fail("0", "用户不存在");
        }
        String declaration = text(request, "declaration").trim();
        if (declaration.isEmpty()) {
            return fail("0", "请输入内容再提交");
        }
        if (declaration.length() > DECLARATION_LENGTH) {
            return fail("0", "交友宣言不能超过" + DECLARATION_LENGTH + "字");
        }
        user.put("declaration", declaration);
        award(user);
        return ok(null);
    }

    // ---- name card, face score

    /** {userID} → NameCardModel of the user; facescore "0" before any face picture. */
    private JSONObject cardquery(JSONObject request) {
        JSONObject user = user(request, "userID");
        if (user == null) {
            return fail("0", "用户不存在");
        }
        JSONObject card = new JSONObject();
        for (String key : new String[]{"nickname", "sex", "height", "degree", "profession", "income"}) {
            card.put(key, text(user, key));
        }
        card.put("avatar", store.fileUrl(user.getString("avatar")));
        card.put("age", String.valueOf(Store.age(user)));
        card.put("localplace", text(user, "city"));
        card.put("facescore", filled(user, "facescore") ? user.getString("facescore") : "0");
        return ok(card);
    }

    /**
     * {userID, nickname, age, height, degree, profession, income, localplace} → changes the card. A
     * new age moves the birthday by whole years; it is refused while the real name is certified or
     * under review (realnametype "1" / "0").
     */
    private JSONObject cardupdate(JSONObject request) {
        JSONObject user = user(request, "userID");
        if (user == null) {
            return fail("0", "用户不存在");
        }
        if (text(request, "nickname").trim().isEmpty()) {
            return fail("0", "请输入昵称");
        }
        int age = number(request, "age", -1);
        if (age < 18 || number(request, "height", -1) <= 0) {
            return fail("0", "参数错误");
        }
        int years = age - Store.age(user);
        if (years != 0) {
            if ("1".equals(user.getString("realnametype")) || "0".equals(user.getString("realnametype"))) {
                return fail("0", "认证中或者认证通过后年龄不可更改");
            }
            Date birthday = Store.parse(user.getString("birthday"), Store.DATE);
            Calendar calendar = Calendar.getInstance();
            if (birthday == null) {
                calendar.add(Calendar.YEAR, -age);
            } else {
                calendar.setTime(birthday);
                calendar.add(Calendar.YEAR, -years);
            }
            user.put("birthday", Store.format(calendar.getTime(), Store.DATE));
        }
        user.put("nickname", request.getString("nickname").trim());
        user.put("height", String.valueOf(number(request, "height", 0)));
        for (String key : new String[]{"degree", "profession", "income"}) {
            if (filled(request, key)) {
                user.put(key, request.getString(key));
            }
        }
        if (filled(request, "localplace")) {
            user.put("city", city(request.getString("localplace")));
        }
        return ok(null);
    }

    /**
     * {userid, file (Base64 JPEG)} → the picture becomes the user's avatar; message = FaceModel
     * {facescore, sex, age, expression}. Faces are not analysed here: the score (60-99) is drawn
     * from the picture's bytes, the same picture always scoring the same.
     */
    private JSONObject faceinfo(JSONObject request) {
        JSONObject user = user(request, "userid");
        if (user == null) {
            return fail("0", "用户不存在");
        }
        byte[] picture;
        try {
            picture = Base64.getMimeDecoder().decode(text(request, "file"));
        } catch (IllegalArgumentException e) {
            picture = new byte[0];
        }
        if (picture.length == 0) {
            return fail("0", "未检测到人脸，请重新上传");
        }
        String name = store.newId("avatar_" + user.getString("userid") + "_") + ".jpg";
        store.expectUpload(name, picture.length);
        store.takeUpload(name, picture);
        user.put("avatar", name);
        String score = String.valueOf(60 + Math.floorMod(Arrays.hashCode(picture), 40));
        user.put("facescore", score);
        JSONObject face = new JSONObject();
        face.put("facescore", score);
        face.put("sex", user.getString("sex"));
        face.put("age", Store.age(user));
        face.put("expression", 0);
        return ok(face);
    }

    // ---- album

    /** {userID} → the user's photos [{photosId, picUrl, picUrlcut}], oldest first. */
    private JSONObject myphoto(JSONObject request) {
        JSONObject user = user(request, "userID");
        if (user == null) {
            return fail("0", "用户不存在");
        }
        JSONArray list = new JSONArray();
        for (Object name : words(user, "photos")) {
            JSONObject photo = new JSONObject();
            photo.put("photosId", name);
            photo.put("picUrl", store.fileUrl((String) name));
            photo.put("picUrlcut", store.fileUrl((String) name));
            list.add(photo);
        }
        return ok(list);
    }

    /** pictures sent as a JSON array or as its text; null when it is neither. */
    private static JSONArray array(JSONObject request, String key) {
        Object value = request.get(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        try {
            return value == null ? null : JSON.parseArray(value.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * {userID, pictures [{md5, size, path (the key getfileupurl gave)}]} → adds the uploaded files
     * to the album, up to 9 photos; every path must be a stored file.
     */
    private JSONObject myphotoup(JSONObject request) {
        JSONObject user = user(request, "userID");
        JSONArray pictures = array(request, "pictures");
        if (user == null) {
            return fail("0", "用户不存在");
        }
        if (pictures == null || pictures.isEmpty()) {
            return fail("0", "请选择图片");
        }
        JSONArray photos = words(user, "photos");
        JSONArray added = new JSONArray();
        for (int i = 0; i < pictures.size(); i++) {
            String path = text(pictures.getJSONObject(i), "path");
            if (!store.hasFile(path)) {
                return fail("0", "图片未上传");
            }
            if (!photos.contains(path) && !added.contains(path)) {
                added.add(path);
            }
        }
        if (photos.size() + added.size() > ALBUM_SIZE) {
            return fail("0", "相册图片达到上限");
        }
        photos.addAll(added);
        award(user);
        return ok(null);
    }

    /** {userID, pictures [photosId, ...]} → removes those photos from the album. */
    private JSONObject myphotodl(JSONObject request) {
        JSONObject user = user(request, "userID");
        JSONArray ids = array(request, "pictures");
        if (user == null) {
            return fail("0", "用户不存在");
        }
        if (ids == null || ids.isEmpty()) {
            return fail("0", "未选中任何图片");
        }
        JSONArray photos = words(user, "photos");
        if (!photos.containsAll(ids)) {
            return fail("0", "图片不存在");
        }
        photos.removeAll(ids);
        return ok(null);
    }

    // ---- hobbies, labels

    /**
     * myhobby / mylabel: {userID, action 1 list / 2 add / 3 remove, hobby or label} → action 1:
     * message {hobbys or labels: [..]}. A label may be added to another user (otherID = who adds).
     */
    private JSONObject wordList(JSONObject request, String storeKey, String answerKey, String wordKey, String kind) {
        JSONObject user = user(request, "userID");
        if (user == null) {
            return fail("0", "用户不存在");
        }
        JSONArray words = words(user, storeKey);
        String word = text(request, wordKey).trim();
        switch (number(request, "action", 0)) {
            case 1:
                JSONObject message = new JSONObject();
                message.put(answerKey, words);
                return ok(message);
            case 2:
                if (word.isEmpty()) {
                    return fail("0", "请输入" + kind);
                }
                if (words.contains(word)) {
                    return fail("0", "已经添加过该" + kind);
                }
                words.add(word);
                award(user);
                return added("添加成功");
            case 3:
                if (!words.remove(word)) {
                    return fail("0", "该" + kind + "不存在");
                }
                return added("删除成功");
            default:
                return fail("0", "参数错误");
        }
    }

    private static JSONObject added(String explanation) {
        JSONObject answer = ok(null);
        answer.put("explanation", explanation);
        return answer;
    }

    // ---- privacy, push

    /**
     * {userID, action 1 read / 2 write, name, income, ifhouse, ifcar, share} → message = AuthModel;
     * every field is visible to everyone ("3") and the card may be shared ("0") until set.
     */
    private JSONObject myaccess(JSONObject request) {
        JSONObject user = user(request, "userID");
        if (user == null) {
            return fail("0", "用户不存在");
        }
        JSONObject access = user.getJSONObject("access");
        if (access == null) {
            access = new JSONObject();
            for (String key : ACCESS_FIELDS) {
                access.put(key, "3");
            }
            access.put("share", "0");
            user.put("access", access);
        }
        if (number(request, "action", 0) == 2) {
            for (String key : ACCESS_FIELDS) {
                if (!text(request, key).matches("[1-4]")) {
                    return fail("0", "参数错误");
                }
            }
            if (!text(request, "share").matches("[01]")) {
                return fail("0", "参数错误");
            }
            for (String key : ACCESS_FIELDS) {
                access.put(key, request.getString(key));
            }
            access.put("share", request.getString("share"));
        }
        return ok(access);
    }

    /**
     * jpushset / jpushsetnew: {userID, action 1 read / 2 write, the fields of that screen} → message
     * = PushModel; "0" on, "1" off, every notice on until set.
     */
    private JSONObject push(JSONObject request, String... fields) {
        JSONObject user = user(request, "userID");
        if (user == null) {
            return fail("0", "用户不存在");
        }
        JSONObject push = user.getJSONObject("push");
        if (push == null) {
            push = new JSONObject();
            for (String key : PUSH_FIELDS) {
                push.put(key, "0");
            }
            user.put("push", push);
        }
        if (number(request, "action", 0) == 2) {
            for (String key : fields) {
                if (!text(request, key).matches("[01]")) {
                    return fail("0", "参数错误");
                }
            }
            for (String key : fields) {
                push.put(key, request.getString(key));
            }
        }
        return ok(push);
    }

    // ---- profile tasks

    /** {userid} → list = TaskRewardModel of each task: {name, redbean, iffinish "1" done / "0"}. */
    private JSONObject userawardlist(JSONObject request) {
        JSONObject user = user(request, "userid");
        if (user == null) {
            return fail("0", "用户不存在");
        }
        JSONArray list = new JSONArray();
        for (String[] task : TASKS) {
            JSONObject model = new JSONObject();
            model.put("name", task[0]);
            model.put("redbean", task[1]);
            model.put("iffinish", finished(user, task[0]) ? "1" : "0");
            list.add(model);
        }
        JSONObject answer = ok(null);
        answer.put("list", list);
        return answer;
    }

    private static boolean finished(JSONObject user, String task) {
        switch (task) {
            case "交友宣言":
                return filled(user, "declaration");
            case "兴趣爱好":
                return filled(user, "hobbies");
            case "标签":
                return filled(user, "labels");
            case "相册(3张以上)":
                return user.getJSONArray("photos") != null && user.getJSONArray("photos").size() >= 3;
            default:
                for (String key : "详细资料".equals(task) ? DETAIL_FIELDS : DEMAND_FIELDS) {
                    if (!filled(user, key)) {
                        return false;
                    }
                }
                return true;
        }
    }

    /** Pays each task the user has newly finished into the user's bean (百豆), with a 任务奖励 record, once a task. */
    private static void award(JSONObject user) {
        JSONArray awarded = words(user, "awarded");
        for (String[] task : TASKS) {
            if (!awarded.contains(task[0]) && finished(user, task[0])) {
                awarded.add(task[0]);
                user.put("bean", user.getIntValue("bean") + Integer.parseInt(task[1]));
                WalletActions.addBeanRecord(user, 6, Integer.parseInt(task[1]), "任务奖励");
            }
        }
    }
}
