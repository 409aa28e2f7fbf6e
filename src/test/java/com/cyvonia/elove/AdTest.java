/*
 * Drives the ad library's public calls inside Robolectric against the test server and checks what
 * it shows, which picture URLs it caches and which clicks it reports. Each test first records how
 * many clicks the server already holds, so clicks() sees only the clicks made in that test. Once
 * before the class, and again after each test, the library's static fields are reset by
 * reflection, so the next start initialises it the way a new process would. Helpers show a
 * fragment in a bare FragmentActivity, wait for a picture to load, read cached URLs from shared
 * preferences and call JavaScript-bridge methods by name.
 */
package com.cyvonia.elove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belratix.adagent.AdAgent;
import com.belratix.adagent.activitys.ContentAdActivity;
import com.belratix.adagent.activitys.ContentFullAdActivity;
import com.belratix.adagent.config.AdConfig;
import com.belratix.adagent.fragment.ContentFragment;
import com.belratix.adagent.fragment.WelcomeFragment;

import eloveserver.AdActions;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

/**
 * The ad SDK (com.belratix.adagent), a library in the app: the app initialises it at start and nothing else
 * of the app calls it. These tests use its public calls as a host app would ({@link AdExample} shows them in a row):
 * native ads (splash, detail) as fragments, ad rows for lists, ad clicks and content pages, and ads in a web page
 * through the JS bridge. The ad server is the stand-in's /promotion.
 */
public class AdTest extends AppTest {
    /**
     * One content name, passed to every content-page, native-ad and web-ad call in these tests.
     */
    private static final String CONTENT = "广告详情";
    /**
     * Size of the server's click list when the test began; clicks() cuts the list from this index.
     */
    private int clicksBefore;

    @Before
    public void countClicks() {
        // The server lives for the whole class, so its click list keeps growing across tests; this
        // snapshot gives each test its own starting point.
        clicksBefore = AdActions.clicks(server.store()).size();
    }

    /** The next test's app start initialises the SDK again, as a new process would. */
    @After
    public void tearDown() throws Exception {
        // The offline test points elove.server at a closed port, so the property is set back to
        // the test server before the reset.
        System.setProperty("elove.server", server.url());
        newSdkProcess();
    }

    /** The SDK's static state as a new process has it. */
    @BeforeClass
    public static void newSdkProcess() throws Exception {
        // With isInited false, the next init runs its whole set-up again, including finding or
        // making the uuid.
        Field inited = AdAgent.class.getDeclaredField("isInited");
        inited.setAccessible(true);
        inited.set(null, false);
        Field uuid = AdAgent.class.getDeclaredField("uuid");
        uuid.setAccessible(true);
        uuid.set(null, null);
        // Static maps that would otherwise carry fragments and ad data built by one test into the
        // next; once they are cleared, getAdNativeFragment has nothing until createNativeAd runs
        // again.
        for (String name : new String[]{"fragmentMap", "contentMap", "adInfoMap", "contentNameMap"}) {
            Field map = AdAgent.class.getDeclaredField(name);
            map.setAccessible(true);
            ((Map<?, ?>) map.get(null)).clear();
        }
        // The config's state and its cached ad info are reset as well; getInstance is given the
        // application context.
        AdConfig.state = "N";
        AdConfig.getInstance(RuntimeEnvironment.getApplication()).setAdInfo(null);
    }

    /**
     * URL under which the test server serves a stored file; pictures, pages and cached URLs are
     * compared against these.
     */
    private String file(String name) {
        return server.store().fileUrl(name);
    }

    /** The clicks the ad server took in this test. */
    private List<JSONObject> clicks() {
        // Example: if 3 clicks existed when the test began and 4 exist now, the sublist from index
        // 3 holds only the new one.
        List<JSONObject> clicks = AdActions.clicks(server.store());
        return clicks.subList(clicksBefore, clicks.size());
    }

    /**
     * A bare FragmentActivity stands in for a host app's screen, with no layout of its own.
     */
    private FragmentActivity host() {
        driver.start(new Intent(context, FragmentActivity.class));
        return (FragmentActivity) driver.current();
    }

    private FragmentActivity host(Fragment fragment) {
        FragmentActivity host = host();
        // commitNow attaches the fragment synchronously, and settle then lets its loads and posted
        // work run before the test looks at it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        driver.settle();
        return host;
    }

    /**
     * True only once the image has a drawable and the view and all its parents are visible, that
     * is, once the picture has loaded on screen.
     */
    private boolean pictureShown(int id) {
        ImageView image = (ImageView) driver.current().findViewById(id);
        return image.getDrawable() != null && image.isShown();
    }

    private WebView page() {
        return (WebView) driver.current().findViewById(R.id.wv_webview);
    }

    /**
     * Each ad slot keeps its last picture URL under the key "url" in its own preferences file
     * (URL1 for the splash, URL2 for the detail slot in these tests); the result is "" when none
     * is kept.
     */
    private String cached(String prefs) {
        return context.getSharedPreferences(prefs, Context.MODE_PRIVATE).getString("url", "");
    }

    @Test
    public void appStartGivesTheSdkADeviceUuidThatLaterStartsKeep() throws Exception {
        // Rebuilds the expected uuid: the MD5 of "unknown" followed by the Wi-Fi MAC address, as
        // uppercase hex with two digits per byte.
        String mac = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(("unknown" + mac).getBytes("UTF-8"))) {
            md5.append(String.format("%02X", b));
        }
        assertEquals(md5.toString(), AdAgent.getUuid());
        assertEquals(AdAgent.getUuid(), context.getSharedPreferences("apprtdata", Context.MODE_PRIVATE).getString("uuid", ""));

        // A new process with a uuid already saved in apprtdata: init must take the saved value
        // rather than derive a new one.
        newSdkProcess();
        context.getSharedPreferences("apprtdata", Context.MODE_PRIVATE).edit().putString("uuid", "5F2B0C9E7D31A4B8").commit();
        AdAgent.init(context);
        assertEquals("5F2B0C9E7D31A4B8", AdAgent.getUuid());
    }

    @Test
    public void aTapOnTheSplashAdReportsTheClickAndOpensItsPageWhichFallsBackToTheAssetPage() {
        // The full-screen content page is registered first, so a tap on the splash has a page to
        // open.
        AdAgent.createContentAdFullViewActivity(CONTENT);
        AdAgent.createNativeAd("elove_splash", "splash", "4", true, CONTENT);
        assertTrue(AdAgent.getAdNativeFragment("splash") instanceof WelcomeFragment);
        FragmentActivity splash = host(AdAgent.getAdNativeFragment("splash"));
        driver.until(() -> pictureShown(R.id.iv_welcome_image));
        assertEquals(file("promotion_ad101_1.png"), cached("URL1"));

        // The click reaches the server asynchronously, so the test waits for it before reading its
        // fields.
        driver.tap("iv_welcome_image").until(() -> clicks().size() == 1);
        JSONObject click = clicks().get(0);
        assertEquals(AdAgent.getUuid(), click.getString("uuid"));
        assertEquals("ad101", click.getString("ad_id"));
        assertEquals("elove_splash", click.getString("code_id"));
        assertEquals("or101", click.getString("order_id"));
        assertTrue(driver.current() instanceof ContentFullAdActivity);
        assertEquals("七夕单身交友派对报名中", driver.text("tv_title"));
        String link = file("promotion_ad101.html");
        assertEquals(link, shadowOf(page()).getLastLoadedUrl());
        WebViewClient client = shadowOf(page()).getWebViewClient();
        // Simulates a DNS failure on the ad page; the page's client answers by loading the bundled
        // offline page from assets.
        client.onReceivedError(page(), WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", link);
        assertEquals("file:///android_asset/headnews_netfail.html", shadowOf(page()).getLastLoadedUrl());
        // The back control closes the content page and returns to the same splash host.
        driver.tap("rl_clickback");
        assertEquals(splash, driver.current());
    }

    @Test
    public void listRowsAreLargeImageOrThreeImageRowsAsThePrefsChoose() {
        // The code id decides which row createListViewAd builds: elove_feed_large gives the
        // large-image row (tv_title, tv_media), and elove_feed gives the three-image row
        // (tv_title_many, tv_media_many).
        AdAgent.createNativeAd("elove_feed_large", "feed", "3", true, CONTENT);
        View row = AdAgent.createListViewAd(context, 0, null, null);
        assertEquals("婚纱摄影季，预约立减500元", text(row, R.id.tv_title));
        assertEquals("缘定婚纱摄影", text(row, R.id.tv_media));

        AdAgent.createNativeAd("elove_feed", "feed", "3", true, CONTENT);
        row = AdAgent.createListViewAd(context, 0, null, null);
        assertEquals("周末海岛游，情侣套餐特惠", text(row, R.id.tv_title_many));
        assertEquals("悠游旅行", text(row, R.id.tv_media_many));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void detailAdShowsItsPictureAndKeepsIt() {
        // Detail slot: it yields a ContentFragment, and its picture URL is cached under URL2.
        AdAgent.createNativeAd("elove_detail", "detail", "5", true, CONTENT);
        assertTrue(AdAgent.getAdNativeFragment("detail") instanceof ContentFragment);
        host(AdAgent.getAdNativeFragment("detail"));
        driver.until(() -> pictureShown(R.id.iv_welcome_image));
        assertEquals(file("promotion_ad104_1.png"), cached("URL2"));
    }

    @Test
    public void withoutAnAdTheSlotsShowThePicturesKeptFromTheLastStartOrNothing() {
        // Pictures cached by an earlier start, in the same files the splash and detail slots
        // write.
        context.getSharedPreferences("URL1", Context.MODE_PRIVATE).edit().putString("url", file("promotion_ad101_1.png")).commit();
        context.getSharedPreferences("URL2", Context.MODE_PRIVATE).edit().putString("url", file("promotion_ad104_1.png")).commit();
        // Nothing listens on port 1, so no ad data comes from the server and the slots fall back
        // to their cached pictures.
        System.setProperty("elove.server", "http://127.0.0.1:1");
        AdAgent.createNativeAd("elove_splash", "splash", "4", true, CONTENT);
        AdAgent.createNativeAd("elove_detail", "detail", "5", true, CONTENT);
        FragmentActivity splash = host(AdAgent.getAdNativeFragment("splash"));
        driver.until(() -> pictureShown(R.id.iv_welcome_image));
        // With no ad data behind it, a tap on the cached picture opens nothing; the splash host
        // stays current.
        driver.tap("iv_welcome_image");
        assertEquals(splash, driver.current());
        host(AdAgent.getAdNativeFragment("detail"));
        driver.until(() -> pictureShown(R.id.iv_welcome_image));

        System.setProperty("elove.server", server.url());
        // A banner code with the server reachable still produces no fragment.
        AdAgent.createNativeAd("elove_banner", "banner", "4", true, CONTENT);
        assertNull(AdAgent.getAdNativeFragment("banner"));
        // Neither the tap on the fallback picture nor the banner call produced a click.
        assertTrue(clicks().isEmpty());
    }

    @Test
    public void webPageGetsTheDeviceAndOpensAnAdThroughTheBridge() throws Exception {
        FragmentActivity host = host();
        WebView web = new WebView(host);
        host.setContentView(web);
        AdAgent.createContentAdViewActivity(CONTENT);
        // loadH5Ad registers the JavaScript interface _ADCPLUSB on the WebView; the test fetches
        // it through the shadow and calls its methods by reflection, as page script would.
        AdAgent.loadH5Ad(host, web, CONTENT);
        Object bridge = shadowOf(web).getJavascriptInterface("_ADCPLUSB");
        assertEquals("no", call(bridge, "isInApp"));
        JSONObject info = JSON.parseObject((String) call(bridge, "_getAdInfo"));
        assertEquals(AdAgent.getUuid(), info.getString("uuid"));
        assertEquals(286, info.getIntValue("width"));

        JSONObject ad = new JSONObject();
        JSONObject promotion = AdActions.promotion(server.store(), "elove_detail");
        // Builds the JSON that a page would pass to openAd from the server's own promotion for
        // elove_detail, then adds the platform, the link and the image URL in URL-encoded form;
        // the opened page reports the decoded URL.
        for (String key : new String[]{"ad_id", "order_id", "material_id", "ad_type", "is_default", "group_id", "plan_id",
                "originality_id", "media_id", "code_id", "title"}) {
            ad.put(key, promotion.getString(key));
        }
        ad.put("platform_type", "Mobile");
        ad.put("url", file("promotion_ad104.html"));
        ad.put("imageUrl", URLEncoder.encode(file("promotion_ad104_1.png"), "UTF-8"));
        call(bridge, "openAd", ad.toJSONString());
        // settle runs the work that openAd posts, then the test waits for the click to arrive at
        // the server.
        driver.settle().until(() -> clicks().size() == 1);
        assertEquals("ad104", clicks().get(0).getString("ad_id"));
        assertEquals("elove_detail", clicks().get(0).getString("code_id"));
        assertTrue(driver.current() instanceof ContentAdActivity);
        ContentAdActivity page = (ContentAdActivity) driver.current();
        assertEquals(file("promotion_ad104_1.png"), page.getImageUrl());
        assertEquals("钻戒定制，一生只送一人", page.getContentTitle());
        assertEquals(file("promotion_ad104.html"), shadowOf(page()).getLastLoadedUrl());
    }

    /**
     * Matches on the method name only, takes the first public method with that name and invokes
     * it; if the bridge has no such method, it throws AssertionError.
     */
    private static Object call(Object bridge, String name, Object... args) throws Exception {
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                return method.invoke(bridge, args);
            }
        }
        throw new AssertionError("no " + name);
    }
}
