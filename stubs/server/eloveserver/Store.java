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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The stand-in server's data, in memory: the records of seed.json (fastjson objects, changed in
 * place by the actions), the events the app reports and the files the server serves. Pictures of
 * the seed (avatars, photos, posters, post pictures) are generated at start as small solid-colour
 * PNGs, one colour each; news articles get a plain HTML page. Not thread-safe: EloveServer locks
 * the store around each request.
 */
public class Store {
    public static final String TIME = "yyyy-MM-dd HH:mm";
    public static final String DATE = "yyyy-MM-dd";

    /** "+21d 18:00" or "-2d": days from today, with or without a time of day; "+29m": minutes from now. */
    private static final Pattern RELATIVE_TIME = Pattern.compile("([+-]\\d+)(?:d(?: (\\d{2}):(\\d{2}))?|(m))");

    private final String baseUrl;

    /**
     * by userid, in seed order: {userid, phone, password, nickname, sex "0"/"1", birthday yyyy-MM-dd,
     * height, degree, income, marriage, profession, city, lat, lng, declaration, hobbies [..],
     * labels [..], bean (int), kind (int), realnametype, youthLeague, emailtype, ifvideo,
     * membership {personal, enter: {membership, deadline yyyy-MM-dd}}, avatar (file name), photos [file names]}
     */
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** {name, lat, lng}: the cities the ads are placed in */
    public final List<JSONObject> cities;
    /** {userid, otherid}: userid follows otherid */
    public final List<JSONObject> follows;
    /** {recid, title, detail, time, img} */
    public final List<JSONObject> topics;
    /**
     * 缘圈 posts: {yuanquanid, userid, time yyyy-MM-dd HH:mm, text, topicid, position, pictures [file
     * names], likes [userids], collectors [userids], comments [{userid, text, time}]}
     */
    public final List<JSONObject> posts;
    /**
     * {actid, weekend (boolean), title, city, place, lat, lng, start, end, deadline (yyyy-MM-dd HH:mm),
     * price, maxNum ("-1" = no limit), signups [userids], details (HTML), poster}
     */
    public final List<JSONObject> acts;
    /** rolling ads: {id, type (1 act, 2 link, 3 user), skipID, skipURL, city ("" = every city), photo} */
    public final List<JSONObject> ads;
    /** {recid, name, beans (price in 百豆), img} */
    public final List<JSONObject> gifts;
    /** membership cards: {recid, name, presentPrice, isTrial ("0" = trial card), days} */
    public final List<JSONObject> cards;
    /** 百豆 packages: {id, beanNum, price} */
    public final List<JSONObject> baidouPackages;
    /** {id, channel, title, source, time, text [paragraphs], image, page (the article's HTML file)} */
    public final List<JSONObject> news;
    /** {recid, userid, intime, outtime}: the app's foreground (cutIn) and background (cutOut) reports */
    public final List<JSONObject> events = new ArrayList<>();

    private final Map<String, byte[]> files = new HashMap<>();
    /** upload names handed out by getfileupurl and not stored yet, with the size announced */
    private final Map<String, Integer> pendingUploads = new HashMap<>();
    private int lastId = 1000;
    private int colourCount;

    public Store(String baseUrl) {
        this.baseUrl = baseUrl;
        JSONObject seed = readSeed();
        resolveTimes(seed);
        for (JSONObject user : records(seed, "users")) {
            users.put(user.getString("userid"), user);
        }
        cities = records(seed, "cities");
        follows = records(seed, "follows");
        topics = records(seed, "topics");
        posts = records(seed, "posts");
        acts = records(seed, "acts");
        ads = records(seed, "ads");
        gifts = records(seed, "gifts");
        cards = records(seed, "cards");
        baidouPackages = records(seed, "baidouPackages");
        news = records(seed, "news");
        makeSeedFiles();
    }

    private static JSONObject readSeed() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json is not on the class path next to Store");
            }
            return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<JSONObject> records(JSONObject seed, String key) {
        JSONArray array = seed.getJSONArray(key);
        List<JSONObject> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                list.add(array.getJSONObject(i));
            }
        }
        return list;
    }

    /** Replaces every relative time of the seed by a date ("-2d") or a date and time ("+21d 18:00", "+29m"). */
    private static void resolveTimes(Object value) {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            for (Map.Entry<String, Object> entry : object.entrySet()) {
                if (entry.getValue() instanceof String) {
                    entry.setValue(resolveTime((String) entry.getValue()));
                } else {
                    resolveTimes(entry.getValue());
                }
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.size(); i++) {
                if (array.get(i) instanceof String) {
                    array.set(i, resolveTime(array.getString(i)));
                } else {
                    resolveTimes(array.get(i));
                }
            }
        }
    }

    private static String resolveTime(String text) {
        Matcher matcher = RELATIVE_TIME.matcher(text);
        if (!matcher.matches()) {
            return text;
        }
        Calendar calendar = Calendar.getInstance();
        if (matcher.group(4) != null) {
            calendar.add(Calendar.MINUTE, Integer.parseInt(matcher.group(1)));
            return format(calendar.getTime(), TIME);
        }
        calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(matcher.group(1)));
        if (matcher.group(2) == null) {
            return format(calendar.getTime(), DATE);
        }
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(matcher.group(2)));
        calendar.set(Calendar.MINUTE, Integer.parseInt(matcher.group(3)));
        return format(calendar.getTime(), TIME);
    }

    // ---- pictures and pages of the seed

    private void makeSeedFiles() {
        for (JSONObject user : users.values()) {
            String id = user.getString("userid");
            user.put("avatar", picture("avatar_" + id + ".png", 240, 240));
            JSONArray photos = new JSONArray();
            for (int i = 1; i <= user.getIntValue("photos"); i++) {
                photos.add(picture("photo_" + id + "_" + i + ".png", 480, 640));
            }
            user.put("photos", photos);
        }
        for (JSONObject post : posts) {
            JSONArray pictures = new JSONArray();
            for (int i = 1; i <= post.getIntValue("pictures"); i++) {
                pictures.add(picture("post_" + post.getString("yuanquanid") + "_" + i + ".png", 480, 480));
            }
            post.put("pictures", pictures);
        }
        for (JSONObject topic : topics) {
            topic.put("img", picture("topic_" + topic.getString("recid") + ".png", 320, 200));
        }
        for (JSONObject act : acts) {
            act.put("poster", picture("act_" + act.getString("actid") + ".png", 720, 360));
        }
        for (JSONObject ad : ads) {
            ad.put("photo", picture("ad_" + ad.getString("id") + ".png", 720, 300));
        }
        for (JSONObject gift : gifts) {
            gift.put("img", picture("gift_" + gift.getString("recid") + ".png", 120, 120));
        }
        for (JSONObject article : news) {
            String id = article.getString("id");
            String image = picture("news_" + id + ".png", 360, 240);
            article.put("image", image);
            article.put("page", "news_" + id + ".html");
            files.put("news_" + id + ".html", newsPage(article, image).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Stores a new solid-colour PNG under name and returns the name. */
    private String picture(String name, int width, int height) {
        files.put(name, png(width, height, nextColour()));
        return name;
    }

    private String newsPage(JSONObject article, String image) {
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(article.getString("title"))).append("</title></head><body><h1>")
                .append(escape(article.getString("title"))).append("</h1><p>")
                .append(escape(article.getString("source"))).append(" ")
                .append(escape(article.getString("time"))).append("</p><img src=\"")
                .append(fileUrl(image)).append("\">");
        JSONArray paragraphs = article.getJSONArray("text");
        for (int i = 0; i < paragraphs.size(); i++) {
            html.append("<p>").append(escape(paragraphs.getString(i))).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Colours spread around the colour wheel by the golden ratio, so neighbours differ. */
    private int nextColour() {
        double hue = (colourCount++ * 0.618033988749895) % 1.0;
        return hsvToRgb(hue, 0.55, 0.9);
    }

    private static int hsvToRgb(double hue, double saturation, double value) {
        int sector = (int) (hue * 6);
        double fraction = hue * 6 - sector;
        double p = value * (1 - saturation);
        double q = value * (1 - fraction * saturation);
        double t = value * (1 - (1 - fraction) * saturation);
        double[][] rgb = {{value, t, p}, {q, value, p}, {p, value, t}, {p, q, value}, {t, p, value}, {value, p, q}};
        double[] c = rgb[sector % 6];
        return ((int) (c[0] * 255) << 16) | ((int) (c[1] * 255) << 8) | (int) (c[2] * 255);
    }

    /** A width x height PNG (8-bit RGB) of one colour. */
    public static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflater = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + width * 3];
                for (int x = 0; x < width; x++) {
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < height; y++) {
                    deflater.write(row);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] header = new byte[13];
            putInt(header, 0, width);
            putInt(header, 4, height);
            header[8] = 8;
            header[9] = 2;
            pngChunk(png, "IHDR", header);
            pngChunk(png, "IDAT", raw.toByteArray());
            pngChunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] number = new byte[4];
        putInt(number, 0, data.length);
        out.write(number);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        putInt(number, 0, (int) crc.getValue());
        out.write(number);
    }

    private static void putInt(byte[] bytes, int offset, int value) {
        bytes[offset] = (byte) (value >>> 24);
        bytes[offset + 1] = (byte) (value >>> 16);
        bytes[offset + 2] = (byte) (value >>> 8);
        bytes[offset + 3] = (byte) value;
    }

    // ---- files and uploads

    /** The URL the app loads a stored file from; "" for no file. */
    public String fileUrl(String name) {
        if (name == null || name.isEmpty()) {
            return "";
        }
        return baseUrl + "/files/" + name;
    }

    /** A seed link written as a path on this server ("/files/...") as a full URL; other links unchanged. */
    public String link(String link) {
        return link != null && link.startsWith("/") ? baseUrl + link : link;
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    public boolean hasFile(String name) {
        return files.containsKey(name);
    }

    /** Lets one PUT of size bytes store a file under name. */
    public void expectUpload(String name, int size) {
        pendingUploads.put(name, size);
    }

    /** Stores an expected upload; false when name was not handed out or the length differs. */
    public boolean takeUpload(String name, byte[] bytes) {
        Integer size = pendingUploads.get(name);
        if (size == null || size != bytes.length) {
            return false;
        }
        pendingUploads.remove(name);
        files.put(name, bytes);
        return true;
    }

    public static String contentType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".html")) {
            return "text/html; charset=utf-8";
        } else if (lower.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    public static String base64Md5(byte[] bytes) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- records

    /** The user of userid, or null. */
    public JSONObject user(String userid) {
        return userid == null ? null : users.get(userid);
    }

    /** The first record of list whose key equals value, or null. */
    public static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject record : list) {
            if (value != null && value.equals(record.getString(key))) {
                return record;
            }
        }
        return null;
    }

    /** A new record id, prefix + number, unique in this store. */
    public String newId(String prefix) {
        return prefix + (++lastId);
    }

    public boolean follows(String userid, String otherid) {
        for (JSONObject follow : follows) {
            if (follow.getString("userid").equals(userid) && follow.getString("otherid").equals(otherid)) {
                return true;
            }
        }
        return false;
    }

    public int followerCount(String userid) {
        int count = 0;
        for (JSONObject follow : follows) {
            if (follow.getString("otherid").equals(userid)) {
                count++;
            }
        }
        return count;
    }

    /** Age in whole years from the user's birthday (yyyy-MM-dd) to today. */
    public static int age(JSONObject user) {
        Date birthday = parse(user.getString("birthday"), DATE);
        if (birthday == null) {
            return 0;
        }
        Calendar born = Calendar.getInstance();
        born.setTime(birthday);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || today.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }

    private static final int[] CONSTELLATION_STARTS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    /** The star sign of the user's birthday, "" without one. */
    public static String constellation(JSONObject user) {
        Date birthday = parse(user.getString("birthday"), DATE);
        if (birthday == null) {
            return "";
        }
        Calendar born = Calendar.getInstance();
        born.setTime(birthday);
        int month = born.get(Calendar.MONTH);
        int day = born.get(Calendar.DAY_OF_MONTH);
        return day < CONSTELLATION_STARTS[month] ? CONSTELLATIONS[month] : CONSTELLATIONS[month + 1];
    }

    /** Great-circle distance in metres between two records with lat and lng. */
    public static double distance(JSONObject a, JSONObject b) {
        double lat1 = Math.toRadians(a.getDoubleValue("lat"));
        double lat2 = Math.toRadians(b.getDoubleValue("lat"));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getDoubleValue("lng") - a.getDoubleValue("lng"));
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    // ---- time

    public static String now() {
        return format(new Date(), TIME);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** null when text is empty or not in the pattern */
    public static Date parse(String text, String pattern) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
