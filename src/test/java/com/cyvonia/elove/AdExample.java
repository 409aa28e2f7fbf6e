package com.cyvonia.elove;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belratix.adagent.AdAgent;
import com.belratix.adagent.bean.AdInfo;
import com.belratix.adagent.config.AdConfig;
import com.belratix.adagent.fragment.AdFragment;

import eloveserver.AdActions;
import eloveserver.EloveServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/**
 * The ad SDK (com.belratix.adagent) used as a host app uses it, through its public calls, on the app as it starts
 * itself (as {@link Start}: the server replacement with its ad server /promotion, elove.server, the launcher); the
 * host's screens are plain FragmentActivities. Prints what each step gives. Not one of the tests: run it alone,
 * {@code mvn -q test -Dtest=AdExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class AdExample {
    private static final String PAGE = "广告详情";
    private static final String H5_PAGE = "H5广告详情";
    private final Context context = RuntimeEnvironment.getApplication();
    private EloveServer server;
    private Driver driver;

    @Test
    public void run() throws Exception {
        server = EloveServer.start(0);
        System.setProperty("elove.server", server.url());
        driver = new Driver().grantPermissions().launch().waitFor(1500);
        AdAgent.setDebugMode(false);
        say("0 start", driver.current().getClass().getSimpleName() + " started; the app's AdAgent.init gave uuid " + AdAgent.getUuid());
        AdAgent.createContentAdFullViewActivity(PAGE);
        AdAgent.createContentAdViewActivity(H5_PAGE);

        // 1, 2: the slots' ads as fragments
        say("1 splash", show(load("elove_splash", "splash", "4")) + lastAd(R.id.iv_welcome_image));
        say("2 content", show(load("elove_detail", "detail", "5")) + lastAd(R.id.iv_welcome_image));
        say("2 feed", show(load("elove_feed_large", "feed", "3")) + ", " + ((ListView) driver.find("lv_listview")).getCount()
                + " row: " + driver.text("tv_title") + " | " + driver.text("tv_media") + ", picture shown at " + picture(R.id.iv_image));

        // 3: ad rows in a list, each as the ad loaded last sets the prefs
        listOfAds();
        say("3 list", "prefs tag " + tag() + ": large-image row " + driver.text("tv_title") + " | " + driver.text("tv_media")
                + ", picture shown at " + picture(R.id.iv_image));
        load("elove_feed", "feed", "3");
        listOfAds();
        say("3 list", "prefs tag " + tag() + ": three-image row " + driver.text("tv_title_many") + " | "
                + driver.text("tv_media_many") + ", pictures shown at " + picture(R.id.iv_image_first) + " "
                + picture(R.id.iv_image_second) + " " + picture(R.id.iv_image_third));

        // 4: a tap on the row; then the page's link fails
        int clicks = clicks().size();
        driver.tap("ll_linear_image").until(() -> clicks().size() > clicks);
        say("4 tap", "the stand-in took the click " + clicks().get(clicks));
        WebView web = (WebView) driver.current().findViewById(R.id.wv_webview);
        String link = shadowOf(web).getLastLoadedUrl();
        say("4 page", driver.current().getClass().getSimpleName() + " " + driver.text("tv_title") + ", loads " + link);
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", link);
        say("4 link fails", "the page loads " + shadowOf(web).getLastLoadedUrl());
        driver.tap("rl_clickback");

        // 5: a web page's script calls the bridge; it opens the ad it fetched from the ad server
        FragmentActivity host = host();
        web = new WebView(host);
        host.setContentView(web);
        AdAgent.loadH5Ad(host, web, H5_PAGE);
        Object bridge = shadowOf(web).getJavascriptInterface("_ADCPLUSB");
        say("5 bridge", "_ADCPLUSB.isInApp() = " + js(bridge, "isInApp") + ", _ADCPLUSB._getAdInfo() = " + js(bridge, "_getAdInfo"));
        JSONObject ad = JSON.parseObject(new Scanner(new URL(server.url() + "/promotion?code_id=elove_detail&platform_type=Mobile")
                .openStream(), "UTF-8").useDelimiter("\\A").next());
        ad.put("code_id", "elove_detail");
        ad.put("url", ad.getString("linkUrl"));
        ad.put("imageUrl", URLEncoder.encode(ad.getJSONArray("imageUrl").getString(0), "UTF-8"));
        js(bridge, "openAd", ad.toJSONString());
        driver.settle().until(() -> clicks().size() > clicks + 1);
        say("5 openAd", "the stand-in took the click " + clicks().get(clicks + 1));
        say("5 page", driver.current().getClass().getSimpleName() + " loads "
                + shadowOf((WebView) driver.current().findViewById(R.id.wv_webview)).getLastLoadedUrl());
        server.stop();
    }

    private static void say(String step, String what) {
        System.out.println("[ad example] " + step + ": " + what);
    }

    /** createNativeAd waits for the ad server's answer, so the host calls it off the main thread; then the slot's fragment. */
    private AdFragment load(String codeId, String fragmentKey, String adType) {
        Thread loader = new Thread(() -> AdAgent.createNativeAd(codeId, fragmentKey, adType, true, PAGE));
        loader.start();
        driver.until(() -> !loader.isAlive());
        return AdAgent.getAdNativeFragment(fragmentKey);
    }

    private FragmentActivity host() {
        driver.start(new Intent(context, FragmentActivity.class));
        return (FragmentActivity) driver.current();
    }

    /** Shows the fragment in a host screen: its class. */
    private String show(Fragment fragment) {
        host().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        driver.settle();
        return fragment.getClass().getSimpleName();
    }

    /** A host's list whose row asks the SDK for its ad row. */
    private void listOfAds() {
        FragmentActivity host = host();
        ListView list = new ListView(host);
        host.setContentView(list);
        list.setAdapter(new ArrayAdapter<String>(host, 0, new String[]{"ad"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return AdAgent.createListViewAd(host, position, convertView, parent);
            }
        });
        driver.settle();
    }

    /** The ad the SDK loaded last: its picture as shown, and its title. */
    private String lastAd(int imageId) throws Exception {
        AdInfo ad = AdConfig.getInstance(context).getAdInfo();
        return ", picture " + ad.getJsonArray().getString(0) + " shown at " + picture(imageId) + ", title " + ad.getTitle();
    }

    /** The picture the view shows once loaded: its size as shown. */
    private String picture(int imageId) {
        ImageView image = (ImageView) driver.current().findViewById(imageId);
        driver.until(() -> image.getDrawable() != null);
        Drawable picture = image.getDrawable();
        return picture.getIntrinsicWidth() + "x" + picture.getIntrinsicHeight();
    }

    private String tag() {
        return context.getSharedPreferences("TAG", Context.MODE_PRIVATE).getString("tag", "");
    }

    private List<JSONObject> clicks() {
        return AdActions.clicks(server.store());
    }

    /** A call of the page's script: _ADCPLUSB.name(args). */
    private static Object js(Object bridge, String name, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method method = bridge.getClass().getMethod(name, types);
        method.setAccessible(true);
        return method.invoke(bridge, (Object[]) args);
    }
}
