package eloveserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpHandler;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static eloveserver.EloveServer.fail;
import static eloveserver.EloveServer.ok;
import static eloveserver.StartActions.number;
import static eloveserver.StartActions.page;

/**
 * The activity actions: detail (actInfo), sign-ups (actSingupUsers, actApply,
 * myApplyActs), comments (actReviews, actReview, deleteActReview), shares and reports (shareAct,
 * act/reportact), and the order of a paid sign-up: as a bill (billInfo, alipayKey) and as an order
 * (orderlist, returntrade, wallet/returntradenew, deleteorder, alipay_order_sign, wechatpay/returnsign,
 * wallet/redbeanpay, enter_act/ticketjoin). A sign-up is a record in the activity's "signups": {userid,
 * time, priceid, status "1" under review / "2" accepted / "3" refused or order closed / "4" waiting for
 * payment}; a paid one also holds its order {ordernum, fee, orderState "0" unpaid / "1" paid / "3"
 * closed, expire (end of the payment time), remarknm, remarkep (who attends, for which company),
 * ticketid, tickettype, ticketmoney (the user's ticket picked for it, see {@link WalletActions}),
 * payredbean (beans, one a yuan), realfee (the money left), deleted}. Only the user's tickets and beans
 * pay an order here: the payment answers only hand out the signed order. An enterprise activity has a
 * holder (the company's name), holderid, holderDetails and signLink (its sign-up page, "" for the
 * default one); users sign up for it on that web page, and the activity list leaves it out.
 */
public class ActActions {
    /** Minutes a new order may be paid in. */
    private static final int PAY_MINUTES = 30;
    /** The stand-in merchant's Alipay app id. */
    private static final String ALIPAY_APP_ID = "2016080100000001";
    private static KeyPair alipayKeys;
    /** The app id the app registers with WeChat, and the stand-in merchant's id and key. */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WECHAT_PARTNER_ID = "1230000109";
    private static final String WECHAT_KEY = "elove0stand0in0merchant0key00000";

    private static final JSONObject NO_ACT = fail("0", "活动不存在");
    private final Store store;

    private ActActions(Store store) {
        this.store = store;
    }

    static void register(Map<String, EloveServer.Action> actions, Store store) {
        ActActions act = new ActActions(store);
        actions.put("actInfo", act::actInfo);
        actions.put("actSingupUsers", act::actSingupUsers);
        actions.put("actReviews", act::actReviews);
        actions.put("actReview", act::actReview);
        actions.put("deleteActReview", act::deleteActReview);
        actions.put("actApply", act::actApply);
        actions.put("shareAct", act::shareAct);
        actions.put("act/reportact", act::reportAct);
        actions.put("myApplyActs", act::myApplyActs);
        actions.put("billInfo", act::billInfo);
        actions.put("alipayKey", act::alipayKey);
        actions.put("orderlist", act::orderlist);
        actions.put("returntrade", act::returntrade);
        actions.put("wallet/returntradenew", act::returntradenew);
        actions.put("wallet/redbeanpay", act.payable(act::redbeanpay));
        actions.put("enter_act/ticketjoin", act.payable(act::ticketjoin));
        actions.put("deleteorder", act::deleteorder);
        actions.put("alipay_order_sign", act.payable(act::alipayOrderSign));
        actions.put("wechatpay/returnsign", act.payable(act::wechatReturnSign));
    }

    private interface PayAction {
        JSONObject answer(JSONObject order, JSONObject request);
    }

    /** The action for the order of a pay request {ordernum, remarknm, remarkep}, unless payFailure says why not. */
    private EloveServer.Action payable(PayAction action) {
        return request -> {
            JSONObject order = order(request.getString("ordernum"));
            JSONObject failure = payFailure(order, request);
            return failure != null ? failure : action.answer(order, request);
        };
    }

    // ---- detail

    /**
     * {userid, actid} → ActDetailBean as this user sees it, for an enterprise activity also
     * EActDetailModel2_0_3; counts the view.
     */
    private JSONObject actInfo(JSONObject request) {
        JSONObject act = Store.find(store.acts, "actid", request.getString("actid"));
        if (act == null) {
            return NO_ACT;
        }
        act.put("scans", act.getIntValue("scans") + 1);
        JSONObject mine = signup(act, request.getString("userid"));
        JSONArray prices = new JSONArray();
        for (JSONObject price : prices(act)) {
            JSONObject bean = new JSONObject();
            bean.put("recid", price.getString("recid"));
            bean.put("name", price.getString("name"));
            bean.put("price", new BigDecimal(price.getString("price")));
            bean.put("limit", price.getIntValue("limit"));
            bean.put("sold", sold(act, price.getString("recid")));
            prices.add(bean);
        }
        JSONObject model = new JSONObject();
        model.put("actid", act.getString("actid"));
        model.put("title", act.getString("title"));
        model.put("maxNum", act.getString("maxNum"));
        model.put("linkname", act.getString("linkname"));
        model.put("linkphone", act.getString("linkphone"));
        model.put("picture", store.fileUrl(act.getString("poster")));
        model.put("start_time", act.getString("start"));
        model.put("finish_time", act.getString("end"));
        model.put("publish_time", act.getString("publish"));
        model.put("scans", act.getString("scans"));
        model.put("shares", String.valueOf(act.getIntValue("shares")));
        model.put("actState", StartActions.actState(act));
        model.put("pricerange", priceRange(act));
        model.put("area", act.getString("place"));
        model.put("latitude", act.getDoubleValue("lat"));
        model.put("longitude", act.getDoubleValue("lng"));
        model.put("act_details", act.getString("details"));
        model.put("apply_num", String.valueOf(signedUp(act).size()));
        model.put("pricelist", prices);
        model.put("signstatus", mine == null ? "-1" : mine.getString("status"));
        model.put("orderNum", mine == null || !"4".equals(mine.getString("status")) ? "" : mine.getString("ordernum"));
        if (act.containsKey("holder")) {
            enterpriseModel(act, model);
        }
        return ok(model);
    }

    /** Adds what the enterprise activity page reads (EActDetailModel2_0_3) under its names. */
    private static void enterpriseModel(JSONObject act, JSONObject model) {
        model.put("act_status", model.getString("actState"));
        model.put("maxnum", model.getString("maxNum"));
        model.put("ordernum", model.getString("orderNum"));
        model.put("holder", act.getString("holder"));
        model.put("holderid", act.getString("holderid"));
        model.put("company_details", act.getString("holderDetails"));
        model.put("signLink", act.getString("signLink"));
        for (Object price : model.getJSONArray("pricelist")) {
            ((JSONObject) price).put("ticketid", ((JSONObject) price).getString("recid"));
        }
    }

    /** The ticket kinds: "prices" of the seed, else one kind at the activity's price for everyone. */
    private static List<JSONObject> prices(JSONObject act) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray prices = act.getJSONArray("prices");
        if (prices != null) {
            for (int i = 0; i < prices.size(); i++) {
                list.add(prices.getJSONObject(i));
            }
        } else {
            JSONObject only = new JSONObject();
            only.put("recid", act.getString("actid") + "p1");
            only.put("name", "0".equals(act.getString("price")) ? "免费票" : "普通票");
            only.put("price", act.getString("price"));
            only.put("limit", -1);
            list.add(only);
        }
        return list;
    }

    /** "免费活动", "￥59" or "￥128-￥198". */
    private static String priceRange(JSONObject act) {
        BigDecimal min = null;
        BigDecimal max = null;
        for (JSONObject price : prices(act)) {
            BigDecimal value = new BigDecimal(price.getString("price"));
            min = min == null || value.compareTo(min) < 0 ? value : min;
            max = max == null || value.compareTo(max) > 0 ? value : max;
        }
        if (max == null || max.signum() == 0) {
            return "免费活动";
        }
        return min.compareTo(max) == 0 ? "￥" + plain(min) : "￥" + plain(min) + "-￥" + plain(max);
    }

    private static String plain(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }

    // ---- sign-ups

    /** The record's list under key, made empty when missing. */
    private static JSONArray list(JSONObject record, String key) {
        if (record.getJSONArray(key) == null) {
            record.put(key, new JSONArray());
        }
        return record.getJSONArray(key);
    }

    private static JSONArray signups(JSONObject act) {
        return list(act, "signups");
    }

    private static List<JSONObject> signupList(JSONObject act) {
        return signups(act).toJavaList(JSONObject.class);
    }

    /** Under review, accepted or waiting for payment. */
    private static boolean active(JSONObject signup) {
        String status = signup.getString("status");
        return "1".equals(status) || "2".equals(status) || "4".equals(status);
    }

    /** The user's latest sign-up of the activity (its order closed when the payment time is over), or null. */
    private static JSONObject signup(JSONObject act, String userid) {
        JSONArray signups = signups(act);
        for (int i = signups.size() - 1; i >= 0; i--) {
            JSONObject signup = signups.getJSONObject(i);
            if (signup.getString("userid").equals(userid)) {
                closeIfLate(signup);
                return signup;
            }
        }
        return null;
    }

    /** An unpaid order past its payment time is closed, and its sign-up with it. */
    private static void closeIfLate(JSONObject signup) {
        if ("0".equals(signup.getString("orderState")) && Store.now().compareTo(signup.getString("expire")) >= 0) {
            signup.put("orderState", "3");
            signup.put("status", "3");
        }
    }

    /** The sign-ups under review or accepted, in the order they came. */
    private static List<JSONObject> signedUp(JSONObject act) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject signup : signupList(act)) {
            if (active(signup) && !"4".equals(signup.getString("status"))) {
                list.add(signup);
            }
        }
        return list;
    }

    /** Tickets of the kind taken by sign-ups under review, accepted or waiting for payment. */
    private static int sold(JSONObject act, String priceid) {
        int sold = 0;
        for (JSONObject signup : signupList(act)) {
            closeIfLate(signup);
            if (priceid.equals(signup.getString("priceid")) && active(signup)) {
                sold++;
            }
        }
        return sold;
    }

    /**
     * {actid, offset (page from 1; 0 = the first), limit} → count and number = how many signed up,
     * message = LikeUserEntity of a page of them, latest first.
     */
    private JSONObject actSingupUsers(JSONObject request) {
        JSONObject act = Store.find(store.acts, "actid", request.getString("actid"));
        if (act == null) {
            return NO_ACT;
        }
        List<JSONObject> list = signedUp(act);
        Collections.reverse(list);
        int size = number(request, "limit", 10);
        JSONArray users = new JSONArray();
        for (JSONObject signup : page(list, (Math.max(1, number(request, "offset", 1)) - 1) * size, size)) {
            JSONObject user = store.user(signup.getString("userid"));
            JSONObject entity = new JSONObject();
            entity.put("userid", user.getString("userid"));
            entity.put("nickname", user.getString("nickname"));
            entity.put("avatar", store.fileUrl(user.getString("avatar")));
            entity.put("recodetime", signup.getString("time"));
            users.add(entity);
        }
        JSONObject answer = ok(users);
        answer.put("count", String.valueOf(list.size()));
        answer.put("number", String.valueOf(list.size()));
        return answer;
    }

    /**
     * {userid, actid, priceid} → signs the user up with that ticket while sign-up is open. A free
     * ticket waits for review; a paid one makes an order to pay in 30 minutes, message = its number.
     */
    private JSONObject actApply(JSONObject request) {
        JSONObject user = store.user(request.getString("userid"));
        if (user == null) {
            return fail("0", "请先登录");
        }
        JSONObject act = Store.find(store.acts, "actid", request.getString("actid"));
        if (act == null) {
            return NO_ACT;
        }
        if (!"0".equals(StartActions.actState(act))) {
            return fail("0", "报名已截止");
        }
        JSONObject mine = signup(act, user.getString("userid"));
        if (mine != null && active(mine)) {
            return fail("0", "您已报名该活动");
        }
        JSONObject price = Store.find(prices(act), "recid", request.getString("priceid"));
        if (price == null) {
            return fail("0", "请选择票价");
        }
        int limit = price.getIntValue("limit");
        if (limit >= 0 && sold(act, price.getString("recid")) >= limit) {
            return fail("0", "该票价已售罄");
        }
        int maxNum = act.getIntValue("maxNum");
        if (maxNum >= 0 && signedUp(act).size() >= maxNum) {
            return fail("0", "报名人数已满");
        }
        JSONObject signup = new JSONObject();
        signup.put("userid", user.getString("userid"));
        signup.put("time", Store.now());
        signup.put("priceid", price.getString("recid"));
        BigDecimal fee = new BigDecimal(price.getString("price"));
        if (fee.signum() == 0) {
            signup.put("status", "1");
        } else {
            signup.put("status", "4");
            signup.put("ordernum", store.newId("o"));
            signup.put("fee", plain(fee));
            signup.put("orderState", "0");
            signup.put("expire", Store.format(new Date(System.currentTimeMillis() + PAY_MINUTES * 60000L), Store.TIME));
        }
        signups(act).add(signup);
        JSONObject answer = ok(signup.containsKey("ordernum") ? signup.getString("ordernum") : "");
        answer.put("explanation", signup.containsKey("ordernum") ? "报名成功，请尽快付款" : "报名成功，等待审核");
        return answer;
    }

    /**
     * GET about/sign_up_submit?userid&amp;actid, the 提交报名 of an enterprise activity's sign-up page
     * (about/sign_up_data.html): signs the user up as actApply does, with the activity's ticket, then leads on to
     * sign_up_success.html (a redirect); a refusal shows its reason (about/sign_up_refused.html).
     */
    static HttpHandler signUpPage(Store store, EloveServer.Action actApply) {
        return exchange -> {
            JSONObject request = new JSONObject();
            request.putAll(AdActions.query(exchange.getRequestURI().getRawQuery()));
            JSONObject answer;
            synchronized (store) {
                JSONObject act = Store.find(store.acts, "actid", request.getString("actid"));
                if (act != null) {
                    request.put("priceid", prices(act).get(0).getString("recid"));
                }
                answer = actApply.answer(request);
            }
            EloveServer.log("sign_up_submit " + request + " -> " + answer.getString("retcode"));
            if ("1".equals(answer.getString("retcode"))) {
                exchange.getResponseHeaders().set("Location", "sign_up_success.html?" + exchange.getRequestURI().getRawQuery());
                EloveServer.send(exchange, 302, "text/html; charset=utf-8", new byte[0]);
            } else {
                EloveServer.sendPage(exchange, "/about/sign_up_refused.html",
                        Collections.singletonMap("explanation", answer.getString("explanation")));
            }
        };
    }

    /** {userid, offset (page from 1), limit} → ActBean of the activities the user signed up for, latest start first. */
    private JSONObject myApplyActs(JSONObject request) {
        String userid = request.getString("userid");
        if (store.user(userid) == null) {
            return fail("0", "请先登录");
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject act : store.acts) {
            JSONObject mine = signup(act, userid);
            if (mine != null && active(mine)) {
                list.add(act);
            }
        }
        list.sort((a, b) -> b.getString("start").compareTo(a.getString("start")));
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
            bean.put("actState", StartActions.actState(act));
            beans.add(bean);
        }
        return ok(beans);
    }

    // ---- comments, shares, reports

    /** {actid, offset (page from 1), limit} → number = all comments, message = DiscussEntity of a page, latest first. */
    private JSONObject actReviews(JSONObject request) {
        JSONObject act = Store.find(store.acts, "actid", request.getString("actid"));
        if (act == null) {
            return NO_ACT;
        }
        List<Object> list = new ArrayList<>(list(act, "reviews"));
        Collections.reverse(list);
        int size = number(request, "limit", 10);
        JSONArray entities = new JSONArray();
        for (Object item : page(list, (Math.max(1, number(request, "offset", 1)) - 1) * size, size)) {
            JSONObject review = (JSONObject) item;
            JSONObject author = store.user(review.getString("userid"));
            JSONObject replied = store.user(review.getString("rduserid"));
            JSONObject entity = new JSONObject();
            entity.put("recid", review.getString("recid"));
            entity.put("userid", author.getString("userid"));
            entity.put("pdnickname", author.getString("nickname"));
            entity.put("rdnickname", replied == null ? "" : replied.getString("nickname"));
            entity.put("avatar", store.fileUrl(author.getString("avatar")));
            entity.put("time", review.getString("time"));
            entity.put("words", review.getString("words"));
            entities.add(entity);
        }
        JSONObject answer = ok(entities);
        answer.put("number", String.valueOf(list.size()));
        return answer;
    }

    /** {actid, userid, words, rduserid ("" or the user replied to)} → adds the comment. */
    private JSONObject actReview(JSONObject request) {
        JSONObject user = store.user(request.getString("userid"));
        if (user == null) {
            return fail("0", "请先登录");
        }
        JSONObject act = Store.find(store.acts, "actid", request.getString("actid"));
        if (act == null) {
            return NO_ACT;
        }
        String words = request.getString("words") == null ? "" : request.getString("words").trim();
        if (words.isEmpty()) {
            return fail("0", "评论内容不能为空");
        }
        String rduserid = request.getString("rduserid");
        JSONObject review = new JSONObject();
        review.put("recid", store.newId("ar"));
        review.put("userid", user.getString("userid"));
        review.put("rduserid", store.user(rduserid) == null ? "" : rduserid);
        review.put("words", words);
        review.put("time", Store.now());
        list(act, "reviews").add(review);
        return ok(null);
    }

    /**
     * {recid, userid} → deletes the comment; a request naming the user (the common page's) only if
     * that user wrote it. The weekend and enterprise pages send the recid alone.
     */
    private JSONObject deleteActReview(JSONObject request) {
        String recid = request.getString("recid");
        String userid = request.getString("userid");
        for (JSONObject act : store.acts) {
            JSONArray reviews = list(act, "reviews");
            for (int i = 0; i < reviews.size(); i++) {
                if (reviews.getJSONObject(i).getString("recid").equals(recid)) {
                    if (userid != null && !reviews.getJSONObject(i).getString("userid").equals(userid)) {
                        return fail("0", "只能删除自己的评论");
                    }
                    reviews.remove(i);
                    return ok(null);
                }
            }
        }
        return fail("0", "评论不存在");
    }

    /** {userid, actid} → counts a share. */
    private JSONObject shareAct(JSONObject request) {
        JSONObject act = Store.find(store.acts, "actid", request.getString("actid"));
        if (act == null) {
            return NO_ACT;
        }
        act.put("shares", act.getIntValue("shares") + 1);
        return ok(null);
    }

    /** {actid, reportid (the user), reason, type} → keeps the report with the activity. */
    private JSONObject reportAct(JSONObject request) {
        JSONObject user = store.user(request.getString("reportid"));
        if (user == null) {
            return fail("0", "请先登录");
        }
        JSONObject act = Store.find(store.acts, "actid", request.getString("actid"));
        if (act == null) {
            return NO_ACT;
        }
        JSONObject report = new JSONObject();
        report.put("userid", user.getString("userid"));
        report.put("reason", request.getString("reason"));
        report.put("type", number(request, "type", 0));
        report.put("time", Store.now());
        list(act, "reports").add(report);
        JSONObject answer = ok(null);
        answer.put("explanation", "举报成功，我们会尽快处理");
        return answer;
    }

    // ---- bills

    /** The activity of the order with this number, or null. */
    private JSONObject actOf(String ordernum) {
        for (JSONObject act : store.acts) {
            if (ordernum != null && Store.find(signupList(act), "ordernum", ordernum) != null) {
                return act;
            }
        }
        return null;
    }

    /** The sign-up holding the order with this number, or null. */
    private JSONObject order(String ordernum) {
        JSONObject act = actOf(ordernum);
        JSONObject order = act == null ? null : Store.find(signupList(act), "ordernum", ordernum);
        if (order != null) {
            closeIfLate(order);
        }
        return order;
    }

    /** The sign-up holding the order with this number if the user made it, else null. */
    private JSONObject order(String ordernum, String userid) {
        JSONObject order = order(ordernum);
        return order == null || !order.getString("userid").equals(userid) ? null : order;
    }

    /** The order's state as the order screens know it: "1" unpaid, "2" paid, "4" closed unpaid. */
    private static String orderState(JSONObject order) {
        String state = order.getString("orderState");
        return "0".equals(state) ? "1" : "1".equals(state) ? "2" : "4";
    }

    /** {userID} → OrderManageModel of the user's orders not deleted, newest first. */
    private JSONObject orderlist(JSONObject request) {
        String userid = request.getString("userID");
        if (store.user(userid) == null) {
            return fail("0", "请先登录");
        }
        List<JSONObject> orders = new ArrayList<>();
        for (JSONObject act : store.acts) {
            for (JSONObject signup : signupList(act)) {
                if (userid.equals(signup.getString("userid")) && signup.containsKey("ordernum")
                        && !signup.getBooleanValue("deleted")) {
                    closeIfLate(signup);
                    JSONObject model = new JSONObject();
                    model.put("ordernum", signup.getString("ordernum"));
                    model.put("subject", act.getString("title"));
                    model.put("fee", signup.getString("fee"));
                    model.put("actid", act.getString("actid"));
                    model.put("act_state", signup.getString("status"));
                    model.put("actaddress", act.getString("city") + act.getString("place"));
                    model.put("acttime", act.getString("start"));
                    model.put("post", store.fileUrl(act.getString("poster")));
                    model.put("orderstate", Integer.parseInt(orderState(signup)));
                    model.put("time", signup.getString("time"));
                    orders.add(model);
                }
            }
        }
        orders.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
        return ok(orders);
    }

    /**
     * {ordernum} → OrderModel: the order, its sign-up's review state, the seconds left to pay (ex_time),
     * the user's beans (userredbean) and tickets usable for it (myticketnum), and what its ticket, the beans
     * and money pay of the fee (an unpaid order priced now).
     */
    private JSONObject returntrade(JSONObject request) {
        JSONObject order = order(request.getString("ordernum"));
        if (order == null || order.getBooleanValue("deleted")) {
            return fail("0", "订单不存在");
        }
        if ("0".equals(order.getString("orderState"))) {
            price(order);
        }
        JSONObject act = actOf(order.getString("ordernum"));
        JSONObject user = store.user(order.getString("userid"));
        JSONObject model = new JSONObject();
        model.put("order_num", order.getString("ordernum"));
        model.put("order_state", orderState(order));
        model.put("act_state", order.getString("status"));
        model.put("title", act.getString("title"));
        model.put("address", act.getString("city") + act.getString("place"));
        model.put("actstart", act.getString("start"));
        model.put("post", store.fileUrl(act.getString("poster")));
        model.put("fee", order.getString("fee"));
        String realfee = order.containsKey("realfee") ? order.getString("realfee") : order.getString("fee");
        model.put("payredbean", order.containsKey("payredbean") ? order.getString("payredbean") : "0");
        model.put("realfee", realfee);
        model.put("needpay", new BigDecimal(realfee));
        model.put("userredbean", String.valueOf(user.getIntValue("bean")));
        model.put("ticketid", order.getString("ticketid"));
        model.put("tickettype", order.getString("tickettype"));
        model.put("ticketmoney", order.getString("ticketmoney"));
        model.put("remarknm", order.getString("remarknm"));
        model.put("remarkep", order.getString("remarkep"));
        model.put("myticketnum", WalletActions.usableTickets(user, act).size());
        model.put("ex_time", "0".equals(order.getString("orderState")) ? millisLeft(order.getString("expire")) / 1000 : 0);
        return ok(model);
    }

    /**
     * Prices the unpaid order: its ticket while the user can use it (a full ticket, tickettype "1", pays
     * the whole fee, a coupon its money), then the user's beans as far as they go, then money; returns
     * the fee left after the ticket.
     */
    private BigDecimal price(JSONObject order) {
        JSONObject user = store.user(order.getString("userid"));
        JSONObject ticket = ticket(order, order.getString("ticketid"));
        BigDecimal fee = new BigDecimal(order.getString("fee"));
        BigDecimal left = ticket == null ? fee : "1".equals(ticket.getString("action")) ? BigDecimal.ZERO
                : fee.subtract(fee.min(new BigDecimal(ticket.getString("money"))));
        int beans = Math.min(user.getIntValue("bean"), left.intValue());
        order.put("ticketid", ticket == null ? null : ticket.getString("ticket"));
        order.put("tickettype", ticket == null ? null : ticket.getString("action"));
        order.put("ticketmoney", ticket == null ? null : ticket.getString("money"));
        order.put("payredbean", String.valueOf(beans));
        order.put("realfee", plain(left.subtract(BigDecimal.valueOf(beans))));
        return left;
    }

    /** The order's user's ticket of this id while usable for the order, else null. */
    private JSONObject ticket(JSONObject order, String ticketid) {
        return Store.find(WalletActions.usableTickets(store.user(order.getString("userid")),
                actOf(order.getString("ordernum"))), "ticket", ticketid);
    }

    /** {ordernum, ticketid, actid} → the unpaid order takes the user's ticket; message = its OrderModel priced with it. */
    private JSONObject returntradenew(JSONObject request) {
        JSONObject order = order(request.getString("ordernum"));
        JSONObject failure = order == null || order.getBooleanValue("deleted") ? fail("0", "订单不存在")
                : !"0".equals(order.getString("orderState")) ? fail("0", "订单已支付或已关闭")
                : pick(order, request.getString("ticketid"));
        return failure != null ? failure : returntrade(request);
    }

    /** The order takes its user's ticket of this id if usable for it (null); else why not. */
    private JSONObject pick(JSONObject order, String ticketid) {
        if (ticket(order, ticketid) == null) {
            return fail("0", "该券不可用");
        }
        order.put("ticketid", ticketid);
        return null;
    }

    /**
     * {ordernum, remarknm, remarkep} → pays the order with its ticket and the user's beans, which go down;
     * its sign-up then waits for review. Refused when the beans do not pay the rest.
     */
    private JSONObject redbeanpay(JSONObject order, JSONObject request) {
        price(order);
        if (new BigDecimal(order.getString("realfee")).signum() > 0) {
            return fail("0", "红豆余额不足");
        }
        JSONObject user = store.user(order.getString("userid"));
        int beans = order.getIntValue("payredbean");
        user.put("bean", user.getIntValue("bean") - beans);
        WalletActions.addBeanRecord(user, 2, beans, "活动报名");
        return paid(order);
    }

    /** {ordernum, ticketid, remarknm, remarkep} → joins with the user's ticket if it pays the whole fee. */
    private JSONObject ticketjoin(JSONObject order, JSONObject request) {
        JSONObject failure = pick(order, request.getString("ticketid"));
        if (failure != null) {
            return failure;
        }
        if (price(order).signum() > 0) {
            return fail("0", "该券不能抵扣全部费用");
        }
        return paid(order);
    }

    /** The priced order is paid and its ticket used; the sign-up waits for review. */
    private JSONObject paid(JSONObject order) {
        JSONObject ticket = ticket(order, order.getString("ticketid"));
        if (ticket != null) {
            ticket.put("used", true);
        }
        order.put("orderState", "1");
        order.put("status", "1");
        JSONObject answer = ok(null);
        answer.put("explanation", "支付成功");
        return answer;
    }

    /** {orderNum} → hides a closed order, or a paid one whose sign-up is decided, from the order list. */
    private JSONObject deleteorder(JSONObject request) {
        JSONObject order = order(request.getString("orderNum"));
        if (order == null || order.getBooleanValue("deleted")) {
            return fail("0", "订单不存在");
        }
        if ("0".equals(order.getString("orderState"))) {
            return fail("0", "待支付的订单不能删除");
        }
        if ("1".equals(order.getString("orderState")) && "1".equals(order.getString("status"))) {
            return fail("0", "报名审核中，订单不能删除");
        }
        order.put("deleted", true);
        return ok(null);
    }

    /** Why the order of a pay request {ordernum, remarknm, remarkep} cannot be paid, or null: then the attendee is kept. */
    private static JSONObject payFailure(JSONObject order, JSONObject request) {
        String name = request.getString("remarknm") == null ? "" : request.getString("remarknm").trim();
        if (order == null || order.getBooleanValue("deleted")) {
            return fail("0", "订单不存在");
        } else if (!"0".equals(order.getString("orderState"))) {
            return fail("0", "订单已支付或已关闭");
        } else if (name.isEmpty()) {
            return fail("0", "请输入参加活动人的姓名");
        }
        order.put("remarknm", name);
        order.put("remarkep", request.getString("remarkep") == null ? "" : request.getString("remarkep").trim());
        return null;
    }

    /** {ordernum, remarknm, remarkep} → signAlipay = the signed Alipay order string of the money left to pay. */
    private JSONObject alipayOrderSign(JSONObject order, JSONObject request) {
        price(order);
        JSONObject answer = ok(null);
        answer.put("signAlipay", alipayOrder(order.getString("ordernum"), order.getString("realfee"),
                actOf(order.getString("ordernum")).getString("title")));
        return answer;
    }

    /**
     * {ordernum, remarknm, remarkep} → WeChatPaySignModel of a prepay for the order: sign = the
     * upper-case MD5 of the sorted fields and the merchant key, as WeChat checks it.
     */
    private JSONObject wechatReturnSign(JSONObject order, JSONObject request) {
        return ok(wechatPay("wx" + Store.format(new Date(), "yyyyMMddHHmmss") + order.getString("ordernum")));
    }

    /** WeChatPaySignModel of a prepay: sign = the upper-case MD5 of the sorted fields and the merchant key. */
    public static JSONObject wechatPay(String prepayid) {
        Map<String, String> fields = new TreeMap<>();
        fields.put("appid", WECHAT_APP_ID);
        fields.put("noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())));
        fields.put("package", "Sign=WXPay");
        fields.put("partnerid", WECHAT_PARTNER_ID);
        fields.put("prepayid", prepayid);
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            plain.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        JSONObject model = new JSONObject();
        model.put("partnerId", WECHAT_PARTNER_ID);
        for (String key : new String[]{"prepayid", "noncestr", "timestamp"}) {
            model.put(key, fields.get(key));
        }
        model.put("wechat_package", fields.get("package"));
        model.put("sign", md5(plain.append("key=").append(WECHAT_KEY).toString()).toUpperCase());
        return model;
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** {userid, recid (order number)} → BillDetaiBean {state, title, price, body, extime (ms left to pay)}. */
    private JSONObject billInfo(JSONObject request) {
        JSONObject order = order(request.getString("recid"), request.getString("userid"));
        if (order == null) {
            return fail("0", "订单不存在");
        }
        JSONObject act = actOf(order.getString("ordernum"));
        JSONObject price = Store.find(prices(act), "recid", order.getString("priceid"));
        JSONObject bean = new JSONObject();
        bean.put("state", order.getString("orderState"));
        bean.put("title", act.getString("title"));
        bean.put("price", order.getString("fee"));
        bean.put("body", String.format("%s 1张\n活动时间：%s\n活动地点：%s%s", price == null ? "" : price.getString("name"),
                act.getString("start"), act.getString("city"), act.getString("place")));
        bean.put("extime", "0".equals(order.getString("orderState")) ? millisLeft(order.getString("expire")) : 0);
        return ok(bean);
    }

    private static long millisLeft(String time) {
        Date end = Store.parse(time, Store.TIME);
        return end == null ? 0 : Math.max(0, end.getTime() - System.currentTimeMillis());
    }

    /** {userid, recid} → message = the signed Alipay order string of the unpaid order. */
    private JSONObject alipayKey(JSONObject request) {
        JSONObject order = order(request.getString("recid"), request.getString("userid"));
        if (order == null) {
            return fail("0", "订单不存在");
        }
        if (!"0".equals(order.getString("orderState"))) {
            return fail("0", "订单已支付或已关闭");
        }
        return ok(alipayOrder(order.getString("ordernum"), order.getString("fee"),
                actOf(order.getString("ordernum")).getString("title")));
    }

    /**
     * The order string PayTask.payV2 takes: the sorted, URL-encoded parameters of an app payment
     * of amount (yuan) for tradeNo, with sign = SHA256withRSA of the unencoded ones.
     */
    public static synchronized String alipayOrder(String tradeNo, String amount, String subject) {
        JSONObject content = new JSONObject(true);
        content.put("out_trade_no", tradeNo);
        content.put("total_amount", new BigDecimal(amount).setScale(2).toPlainString());
        content.put("subject", subject);
        content.put("product_code", "QUICK_MSECURITY_PAY");
        Map<String, String> params = new TreeMap<>();
        params.put("app_id", ALIPAY_APP_ID);
        params.put("biz_content", JSON.toJSONString(content));
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", "RSA2");
        params.put("timestamp", Store.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        params.put("version", "1.0");
        StringBuilder plain = new StringBuilder();
        StringBuilder encoded = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                plain.append(plain.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
                encoded.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
            }
            if (alipayKeys == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                alipayKeys = generator.generateKeyPair();
            }
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(alipayKeys.getPrivate());
            signature.update(plain.toString().getBytes("UTF-8"));
            String sign = Base64.getEncoder().encodeToString(signature.sign());
            return encoded.append("sign=").append(URLEncoder.encode(sign, "UTF-8")).toString();
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
