package eloveserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import static eloveserver.EloveServer.fail;
import static eloveserver.EloveServer.ok;

/**
 * The account actions: log in with mobile and password (userlogin) or a third-party id
 * (thirdnew), the location after log-in (lngandlat), SMS codes (code), registration (regusernew),
 * the profile after registration (webtoappup), passwords (userpassword, usermodifypsw), the bound
 * phone and third-party accounts (third_unwrap, thirdlist). Users keep their status ("0" = profile
 * to complete, "1" = normal, any other = banned; "1" when absent) and their third-party ids in
 * thirds {"1" WeChat, "2" QQ, "3" Weibo: id}. SMS codes are not sent anywhere: the server keeps
 * them and prints each with its mobile, as the phone would show it; {@link #sentCode} reads the
 * one last sent to a mobile.
 */
public class AccountActions {
    /** SMS code kinds (the "action" of code): register, reset password, verify the old phone, bind a new one. */
    private static final int CODE_REGISTER = 3;
    private static final int CODE_RESET = 4;
    private static final int CODE_BIND_THIRD = 5;
    private static final int CODE_VERIFY_OLD = 6;
    private static final int CODE_NEW_PHONE = 7;
    /** A code can be used for 5 minutes; no new one is sent to the same mobile for the same use within a minute. */
    private static final long CODE_VALID_MS = 5 * 60 * 1000;
    private static final long CODE_RESEND_MS = 60 * 1000;
    private static final String[] THIRD_NAMES = {"wechat", "qq", "weibo"};

    private static final Map<Store, AccountActions> SERVERS = new WeakHashMap<>();

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    /** by mobile + "/" + kind: {mobile, code, sent (ms)} */
    private final Map<String, JSONObject> codes = new HashMap<>();
    /** by userid: when the user last verified the old phone by code (ms) */
    private final Map<String, Long> verifiedOldPhone = new HashMap<>();

    private AccountActions(Store store) {
        this.store = store;
    }

    static void register(Map<String, EloveServer.Action> actions, Store store) {
        AccountActions account = new AccountActions(store);
        SERVERS.put(store, account);
        actions.put("userlogin", account::userlogin);
        actions.put("lngandlat", account::lngandlat);
        actions.put("thirdnew", account::thirdnew);
        actions.put("code", account::code);
        actions.put("regusernew", account::regusernew);
        actions.put("webtoappup", account::webtoappup);
        actions.put("userpassword", account::userpassword);
        actions.put("usermodifypsw", account::usermodifypsw);
        actions.put("third_unwrap", account::thirdUnwrap);
        actions.put("thirdlist", account::thirdlist);
    }

    /** The SMS code last sent to mobile by the server of store, or null. */
    public static String sentCode(Store store, String mobile) {
        AccountActions account = SERVERS.get(store);
        JSONObject last = null;
        for (JSONObject sent : account.codes.values()) {
            if (sent.getString("mobile").equals(mobile)
                    && (last == null || sent.getLongValue("sent") >= last.getLongValue("sent"))) {
                last = sent;
            }
        }
        return last == null ? null : last.getString("code");
    }

    // ---- log in

    /** {mobilephone, password} → UserInfoModel; "104" no such user, "103" wrong password. */
    private JSONObject userlogin(JSONObject request) {
        JSONObject user = userByPhone(request.getString("mobilephone"));
        if (user == null) {
            return fail("104", "该手机号未注册");
        }
        if (!user.getString("password").equals(request.getString("password"))) {
            return fail("103", "密码错误");
        }
        return ok(userInfo(user));
    }

    /** {usID} → UserInfoModel of the user the third-party id is bound to; "900" when none is. */
    private JSONObject thirdnew(JSONObject request) {
        String usID = request.getString("usID");
        if (empty(usID)) {
            return fail("0", "参数错误");
        }
        JSONObject user = userByThird(usID);
        if (user == null) {
            return fail("900", "该账号未注册");
        }
        return ok(userInfo(user));
    }

    /**
     * UserInfoModel: {userid, status, phone, nickname, sex, avatar, kind, bean, ifup (avatar uploaded
     * 1/0), avatartype, ifac (real name certified 1/0), userrole, membershipCardInfo}.
     */
    private JSONObject userInfo(JSONObject user) {
        boolean avatar = !empty(user.getString("avatar"));
        JSONObject model = new JSONObject();
        model.put("userid", user.getString("userid"));
        model.put("status", status(user));
        model.put("phone", user.getString("phone"));
        model.put("nickname", user.getString("nickname"));
        model.put("sex", user.getString("sex"));
        model.put("avatar", store.fileUrl(user.getString("avatar")));
        model.put("kind", user.getIntValue("kind"));
        model.put("bean", user.getIntValue("bean"));
        model.put("ifup", avatar ? 1 : 0);
        model.put("avatartype", avatar ? 1 : 0);
        model.put("ifac", "1".equals(user.getString("realnametype")) ? "1" : "0");
        model.put("userrole", user.containsKey("userrole") ? user.getString("userrole") : "1");
        model.put("membershipCardInfo", StartActions.membershipCardInfo(user));
        return model;
    }

    private static String status(JSONObject user) {
        return user.containsKey("status") ? user.getString("status") : "1";
    }

    /** {userID, lng, lat} → stores the user's location; retcode "2" for no fix (0, 0). */
    private JSONObject lngandlat(JSONObject request) {
        JSONObject user = store.user(request.getString("userID"));
        if (user == null) {
            return fail("0", "用户不存在");
        }
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(request.getString("lat"));
            lng = Double.parseDouble(request.getString("lng"));
        } catch (NumberFormatException | NullPointerException e) {
            return fail("0", "参数错误");
        }
        if (lat == 0 && lng == 0) {
            return fail("2", "未获取到位置");
        }
        user.put("lat", lat);
        user.put("lng", lng);
        return ok(null);
    }

    // ---- SMS codes

    /**
     * {userID, mobilephone, action (kind)} → keeps a new 6-digit code for the mobile. The mobile must
     * be new for register (3) and binding (5, 7), registered for reset (4), the user's own for
     * verify (6); no second code within a minute.
     */
    private JSONObject code(JSONObject request) {
        String mobile = request.getString("mobilephone");
        int kind = StartActions.number(request, "action", 0);
        if (empty(mobile) || !mobile.matches("1\\d{10}")) {
            return fail("0", "请输入合法的手机号");
        }
        JSONObject owner = userByPhone(mobile);
        if ((kind == CODE_REGISTER || kind == CODE_BIND_THIRD || kind == CODE_NEW_PHONE) && owner != null) {
            return fail("0", kind == CODE_REGISTER ? "该手机号已注册" : "该手机号已被绑定");
        } else if (kind == CODE_RESET && owner == null) {
            return fail("0", "该手机号未注册");
        } else if (kind == CODE_VERIFY_OLD && (owner == null || !owner.getString("userid").equals(request.getString("userID")))) {
            return fail("0", "请使用当前绑定的手机号");
        } else if (kind < CODE_REGISTER || kind > CODE_NEW_PHONE) {
            return fail("0", "参数错误");
        }
        String key = mobile + "/" + kind;
        JSONObject last = codes.get(key);
        long now = System.currentTimeMillis();
        if (last != null && now - last.getLongValue("sent") < CODE_RESEND_MS) {
            return fail("0", "验证码未过期，请勿重新获取");
        }
        JSONObject sent = new JSONObject();
        sent.put("mobile", mobile);
        sent.put("code", String.format("%06d", random.nextInt(1000000)));
        sent.put("sent", now);
        codes.put(key, sent);
        System.out.println("[sms] " + mobile + ": 验证码 " + sent.getString("code"));
        return ok(null);
    }

    /** Whether code is the unexpired one sent to mobile for kind; a right code is used up. */
    private boolean useCode(String mobile, int kind, String code) {
        String key = mobile + "/" + kind;
        JSONObject sent = codes.get(key);
        if (sent == null || empty(code) || !code.equals(sent.getString("code"))
                || System.currentTimeMillis() - sent.getLongValue("sent") > CODE_VALID_MS) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    // ---- register

    /**
     * {mobilephone, password, sex, phonecode, type, usID} → a new user (status "0": profile to
     * complete), bound to the third-party id when one is given; message = the userid. "102" for a
     * wrong or expired code.
     */
    private JSONObject regusernew(JSONObject request) {
        String mobile = request.getString("mobilephone");
        String password = request.getString("password");
        String sex = request.getString("sex");
        if (userByPhone(mobile) != null) {
            return fail("0", "该手机号已注册");
        }
        if (!validPassword(password)) {
            return fail("0", "请输入6-18位密码");
        }
        if (!"0".equals(sex) && !"1".equals(sex)) {
            return fail("0", "请选择性别");
        }
        String type = request.getString("type");
        String usID = request.getString("usID");
        boolean third = !empty(usID) && thirdName(type) != null;
        if (third && userByThird(usID) != null) {
            return fail("0", "该账号已绑定其他用户");
        }
        if (!useCode(mobile, CODE_REGISTER, request.getString("phonecode"))) {
            return fail("102", "验证码无效");
        }
        int last = 10000;
        for (String id : store.users.keySet()) {
            last = Math.max(last, Integer.parseInt(id));
        }
        JSONObject user = new JSONObject();
        user.put("userid", String.valueOf(last + 1));
        user.put("phone", mobile);
        user.put("password", password);
        user.put("status", "0");
        user.put("sex", sex);
        for (String key : new String[]{"nickname", "birthday", "height", "degree", "income", "marriage",
                "profession", "city", "declaration", "avatar"}) {
            user.put(key, "");
        }
        user.put("hobbies", new JSONArray());
        user.put("labels", new JSONArray());
        user.put("photos", new JSONArray());
        user.put("bean", 0);
        user.put("kind", -1);
        user.put("realnametype", "-1");
        user.put("youthLeague", "0");
        user.put("emailtype", "0");
        user.put("ifvideo", "0");
        user.put("membership", new JSONObject());
        JSONObject thirds = new JSONObject();
        if (third) {
            thirds.put(type, usID);
        }
        user.put("thirds", thirds);
        store.users.put(user.getString("userid"), user);
        JSONObject answer = ok(user.getString("userid"));
        answer.put("explanation", "注册成功");
        return answer;
    }

    /**
     * {userid, nickname, sex, birthday yyyy-MM-dd, localplace "province city", height, degree,
     * income, marrige} → the profile of a user who registered; the user's status becomes "1".
     */
    private JSONObject webtoappup(JSONObject request) {
        JSONObject user = store.user(request.getString("userid"));
        if (user == null) {
            return fail("0", "用户不存在");
        }
        String nickname = request.getString("nickname");
        String sex = request.getString("sex");
        String birthday = request.getString("birthday");
        if (empty(nickname) || nickname.length() > 10) {
            return fail("0", "昵称请输入不多于10个字符");
        }
        if (!"0".equals(sex) && !"1".equals(sex)) {
            return fail("0", "请选择性别");
        }
        if (Store.parse(birthday, Store.DATE) == null) {
            return fail("0", "请选择生日");
        }
        String place = request.getString("localplace");
        user.put("nickname", nickname);
        user.put("sex", sex);
        user.put("birthday", birthday);
        user.put("city", empty(place) ? "" : place.substring(place.lastIndexOf(' ') + 1));
        user.put("height", request.getString("height"));
        user.put("degree", request.getString("degree"));
        user.put("income", request.getString("income"));
        user.put("marriage", request.getString("marrige"));
        user.put("status", "1");
        return ok(null);
    }

    // ---- passwords

    /** {mobilephone, phonecode, setpassword} → the password of the mobile's user, after the reset code (4). */
    private JSONObject userpassword(JSONObject request) {
        String mobile = request.getString("mobilephone");
        JSONObject user = userByPhone(mobile);
        if (user == null) {
            return fail("104", "该手机号未注册");
        }
        String password = request.getString("setpassword");
        if (!validPassword(password)) {
            return fail("0", "请输入6-18位密码");
        }
        if (!useCode(mobile, CODE_RESET, request.getString("phonecode"))) {
            return fail("102", "验证码无效（错误或失效）");
        }
        user.put("password", password);
        JSONObject answer = ok(null);
        answer.put("explanation", "密码重置成功，请登录");
        return answer;
    }

    /** {mobilephone, password (current), newpassword} → the new password; "103" when the current one is wrong. */
    private JSONObject usermodifypsw(JSONObject request) {
        JSONObject user = userByPhone(request.getString("mobilephone"));
        if (user == null) {
            return fail("104", "该手机号未注册");
        }
        if (!user.getString("password").equals(request.getString("password"))) {
            return fail("103", "当前密码错误");
        }
        String password = request.getString("newpassword");
        if (!validPassword(password)) {
            return fail("0", "请输入6-18位新密码");
        }
        user.put("password", password);
        JSONObject answer = ok(null);
        answer.put("explanation", "密码修改成功，请重新登录");
        return answer;
    }

    // ---- bound phone and third-party accounts

    /**
     * {userID, action, ...}: 1 verify the user's phone {phone, codetype 6, phonecode} → message "4"
     * (next: bind the new one); 4 bind a new phone {phone, codetype 7, phonecode}, only within the
     * code time after a verification; 2 bind a third-party id {type, usID}; 3 unbind {type}.
     */
    private JSONObject thirdUnwrap(JSONObject request) {
        JSONObject user = store.user(request.getString("userID"));
        if (user == null) {
            return fail("0", "请先登录");
        }
        String userid = user.getString("userid");
        String phone = request.getString("phone");
        String type = request.getString("type");
        JSONObject thirds = thirds(user);
        JSONObject answer;
        switch (StartActions.number(request, "action", 0)) {
            case 1:
                if (!user.getString("phone").equals(phone)) {
                    return fail("0", "请使用当前绑定的手机号");
                }
                if (!useCode(phone, CODE_VERIFY_OLD, request.getString("phonecode"))) {
                    return fail("102", "验证码无效（错误或失效）");
                }
                verifiedOldPhone.put(userid, System.currentTimeMillis());
                answer = ok("4");
                answer.put("explanation", "验证成功");
                return answer;
            case 4:
                Long verified = verifiedOldPhone.get(userid);
                if (verified == null || System.currentTimeMillis() - verified > CODE_VALID_MS) {
                    return fail("0", "请先验证原手机号");
                }
                if (userByPhone(phone) != null) {
                    return fail("0", "该手机号已被绑定");
                }
                if (!useCode(phone, CODE_NEW_PHONE, request.getString("phonecode"))) {
                    return fail("102", "验证码无效（错误或失效）");
                }
                verifiedOldPhone.remove(userid);
                user.put("phone", phone);
                answer = ok(null);
                answer.put("explanation", "绑定成功");
                return answer;
            case 2:
                String usID = request.getString("usID");
                if (empty(usID) || thirdName(type) == null) {
                    return fail("0", "参数错误");
                }
                JSONObject other = userByThird(usID);
                if (other != null) {
                    return fail("0", other == user ? "已绑定" : "该账号已绑定其他用户");
                }
                thirds.put(type, usID);
                answer = ok(null);
                answer.put("explanation", "绑定成功");
                return answer;
            case 3:
                if (thirds.remove(type) == null) {
                    return fail("0", "未绑定该账号");
                }
                answer = ok(null);
                answer.put("explanation", "解绑成功");
                return answer;
            default:
                return fail("0", "参数错误");
        }
    }

    /** {userID} → {wechat, qq, weibo}: "1" bound, "0" not. */
    private JSONObject thirdlist(JSONObject request) {
        JSONObject user = store.user(request.getString("userID"));
        if (user == null) {
            return fail("0", "请先登录");
        }
        JSONObject thirds = thirds(user);
        JSONObject flags = new JSONObject();
        for (int i = 0; i < THIRD_NAMES.length; i++) {
            flags.put(THIRD_NAMES[i], thirds.containsKey(String.valueOf(i + 1)) ? "1" : "0");
        }
        return ok(flags);
    }

    // ---- helpers

    private JSONObject userByPhone(String phone) {
        for (JSONObject user : store.users.values()) {
            if (!empty(phone) && phone.equals(user.getString("phone"))) {
                return user;
            }
        }
        return null;
    }

    private JSONObject userByThird(String usID) {
        for (JSONObject user : store.users.values()) {
            if (thirds(user).containsValue(usID)) {
                return user;
            }
        }
        return null;
    }

    private static JSONObject thirds(JSONObject user) {
        JSONObject thirds = user.getJSONObject("thirds");
        if (thirds == null) {
            thirds = new JSONObject();
            user.put("thirds", thirds);
        }
        return thirds;
    }

    /** "wechat", "qq" or "weibo" for type "1", "2", "3"; null for any other. */
    private static String thirdName(String type) {
        int index = "1".equals(type) ? 0 : "2".equals(type) ? 1 : "3".equals(type) ? 2 : -1;
        return index < 0 ? null : THIRD_NAMES[index];
    }

    private static boolean validPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 18;
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }
}
