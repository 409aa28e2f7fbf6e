package eloveserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.WeakHashMap;

/**
 * Stand-in for the ad server of the ad SDK (com.belratix.adagent), which the SDK reaches at
 * its own addresses (AdAgent.baseurl, AdConfig.clickUrl) rewritten to this server by
 * util.OkHttpUtil.serverUrl. GET /promotion?u=&lt;uuid&gt;&amp;code_id=… answers the ad of that ad slot
 * (seed key promotions, by code_id) in the JSON AdInfoLoader parses: is_default "N" for a running ad
 * with its pictures (imageUrl) and landing page (linkUrl), "H" for a closed or unknown slot. GET
 * /promotion/clk?… records a click on a running ad (an unknown ad gets 404). Targeting, impressions
 * and billing are not rebuilt.
 */
public class AdActions {
    private static final String FETCH = "/promotion";
    private static final String CLICK = "/promotion/clk";
    private static final String[] AD_KEYS = {"ad_id", "order_id", "material_id", "ad_type", "group_id", "plan_id",
            "originality_id", "media_id"};
    private static final String[] CLICK_KEYS = {"uuid", "ad_id", "order_id", "code_id", "material_id", "ad_type",
            "is_default", "group_id", "plan_id", "originality_id", "media_id", "platform_type", "timestamp"};

    private static final Map<Store, AdActions> SERVERS = new WeakHashMap<>();

    private final Store store;
    /** the ad slots: {code_id, code_type, is_default, AD_KEYS..., title, owner, images (count)} */
    private final List<JSONObject> promotions = new ArrayList<>();
    /** the clicks taken: CLICK_KEYS as sent, and time */
    private final List<JSONObject> clicks = new ArrayList<>();

    private AdActions(Store store, JSONArray seed) {
        this.store = store;
        for (int i = 0; seed != null && i < seed.size(); i++) {
            JSONObject promotion = seed.getJSONObject(i);
            promotions.add(promotion);
            if ("N".equals(promotion.getString("is_default"))) {
                makeFiles(promotion);
            }
        }
    }

    /** The handler of the ad server's paths for the server of store. */
    static HttpHandler handler(Store store) {
        AdActions ads = new AdActions(store, readSeed().getJSONArray("promotions"));
        SERVERS.put(store, ads);
        return ads::handle;
    }

    /** The clicks the server of store has taken, oldest first. */
    public static List<JSONObject> clicks(Store store) {
        synchronized (store) {
            return new ArrayList<>(SERVERS.get(store).clicks);
        }
    }

    /** The ad slot code_id of the server of store, or null. */
    public static JSONObject promotion(Store store, String codeId) {
        return Store.find(SERVERS.get(store).promotions, "code_id", codeId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JSONObject answer = null;
        if ("GET".equals(exchange.getRequestMethod())) {
            synchronized (store) {
                if (FETCH.equals(path)) {
                    answer = ad(query);
                } else if (CLICK.equals(path)) {
                    answer = click(query);
                }
            }
        }
        System.out.println("[eloveserver] GET " + path + " " + query.get("code_id") + " " + query.get("ad_id")
                + " -> " + (answer == null ? 404 : 200));
        byte[] bytes = (answer == null ? "{}" : JSON.toJSONString(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** {u, code_id, platform_type, ...} → the slot's running ad, else {code_type, is_default "H"}. */
    private JSONObject ad(Map<String, String> query) {
        JSONObject promotion = Store.find(promotions, "code_id", query.get("code_id"));
        JSONObject answer = new JSONObject();
        answer.put("code_type", promotion == null ? "" : promotion.getString("code_type"));
        if (promotion == null || !"N".equals(promotion.getString("is_default"))) {
            answer.put("is_default", "H");
            return answer;
        }
        answer.put("is_default", "N");
        JSONArray images = new JSONArray();
        for (int i = 1; i <= promotion.getIntValue("images"); i++) {
            images.add(store.fileUrl(picture(promotion, i)));
        }
        answer.put("imageUrl", images);
        answer.put("title", promotion.getString("title"));
        answer.put("owner", promotion.getString("owner"));
        answer.put("linkUrl", store.fileUrl(page(promotion)));
        for (String key : AD_KEYS) {
            answer.put(key, promotion.getString(key));
        }
        answer.put("platform_type", query.get("platform_type"));
        return answer;
    }

    /** A click on a running ad (ad_id) is recorded; null (404) for any other ad. */
    private JSONObject click(Map<String, String> query) {
        JSONObject promotion = Store.find(promotions, "ad_id", query.get("ad_id"));
        if (promotion == null || !"N".equals(promotion.getString("is_default"))) {
            return null;
        }
        JSONObject click = new JSONObject();
        for (String key : CLICK_KEYS) {
            click.put(key, query.get(key));
        }
        click.put("time", Store.now());
        clicks.add(click);
        JSONObject answer = new JSONObject();
        answer.put("result", "ok");
        return answer;
    }

    private void makeFiles(JSONObject promotion) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(promotion.getString("title")).append("</title></head><body><h1>")
                .append(promotion.getString("title")).append("</h1><p>").append(promotion.getString("owner"))
                .append("</p>");
        for (int i = 1; i <= promotion.getIntValue("images"); i++) {
            int rgb = (promotion.getString("ad_id").hashCode() * 40503 + i * 0x5F3759) & 0xFFFFFF;
            store(picture(promotion, i), Store.png(720, 400, rgb));
            html.append("<img src=\"").append(store.fileUrl(picture(promotion, i))).append("\">");
        }
        store(page(promotion), html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private void store(String name, byte[] bytes) {
        store.expectUpload(name, bytes.length);
        store.takeUpload(name, bytes);
    }

    private static String picture(JSONObject promotion, int number) {
        return "promotion_" + promotion.getString("ad_id") + "_" + number + ".png";
    }

    private static String page(JSONObject promotion) {
        return "promotion_" + promotion.getString("ad_id") + ".html";
    }

    static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                query.put(URLDecoder.decode(pair.substring(0, at), "UTF-8"), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static JSONObject readSeed() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
