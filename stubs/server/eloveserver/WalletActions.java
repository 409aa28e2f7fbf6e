package eloveserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static eloveserver.EloveServer.fail;
import static eloveserver.EloveServer.ok;
import static eloveserver.StartActions.number;
import static eloveserver.StartActions.page;

/**
 * The wallet actions: membership cards, 百豆 packages and statement, orders (bills),
 * the old coin (元宝) wallet and its recharge, matchmaker services, who gave or got each gift,
 * tickets and redeem codes. 百豆 and 元宝 are one balance, the user's "bean".
 * <p>
 * Each user record holds its wallet under "wallet" (seeded from seed.json "wallets"): bills
 * [{recid, type "1" card / "2" 百豆 / "3" 元宝 recharge, item, title, price, beans, days, time,
 * state "0" unpaid / "1" paid / "3" closed, prepayid}], beanRecords [{time, type (1 充值, 2 消费,
 * 3 点赞, 4 退款, 5 打赏, 6 任务奖励), beans, title}], services [{recid, serviceType "0" 求助红娘 /
 * "1" 私人红娘, otherid, marker, state, time, otherTime, reason}], tickets [{ticket, money, actid,
 * action, used}] and codes [{code, time, state}]. Gifts are the user records' gifts of PeopleActions
 * ({@link PeopleActions}), which also answers gift/mygift.
 * <p>
 * Payment is not rebuilt: a purchase makes an unpaid bill and answers the Alipay order string
 * (RSA2-signed with this server's key) or WeChat's pay parameters (MD5-signed); the app's payment
 * SDKs answer unpaid, so a bill is paid only by {@link #pay}, which test code calls.
 */
public class WalletActions {
    private static final String[] COIN_TYPES = {"", "充值", "消费", "点赞", "退款", "打赏", "任务奖励"};

    private final Store store;

    private WalletActions(Store store) {
        this.store = store;
        JSONObject wallets = readWallets();
        for (JSONObject user : store.users.values()) {
            user.put("wallet", wallets.getJSONObject(user.getString("userid")));
            wallet(user);
        }
    }

    static void register(Map<String, EloveServer.Action> actions, Store store) {
        WalletActions wallet = new WalletActions(store);
        actions.put("membershipCardList", wallet::membershipCardList);
        actions.put("membershipCardAndroidBuy", wallet.forUser(wallet::membershipCardAndroidBuy));
        actions.put("baidouList", wallet::baidouList);
        actions.put("baidouAndroidBuy", wallet.forUser(wallet::baidouAndroidBuy));
        actions.put("baidouDetail", wallet.forUser(wallet::baidouDetail));
        actions.put("billList", wallet.forUser(wallet::billList));
        actions.put("wallet/rechargeable", wallet.forUser(wallet::rechargeable));
        actions.put("wallet/submitmoney", wallet.forUser(wallet::submitmoney));
        actions.put("wallet/beannum", wallet.forUser(wallet::beannum));
        actions.put("wallet/consumerlist", wallet.forUser(wallet::consumerlist));
        actions.put("wallet/consumerlistnew", wallet.forUser(wallet::consumerlistnew));
        actions.put("game/myticket", wallet.forUser(wallet::myticket));
        actions.put("game/actticket", wallet.forUser(wallet::actticket));
        actions.put("game/gamecode", wallet.forUser(wallet::gamecode));
        actions.put("makerServices", wallet.forUser(wallet::makerServices));
        actions.put("serviceInfo", wallet.forUser(wallet::serviceInfo));
        actions.put("cancelService", wallet.forUser(wallet::cancelService));
        actions.put("gift/giftsendinfo", wallet::giftsendinfo);
        wallet.forOrders(actions, "alipay_order_sign", "ordernum", wallet::alipayOrderSign);
        wallet.forOrders(actions, "wechatpay/returnsign", "ordernum", wallet::wechatReturnSign);
        wallet.forOrders(actions, "billInfo", "recid", wallet::billInfo);
        wallet.forOrders(actions, "alipayKey", "recid", wallet::alipayKey);
    }

    private interface UserAction {
        JSONObject answer(JSONObject user, JSONObject request);
    }

    /** The action for the user of the request's userid; 请先登录 when there is none. */
    private EloveServer.Action forUser(UserAction action) {
        return request -> {
            JSONObject user = store.user(request.getString("userid"));
            return user == null ? fail("0", "请先登录") : action.answer(user, request);
        };
    }

    /** Answers for the wallet's bills; a number (key) that is no bill goes to the action registered before (activity orders). */
    private void forOrders(Map<String, EloveServer.Action> actions, String name, String key, EloveServer.Action action) {
        EloveServer.Action before = actions.get(name);
        actions.put(name, request -> bill(request.getString(key)) == null && before != null
                ? before.answer(request) : action.answer(request));
    }

    private static JSONObject readWallets() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            JSONObject wallets = JSON.<JSONObject>parseObject(in, StandardCharsets.UTF_8, JSONObject.class).getJSONObject("wallets");
            return wallets == null ? new JSONObject() : wallets;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user's wallet; a user without one (not seeded: registered here) gets an empty one. */
    private static JSONObject wallet(JSONObject user) {
        JSONObject wallet = user.getJSONObject("wallet");
        if (wallet == null) {
            wallet = new JSONObject();
            user.put("wallet", wallet);
        }
        for (String key : new String[]{"bills", "beanRecords", "services", "tickets", "codes"}) {
            if (wallet.getJSONArray(key) == null) {
                wallet.put(key, new JSONArray());
            }
        }
        return wallet;
    }

    private static List<JSONObject> list(JSONObject user, String key) {
        List<JSONObject> list = new ArrayList<>();
        for (Object record : wallet(user).getJSONArray(key)) {
            list.add((JSONObject) record);
        }
        return list;
    }

    /** The bill of recid among every user's bills, or null. */
    private JSONObject bill(String recid) {
        for (JSONObject user : store.users.values()) {
            JSONObject bill = Store.find(list(user, "bills"), "recid", recid);
            if (bill != null) {
                return bill;
            }
        }
        return null;
    }

    /**
     * What the payment platform's notice of a paid bill does: the unpaid bill of recid becomes
     * paid, a card extends the personal membership ("1" trial, "2" full) by its days from its
     * deadline or today, 百豆 and 元宝 go to the balance. False when there is no such unpaid bill.
     */
    public static boolean pay(Store store, String recid) {
        synchronized (store) {
            for (JSONObject user : store.users.values()) {
                JSONObject bill = Store.find(list(user, "bills"), "recid", recid);
                if (bill != null && "0".equals(bill.getString("state"))) {
                    bill.put("state", "1");
                    if ("1".equals(bill.getString("type"))) {
                        extendMembership(user, bill);
                    } else {
                        user.put("bean", user.getIntValue("bean") + bill.getIntValue("beans"));
                        addBeanRecord(user, 1, bill.getIntValue("beans"), bill.getString("title"));
                    }
                    return true;
                }
            }
            return false;
        }
    }

    private static void extendMembership(JSONObject user, JSONObject bill) {
        JSONObject personal = user.getJSONObject("membership").getJSONObject("personal");
        String today = Store.format(new Date(), Store.DATE);
        String deadline = personal.getString("deadline");
        boolean member = !"0".equals(personal.getString("membership"));
        Calendar from = Calendar.getInstance();
        if (member && deadline != null && deadline.compareTo(today) > 0) {
            from.setTime(Store.parse(deadline, Store.DATE));
        }
        from.add(Calendar.DAY_OF_MONTH, bill.getIntValue("days"));
        personal.put("deadline", Store.format(from.getTime(), Store.DATE));
        boolean trial = "0".equals(bill.getString("trial"));
        if (!"2".equals(personal.getString("membership"))) {
            personal.put("membership", trial ? "1" : "2");
        }
    }

    static void addBeanRecord(JSONObject user, int type, int beans, String title) {
        JSONObject record = new JSONObject();
        record.put("time", Store.now());
        record.put("type", type);
        record.put("beans", beans);
        record.put("title", title);
        wallet(user).getJSONArray("beanRecords").add(record);
    }

    // ---- membership cards, 百豆 packages, orders

    /** {userid} → VipServiceBean list {recid, name, presentPrice, isTrial} of the cards on sale. */
    private JSONObject membershipCardList(JSONObject request) {
        return ok(pick(store.cards, "recid", "name", "presentPrice", "isTrial"));
    }

    /**
     * {userid, payType "1" (Alipay), id (card)} → an unpaid bill for the card; message = its Alipay
     * order string. A trial card (isTrial "0") is sold once a user.
     */
    private JSONObject membershipCardAndroidBuy(JSONObject user, JSONObject request) {
        if (!"1".equals(request.getString("payType"))) {
            return fail("0", "暂不支持该支付方式");
        }
        JSONObject card = Store.find(store.cards, "recid", request.getString("id"));
        if (card == null) {
            return fail("0", "该会员卡已下架");
        }
        boolean trial = "0".equals(card.getString("isTrial"));
        if (trial) {
            for (JSONObject bill : list(user, "bills")) {
                if ("1".equals(bill.getString("type")) && "0".equals(bill.getString("trial"))
                        && "1".equals(bill.getString("state"))) {
                    return fail("0", "体验卡每人只能购买一次");
                }
            }
        }
        JSONObject bill = newBill(user, "1", card.getString("recid"), card.getString("name"), card.getString("presentPrice"));
        bill.put("days", card.getIntValue("days"));
        bill.put("trial", card.getString("isTrial"));
        return ok(ActActions.alipayOrder(bill.getString("recid"), bill.getString("price"), bill.getString("title")));
    }

    /** {} → BaidouSetMeatBean list {id, beanNum, price}. */
    private JSONObject baidouList(JSONObject request) {
        return ok(pick(store.baidouPackages, "id", "beanNum", "price"));
    }

    /** {userid, payType "1", id (package)} → an unpaid 百豆 bill; message = its Alipay order string. */
    private JSONObject baidouAndroidBuy(JSONObject user, JSONObject request) {
        if (!"1".equals(request.getString("payType"))) {
            return fail("0", "暂不支持该支付方式");
        }
        JSONObject meal = Store.find(store.baidouPackages, "id", request.getString("id"));
        if (meal == null) {
            return fail("0", "该套餐已下架");
        }
        JSONObject bill = newBill(user, "2", meal.getString("id"), meal.getString("beanNum") + "百豆", meal.getString("price"));
        bill.put("beans", meal.getIntValue("beanNum"));
        return ok(ActActions.alipayOrder(bill.getString("recid"), bill.getString("price"), bill.getString("title")));
    }

    private JSONObject newBill(JSONObject user, String type, String item, String title, String price) {
        JSONObject bill = new JSONObject();
        bill.put("recid", store.newId("o"));
        bill.put("type", type);
        bill.put("item", item);
        bill.put("title", title);
        bill.put("price", price);
        bill.put("beans", 0);
        bill.put("time", Store.now());
        bill.put("state", "0");
        wallet(user).getJSONArray("bills").add(bill);
        return bill;
    }

    /** {userid, billType (a bill type; none = all), offset (page from 1), limit} → BillBean list, newest first. */
    private JSONObject billList(JSONObject user, JSONObject request) {
        String billType = request.getString("billType");
        List<JSONObject> bills = new ArrayList<>();
        for (JSONObject bill : list(user, "bills")) {
            if (billType == null || billType.isEmpty() || billType.equals(bill.getString("type"))) {
                bills.add(bill);
            }
        }
        JSONArray list = pick(pageOf(newestFirst(bills), request, "offset", "limit"), "recid", "title", "time", "state", "beans", "price");
        for (Object bean : list) {
            ((JSONObject) bean).put("expenditureIncomType", "1");
        }
        return ok(list);
    }

    /** {userid, offset (page from 1), limit} → the 百豆 statement as BillBean {title, time, expenditureIncomType "0" in / "1" out, beans}. */
    private JSONObject baidouDetail(JSONObject user, JSONObject request) {
        JSONArray list = new JSONArray();
        for (JSONObject record : pageOf(newestFirst(list(user, "beanRecords")), request, "offset", "limit")) {
            JSONObject bean = new JSONObject();
            bean.put("title", record.getString("title"));
            bean.put("time", record.getString("time"));
            bean.put("expenditureIncomType", record.getIntValue("type") == 2 ? "1" : "0");
            bean.put("beans", record.getString("beans"));
            list.add(bean);
        }
        return ok(list);
    }

    /** The Alipay app-pay order string of a bill, signed (RSA2) over its sorted parameters. */
    /** {ordernum} → signAlipay = the Alipay order string of that unpaid bill. */
    private JSONObject alipayOrderSign(JSONObject request) {
        JSONObject bill = bill(request.getString("ordernum"));
        if (bill == null || !"0".equals(bill.getString("state"))) {
            return fail("0", bill == null ? "订单不存在" : "订单已支付或已关闭");
        }
        JSONObject answer = ok(null);
        answer.put("signAlipay", ActActions.alipayOrder(bill.getString("recid"), bill.getString("price"), bill.getString("title")));
        return answer;
    }

    /**
     * {ordernum} → WeChatPaySignModel of that unpaid bill: a prepay id kept on the bill and the
     * pay parameters signed as WeChat asks (sorted, with the key, MD5, upper case).
     */
    private JSONObject wechatReturnSign(JSONObject request) {
        JSONObject bill = bill(request.getString("ordernum"));
        if (bill == null || !"0".equals(bill.getString("state"))) {
            return fail("0", bill == null ? "订单不存在" : "订单已支付或已关闭");
        }
        if (bill.getString("prepayid") == null) {
            bill.put("prepayid", "wx" + Store.format(new Date(), "yyyyMMddHHmmss") + bill.getString("recid"));
        }
        return ok(ActActions.wechatPay(bill.getString("prepayid")));
    }

    /** {userid, recid} of a wallet bill → BillDetaiBean {state, title, price, body, extime (ms left to pay)}. */
    private JSONObject billInfo(JSONObject request) {
        JSONObject bill = bill(request.getString("recid"));
        JSONObject bean = new JSONObject();
        bean.put("state", bill.getString("state"));
        bean.put("title", bill.getString("title"));
        bean.put("price", bill.getString("price"));
        bean.put("body", bill.getString("title") + "\n下单时间：" + bill.getString("time"));
        Date made = Store.parse(bill.getString("time"), Store.TIME);
        long left = made == null ? 0 : made.getTime() + 30 * 60 * 1000 - System.currentTimeMillis();
        bean.put("extime", "0".equals(bill.getString("state")) ? Math.max(0, left) : 0);
        return ok(bean);
    }

    /** {userid, recid} of an unpaid wallet bill → message = its Alipay order string. */
    private JSONObject alipayKey(JSONObject request) {
        JSONObject bill = bill(request.getString("recid"));
        if (!"0".equals(bill.getString("state"))) {
            return fail("0", "订单已支付或已关闭");
        }
        return ok(ActActions.alipayOrder(bill.getString("recid"), bill.getString("price"), bill.getString("title")));
    }

    // ---- the coin (元宝) wallet

    /**
     * {userid} → amountlist = RechargeModel list {wealtype (package id), money, redbean, name,
     * wealrate} of the 百豆 packages, remainder = the balance.
     */
    private JSONObject rechargeable(JSONObject user, JSONObject request) {
        JSONArray amounts = new JSONArray();
        for (JSONObject meal : store.baidouPackages) {
            int money = meal.getIntValue("price");
            int coins = meal.getIntValue("beanNum");
            JSONObject model = new JSONObject();
            model.put("wealtype", meal.getString("id"));
            model.put("money", money);
            model.put("redbean", String.valueOf(coins));
            model.put("name", money + "元=" + coins + "元宝");
            model.put("wealrate", String.valueOf(coins / money));
            amounts.add(model);
        }
        JSONObject answer = ok(null);
        answer.put("amountlist", amounts);
        answer.put("remainder", String.valueOf(user.getIntValue("bean")));
        return answer;
    }

    /** {userid, money, wealtype} → an unpaid 元宝 bill; message = {walletnum}. The money must be the package's price. */
    private JSONObject submitmoney(JSONObject user, JSONObject request) {
        JSONObject meal = Store.find(store.baidouPackages, "id", request.getString("wealtype"));
        if (meal == null || meal.getIntValue("price") != number(request, "money", -1)) {
            return fail("0", "充值金额有误");
        }
        JSONObject bill = newBill(user, "3", meal.getString("id"), meal.getString("beanNum") + "元宝", meal.getString("price"));
        bill.put("beans", meal.getIntValue("beanNum"));
        JSONObject message = new JSONObject();
        message.put("walletnum", bill.getString("recid"));
        return ok(message);
    }

    /** {userid} → beannum = the balance. */
    private JSONObject beannum(JSONObject user, JSONObject request) {
        JSONObject answer = ok(null);
        answer.put("beannum", String.valueOf(user.getIntValue("bean")));
        return answer;
    }

    /** {userid} → details = {beannum, consumerlist: ConsumeRedbeanModel {ctime, type (code), redbean}}, newest first. */
    private JSONObject consumerlist(JSONObject user, JSONObject request) {
        JSONArray list = new JSONArray();
        for (JSONObject record : newestFirst(list(user, "beanRecords"))) {
            list.add(coinRecord(record, record.getString("type")));
        }
        JSONObject details = new JSONObject();
        details.put("beannum", String.valueOf(user.getIntValue("bean")));
        details.put("consumerlist", list);
        JSONObject answer = ok(null);
        answer.put("details", details);
        return answer;
    }

    /**
     * {userid, pageindex (from 1), pagesize} → message = {beannum, todayredbean (earned today),
     * consumerlist: a page of ConsumeRedbeanModel {ctime, type (名称), redbean}}, newest first.
     */
    private JSONObject consumerlistnew(JSONObject user, JSONObject request) {
        List<JSONObject> records = newestFirst(list(user, "beanRecords"));
        String today = Store.format(new Date(), Store.DATE);
        int earned = 0;
        for (JSONObject record : records) {
            if (record.getIntValue("type") != 2 && record.getString("time").startsWith(today)) {
                earned += record.getIntValue("beans");
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject record : pageOf(records, request, "pageindex", "pagesize")) {
            list.add(coinRecord(record, COIN_TYPES[record.getIntValue("type")]));
        }
        JSONObject message = new JSONObject();
        message.put("beannum", String.valueOf(user.getIntValue("bean")));
        message.put("todayredbean", String.valueOf(earned));
        message.put("consumerlist", list);
        return ok(message);
    }

    private static JSONObject coinRecord(JSONObject record, String type) {
        JSONObject model = new JSONObject();
        model.put("ctime", record.getString("time"));
        model.put("type", type);
        model.put("redbean", record.getString("beans"));
        return model;
    }

    /**
     * {userid} → ExchangeCardModel list of the user's tickets: money, the activity's title, place and
     * start, valid (tickettime) until its sign-up deadline; ifuse 1 used, 2 expired, 0 usable.
     */
    private JSONObject myticket(JSONObject user, JSONObject request) {
        return ok(ticketModels(list(user, "tickets")));
    }

    /** {userid, actid} → ExchangeCardModel list of the user's tickets usable for the activity's order. */
    private JSONObject actticket(JSONObject user, JSONObject request) {
        JSONObject act = Store.find(store.acts, "actid", request.getString("actid"));
        return ok(ticketModels(act == null ? new ArrayList<>() : usableTickets(user, act)));
    }

    /** The user's tickets for the activity, neither used nor past its sign-up deadline. */
    static List<JSONObject> usableTickets(JSONObject user, JSONObject act) {
        List<JSONObject> usable = new ArrayList<>();
        for (JSONObject ticket : list(user, "tickets")) {
            if (act.getString("actid").equals(ticket.getString("actid")) && ifuse(ticket, act) == 0) {
                usable.add(ticket);
            }
        }
        return usable;
    }

    /** 1 used, 2 expired (its activity's sign-up is over), 0 usable. */
    private static int ifuse(JSONObject ticket, JSONObject act) {
        return ticket.getBooleanValue("used") ? 1 : Store.now().compareTo(act.getString("deadline")) >= 0 ? 2 : 0;
    }

    private JSONArray ticketModels(List<JSONObject> tickets) {
        JSONArray list = new JSONArray();
        for (JSONObject ticket : tickets) {
            JSONObject act = Store.find(store.acts, "actid", ticket.getString("actid"));
            if (act == null) {
                continue;
            }
            JSONObject model = new JSONObject();
            model.put("ticket", ticket.getString("ticket"));
            model.put("money", ticket.getString("money"));
            model.put("action", ticket.getString("action"));
            model.put("tickettime", act.getString("deadline"));
            model.put("acttitle", act.getString("title"));
            model.put("actaddress", act.getString("place"));
            model.put("acttime", act.getString("start"));
            model.put("ifuse", ifuse(ticket, act));
            list.add(model);
        }
        return list;
    }

    /** {userid, code} → keeps the code for review (state "0"); a code already handed in is refused. */
    private JSONObject gamecode(JSONObject user, JSONObject request) {
        String code = request.getString("code");
        if (code == null || code.trim().isEmpty()) {
            return fail("0", "请先输入兑换码");
        }
        for (JSONObject someone : store.users.values()) {
            if (Store.find(list(someone, "codes"), "code", code.trim()) != null) {
                return fail("0", "该兑换码已提交过");
            }
        }
        JSONObject submitted = new JSONObject();
        submitted.put("code", code.trim());
        submitted.put("time", Store.now());
        submitted.put("state", "0");
        wallet(user).getJSONArray("codes").add(submitted);
        return ok(null);
    }

    // ---- matchmaker services

    /** {userid, offset (page from 1), limit} → MarkerServiceBean list {recid, time, serviceType, state}, newest first. */
    private JSONObject makerServices(JSONObject user, JSONObject request) {
        return ok(pick(pageOf(newestFirst(list(user, "services")), request, "offset", "limit"),
                "recid", "time", "serviceType", "state"));
    }

    /**
     * {userid, recid} → MarkerServiceDetailBean: the user, the other (none before a match), the
     * matchmaker (none before one takes it), state, times and reason; describeTime = from the start
     * to otherTime, or to now while it goes on.
     */
    private JSONObject serviceInfo(JSONObject user, JSONObject request) {
        JSONObject service = Store.find(list(user, "services"), "recid", request.getString("recid"));
        if (service == null) {
            return fail("0", "该服务不存在");
        }
        JSONObject other = store.user(service.getString("otherid"));
        JSONObject bean = new JSONObject();
        bean.put("user", person(user));
        if (other != null) {
            bean.put("other", person(other));
        }
        String marker = service.getString("marker");
        if (marker != null && !marker.isEmpty()) {
            JSONObject markerBean = new JSONObject();
            markerBean.put("name", marker);
            bean.put("marker", markerBean);
        }
        String state = service.getString("state");
        String end = "0".equals(state) || "4".equals(state) || "7".equals(state) ? Store.now() : service.getString("otherTime");
        bean.put("state", state);
        bean.put("time", service.getString("time"));
        bean.put("otherTime", service.getString("otherTime"));
        bean.put("describeTime", duration(service.getString("time"), end));
        bean.put("reason", service.getString("reason"));
        return ok(bean);
    }

    private JSONObject person(JSONObject user) {
        JSONObject person = new JSONObject();
        person.put("nickname", user.getString("nickname"));
        person.put("avatar", store.fileUrl(user.getString("avatar")));
        return person;
    }

    /** "2天3小时", "5小时12分钟", "8分钟" between two yyyy-MM-dd HH:mm times. */
    private static String duration(String from, String to) {
        Date start = Store.parse(from, Store.TIME);
        Date end = Store.parse(to, Store.TIME);
        long minutes = start == null || end == null ? 0 : Math.max(0, (end.getTime() - start.getTime()) / 60000);
        if (minutes >= 24 * 60) {
            return minutes / (24 * 60) + "天" + minutes / 60 % 24 + "小时";
        }
        return minutes >= 60 ? minutes / 60 + "小时" + minutes % 60 + "分钟" : minutes + "分钟";
    }

    /** {userid, recid, reason} → a service still waiting for a matchmaker (state "0") is cancelled (state "2") with the reason. */
    private JSONObject cancelService(JSONObject user, JSONObject request) {
        JSONObject service = Store.find(list(user, "services"), "recid", request.getString("recid"));
        if (service == null) {
            return fail("0", "该服务不存在");
        }
        if (!"0".equals(service.getString("state"))) {
            return fail("0", "红娘已处理，服务不能取消");
        }
        String reason = request.getString("reason");
        service.put("state", "2");
        service.put("otherTime", Store.now());
        service.put("reason", reason == null ? "" : reason);
        JSONObject answer = ok(null);
        answer.put("explanation", "取消成功");
        return answer;
    }

    // ---- gifts

    /**
     * {userid, name (gift recid), action 1 received / 2 sent} → GiftModel list: each user who gave
     * the user that gift (or got it from the user), how many and when last, latest first.
     */
    private JSONObject giftsendinfo(JSONObject request) {
        JSONObject user = store.user(request.getString("userid"));
        if (user == null) {
            return fail("0", "用户不存在");
        }
        String userid = user.getString("userid");
        boolean received = number(request, "action", 1) == 1;
        Map<String, JSONObject> byOther = new LinkedHashMap<>();
        for (JSONObject receiver : store.users.values()) {
            JSONArray gifts = receiver.getJSONArray("gifts");
            for (int i = 0; gifts != null && i < gifts.size(); i++) {
                JSONObject gift = gifts.getJSONObject(i);
                boolean mine = received ? receiver == user : userid.equals(gift.getString("from"));
                JSONObject other = store.user(received ? gift.getString("from") : receiver.getString("userid"));
                if (!mine || other == null || !gift.getString("giftid").equals(request.getString("name"))) {
                    continue;
                }
                JSONObject model = byOther.get(other.getString("userid"));
                if (model == null) {
                    model = new JSONObject();
                    model.put("userid", other.getString("userid"));
                    model.put("nickname", other.getString("nickname"));
                    model.put("avatar", store.fileUrl(other.getString("avatar")));
                    model.put("num", "0");
                    model.put("time", "");
                    byOther.put(other.getString("userid"), model);
                }
                model.put("num", String.valueOf(model.getIntValue("num") + 1));
                if (gift.getString("time").compareTo(model.getString("time")) > 0) {
                    model.put("time", gift.getString("time"));
                }
            }
        }
        JSONArray list = new JSONArray();
        list.addAll(newestFirst(new ArrayList<>(byOther.values())));
        return ok(list);
    }

    // ---- helpers

    /** The records with only the keys given, their values as text. */
    private static JSONArray pick(List<JSONObject> records, String... keys) {
        JSONArray list = new JSONArray();
        for (JSONObject record : records) {
            JSONObject bean = new JSONObject();
            for (String key : keys) {
                bean.put(key, record.getString(key));
            }
            list.add(bean);
        }
        return list;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> records) {
        List<JSONObject> sorted = new ArrayList<>(records);
        Collections.sort(sorted, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.getString("time").compareTo(a.getString("time"));
            }
        });
        return sorted;
    }

    /** The page (request[pageKey], from 1) of request[sizeKey] records (default 10). */
    private static List<JSONObject> pageOf(List<JSONObject> records, JSONObject request, String pageKey, String sizeKey) {
        int size = number(request, sizeKey, 10);
        return page(records, (Math.max(1, number(request, pageKey, 1)) - 1) * size, size);
    }
}
