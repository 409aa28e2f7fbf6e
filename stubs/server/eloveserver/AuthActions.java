package eloveserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import static eloveserver.EloveServer.fail;
import static eloveserver.EloveServer.ok;

/**
 * The certification actions: real name (authQuery, authReq), company (enterpriseList,
 * departmentList, enterpriseAuthQuery, enterpriseAuthReq), the old photo flow (adultlist,
 * auditphoto), the verification video (video; returnvideo, which shows it, is PeopleActions'
 * {@link PeopleActions}) and email (auditemailnew).
 * <p>
 * The seed's "certifications" (by userid) add to the user records: realName, cardNo, email and
 * enterpriseAuth {phone, enterprise, department}; "enterprises" are the companies with their
 * departments. The states live on the user: realnametype ("1" passed, "0" pending, "2" refused
 * with realnameReason, else none), kind (1, 0, 2 with enterpriseReason, -1), emailtype ("1"
 * submitted, "2" verified), videotype (0 none, 1 passed, 2 pending, 3 refused) with video (file).
 * Submissions wait for a review that no action makes.
 */
public class AuthActions {
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    private static final Pattern EMAIL = Pattern.compile("[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]{2,}");
    private static final Pattern CHINESE_NAME = Pattern.compile("[\\u4e00-\\u9fa5]{2,6}");
    private static final int[] ID_POWER = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";
    private static final String WAIT = "提交成功，请耐心等待审核";

    private final Store store;
    /** {enterpriseID, enterpriseName, departments [{departmentName, children [{departmentID, departmentName}]}]} */
    private final List<JSONObject> enterprises = new ArrayList<>();

    private AuthActions(Store store) {
        this.store = store;
        JSONObject seed = readSeed();
        JSONObject certifications = seed.getJSONObject("certifications");
        for (String userid : certifications.keySet()) {
            store.user(userid).putAll(certifications.getJSONObject(userid));
        }
        JSONArray list = seed.getJSONArray("enterprises");
        for (int i = 0; i < list.size(); i++) {
            enterprises.add(list.getJSONObject(i));
        }
    }

    static void register(Map<String, EloveServer.Action> actions, Store store) {
        AuthActions auth = new AuthActions(store);
        actions.put("authQuery", auth::authQuery);
        actions.put("authReq", auth::authReq);
        actions.put("enterpriseList", auth::enterpriseList);
        actions.put("departmentList", auth::departmentList);
        actions.put("enterpriseAuthQuery", auth::enterpriseAuthQuery);
        actions.put("enterpriseAuthReq", auth::enterpriseAuthReq);
        actions.put("adultlist", auth::adultlist);
        actions.put("auditphoto", auth::auditphoto);
        actions.put("video", auth::video);
        actions.put("auditemailnew", auth::auditemailnew);
    }

    // ---- real name

    /** {userID} → MyRealNameBean {realName, cardNo, status, photo (URL), reason}. */
    private JSONObject authQuery(JSONObject request) {
        JSONObject user = store.user(request.getString("userID"));
        if (user == null) {
            return fail("0", "用户不存在");
        }
        JSONObject bean = new JSONObject();
        bean.put("realName", text(user, "realName"));
        bean.put("cardNo", text(user, "cardNo"));
        bean.put("status", user.getString("realnametype"));
        bean.put("photo", store.fileUrl(user.getString("idphoto")));
        bean.put("reason", text(user, "realnameReason"));
        return ok(bean);
    }

    /** {userID, realName, cardNo, photo (Base64 JPEG)} → the user's real name, pending review. */
    private JSONObject authReq(JSONObject request) {
        JSONObject user = store.user(request.getString("userID"));
        if (user == null) {
            return fail("0", "用户不存在");
        }
        byte[] photo;
        try {
            photo = Base64.getMimeDecoder().decode(String.valueOf(request.getString("photo")));
        } catch (IllegalArgumentException e) {
            photo = new byte[0];
        }
        String refusal = realNameRefusal(user, request.getString("realName"), request.getString("cardNo"));
        if (refusal == null && photo.length == 0) {
            refusal = "请选取一张手持身份证照片";
        }
        if (refusal != null) {
            return fail("0", refusal);
        }
        setRealName(user, request.getString("realName"), request.getString("cardNo"), putFile(photo, ".jpg"));
        return done(WAIT);
    }

    /** null when the user may submit this name and ID number, else why not. */
    private String realNameRefusal(JSONObject user, String name, String cardNo) {
        String state = user.getString("realnametype");
        if ("1".equals(state) || "0".equals(state)) {
            return "1".equals(state) ? "您已通过实名认证" : "实名认证审核中，请勿重复提交";
        }
        if (name == null || !CHINESE_NAME.matcher(name).matches()) {
            return "请输入不少于2位且不多于6位中文姓名";
        }
        if (!validIdNumber(cardNo)) {
            return "请输入合法的身份证号";
        }
        for (JSONObject other : store.users.values()) {
            if (other != user && cardNo.equalsIgnoreCase(other.getString("cardNo"))) {
                return "该身份证号已被认证";
            }
        }
        return null;
    }

    private static void setRealName(JSONObject user, String name, String cardNo, String photo) {
        user.put("realName", name);
        user.put("cardNo", cardNo.toUpperCase());
        user.put("idphoto", photo);
        user.put("realnametype", "0");
        user.remove("realnameReason");
    }

    /** 18 digits (the last may be X): a birth date after 1900 up to today and the check digit. */
    static boolean validIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        Date birthday = Store.parse(id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14), Store.DATE);
        if (birthday == null || !Store.format(birthday, "yyyyMMdd").equals(id.substring(6, 14))
                || id.substring(6, 10).compareTo("1900") < 0 || birthday.after(new Date())) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_POWER[i];
        }
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK.charAt(sum % 11);
    }

    // ---- company

    /** {offset (page from 1), limit} → a page of CompanyModel {enterpriseID, enterpriseName, children "1" when it has departments}. */
    private JSONObject enterpriseList(JSONObject request) {
        int size = StartActions.number(request, "limit", 20);
        JSONArray page = new JSONArray();
        for (JSONObject enterprise : StartActions.page(enterprises, (StartActions.number(request, "offset", 1) - 1) * size, size)) {
            JSONObject model = new JSONObject();
            model.put("enterpriseID", enterprise.getString("enterpriseID"));
            model.put("enterpriseName", enterprise.getString("enterpriseName"));
            model.put("children", enterprise.getJSONArray("departments").isEmpty() ? "0" : "1");
            page.add(model);
        }
        return ok(page);
    }

    /** {enterpriseid} → DepartmentModel list {departmentName, children [{departmentName, departmentID}]}. */
    private JSONObject departmentList(JSONObject request) {
        JSONObject enterprise = Store.find(enterprises, "enterpriseID", request.getString("enterpriseid"));
        if (enterprise == null) {
            return fail("0", "企业不存在");
        }
        return ok(enterprise.getJSONArray("departments"));
    }

    /**
     * {userid} → CompanyAuthModel {status (kind), name (the certified real name, else ""), sex,
     * phone, departname ("company\ngroup\ndepartment"), enterprise, department, reason}.
     */
    private JSONObject enterpriseAuthQuery(JSONObject request) {
        JSONObject user = store.user(request.getString("userid"));
        if (user == null) {
            return fail("0", "用户不存在");
        }
        JSONObject auth = user.getJSONObject("enterpriseAuth");
        JSONObject model = new JSONObject();
        model.put("status", String.valueOf(user.getIntValue("kind")));
        model.put("name", "1".equals(user.getString("realnametype")) ? text(user, "realName") : "");
        model.put("sex", user.getString("sex"));
        model.put("phone", auth == null ? user.getString("phone") : auth.getString("phone"));
        model.put("departname", auth == null ? "" : departName(auth));
        model.put("enterprise", auth == null ? "" : auth.getString("enterprise"));
        model.put("department", auth == null ? "" : text(auth, "department"));
        model.put("reason", text(user, "enterpriseReason"));
        return ok(model);
    }

    /** {userid, phone, enterprise, department} → the user's company, pending review. */
    private JSONObject enterpriseAuthReq(JSONObject request) {
        JSONObject user = store.user(request.getString("userid"));
        if (user == null) {
            return fail("0", "用户不存在");
        }
        int kind = user.getIntValue("kind");
        if (kind == 1 || kind == 0) {
            return fail("0", kind == 1 ? "您已通过企业认证" : "企业认证审核中，请勿重复提交");
        }
        if (!"1".equals(user.getString("realnametype"))) {
            return fail("0", "请先进行实名认证哦~");
        }
        String phone = request.getString("phone");
        if (phone == null || !MOBILE.matcher(phone).matches()) {
            return fail("0", "请输入合法的手机号");
        }
        JSONObject enterprise = Store.find(enterprises, "enterpriseID", request.getString("enterprise"));
        if (enterprise == null) {
            return fail("0", "请选择企业");
        }
        String department = request.getString("department");
        if (!enterprise.getJSONArray("departments").isEmpty() && department(enterprise, department) == null) {
            return fail("0", "请选择部门");
        }
        JSONObject auth = new JSONObject();
        auth.put("phone", phone);
        auth.put("enterprise", enterprise.getString("enterpriseID"));
        auth.put("department", department == null ? "" : department);
        user.put("enterpriseAuth", auth);
        user.put("kind", 0);
        user.remove("enterpriseReason");
        return done(WAIT);
    }

    /** The sub-department {departmentID, departmentName} with the group's name as group, or null. */
    private static JSONObject department(JSONObject enterprise, String departmentId) {
        JSONArray groups = enterprise.getJSONArray("departments");
        for (int i = 0; i < groups.size(); i++) {
            JSONObject found = Store.find(groups.getJSONObject(i).getJSONArray("children").toJavaList(JSONObject.class),
                    "departmentID", departmentId);
            if (found != null) {
                JSONObject department = new JSONObject(found);
                department.put("group", groups.getJSONObject(i).getString("departmentName"));
                return department;
            }
        }
        return null;
    }

    /** The company name of an enterpriseAuth record (the old flow's typed name when it has no company id). */
    private String enterpriseName(JSONObject auth) {
        JSONObject enterprise = Store.find(enterprises, "enterpriseID", auth.getString("enterprise"));
        return enterprise == null ? text(auth, "name") : enterprise.getString("enterpriseName");
    }

    private String departName(JSONObject auth) {
        JSONObject enterprise = Store.find(enterprises, "enterpriseID", auth.getString("enterprise"));
        JSONObject department = enterprise == null ? null : department(enterprise, auth.getString("department"));
        return department == null ? enterpriseName(auth)
                : enterpriseName(auth) + "\n" + department.getString("group") + "\n" + department.getString("departmentName");
    }

    // ---- the old photo flow

    /**
     * {userid} → AuthAllModel: name, idcardtype and kind ("1" passed, "2" submitted, "0" none),
     * idcard, idcardphoto, enterprise, cardphoto (URLs), email, emailtype.
     */
    private JSONObject adultlist(JSONObject request) {
        JSONObject user = store.user(request.getString("userid"));
        if (user == null) {
            return fail("0", "用户不存在");
        }
        JSONObject auth = user.getJSONObject("enterpriseAuth");
        String realName = user.getString("realnametype");
        int kind = user.getIntValue("kind");
        JSONObject model = new JSONObject();
        model.put("name", text(user, "realName"));
        model.put("idcardtype", "1".equals(realName) ? "1" : "0".equals(realName) ? "2" : "0");
        model.put("idcard", text(user, "cardNo"));
        model.put("idcardphoto", store.fileUrl(user.getString("idphoto")));
        model.put("kind", kind == 1 ? "1" : kind == 0 ? "2" : "0");
        model.put("enterprise", auth == null ? "" : enterpriseName(auth));
        model.put("cardphoto", auth == null ? "" : store.fileUrl(auth.getString("cardphoto")));
        model.put("email", text(user, "email"));
        model.put("emailtype", user.getString("emailtype"));
        return ok(model);
    }

    /**
     * {userID, name, path (an uploaded file), action 6 + idcard: the ID photo | action 1 + e_name:
     * the company's work card} → that certification, pending review.
     */
    private JSONObject auditphoto(JSONObject request) {
        JSONObject user = store.user(request.getString("userID"));
        if (user == null) {
            return fail("0", "用户不存在");
        }
        String path = request.getString("path");
        if (path == null || !store.hasFile(path)) {
            return fail("0", "请上传证件照");
        }
        String name = request.getString("name");
        int action = StartActions.number(request, "action", 0);
        if (action == 6) {
            String refusal = realNameRefusal(user, name, request.getString("idcard"));
            if (refusal != null) {
                return fail("0", refusal);
            }
            setRealName(user, name, request.getString("idcard"), path);
        } else if (action == 1) {
            String company = request.getString("e_name");
            if (company == null || company.trim().isEmpty()) {
                return fail("0", "请输入公司名称");
            }
            if (user.getIntValue("kind") == 0) {
                return fail("0", "企业认证审核中，请勿重复提交");
            }
            JSONObject auth = new JSONObject();
            auth.put("phone", user.getString("phone"));
            auth.put("enterprise", "");
            auth.put("name", company.trim());
            auth.put("cardphoto", path);
            user.put("enterpriseAuth", auth);
            user.put("kind", 0);
        } else {
            return fail("0", "参数错误");
        }
        return done(WAIT);
    }

    // ---- video

    /** {userID, filePath (an uploaded video)} → the user's verification video, pending review. */
    private JSONObject video(JSONObject request) {
        JSONObject user = store.user(request.getString("userID"));
        String key = request.getString("filePath");
        if (user == null) {
            return fail("0", "用户不存在");
        }
        if (key == null || !key.endsWith(".mp4") || !store.hasFile(key)) {
            return fail("0", "视频不存在");
        }
        user.put("video", key);
        user.put("videotype", 2);
        return ok(null);
    }

    // ---- email

    /** {userID, name, email} → the email, sent for verification (emailtype "1"). */
    private JSONObject auditemailnew(JSONObject request) {
        JSONObject user = store.user(request.getString("userID"));
        if (user == null) {
            return fail("0", "用户不存在");
        }
        String name = request.getString("name");
        String email = request.getString("email");
        if (name == null || !name.matches("[\\u4e00-\\u9fa5]+")) {
            return fail("0", "请输入中文名字");
        }
        if (email == null || !EMAIL.matcher(email).matches()) {
            return fail("0", "请输入合法的邮箱");
        }
        for (JSONObject other : store.users.values()) {
            if (other != user && email.equalsIgnoreCase(other.getString("email"))) {
                return fail("0", "该邮箱已被其他用户认证");
            }
        }
        user.put("email", email);
        user.put("emailName", name);
        user.put("emailtype", "1");
        return done("认证邮件已发送，请到邮箱中点击认证链接");
    }

    // ---- helpers

    /** ok with the text the app shows. */
    private static JSONObject done(String explanation) {
        JSONObject answer = ok(null);
        answer.put("explanation", explanation);
        return answer;
    }

    private static String text(JSONObject record, String key) {
        String value = record.getString(key);
        return value == null ? "" : value;
    }

    /** Stores bytes as a file named by their MD5 (as uploads are) and returns the name. */
    private String putFile(byte[] bytes, String extension) {
        StringBuilder name = new StringBuilder("up_");
        try {
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                name.append(String.format("%02x", b));
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        String key = name.append(extension).toString();
        if (!store.hasFile(key)) {
            store.expectUpload(key, bytes.length);
            store.takeUpload(key, bytes);
        }
        return key;
    }

    private static JSONObject readSeed() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
