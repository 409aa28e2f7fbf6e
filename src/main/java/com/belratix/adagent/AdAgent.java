/*
 * Static front end of an ad SDK that keeps all its results in static fields shared by the whole
 * process. init must run first: it stores the context, fetches AdConfig and settles the device
 * uuid. createNativeAd then starts AdInfoLoader's asynchronous request and blocks the calling
 * thread while it polls the loader's status string, sleeping a second whenever the request is
 * still pending. Once the request ends it builds a WelcomeFragment, FeedFragment or
 * ContentFragment and files it under the caller's fragmentKey. Screens read the results later
 * through getAdNativeFragment, getAdInfo and getContentName, and onAdClickEvent reports clicks to
 * AdConfig.clickUrl in the background.
 */
package com.belratix.adagent;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belratix.adagent.activitys.ContentAdActivity;
import com.belratix.adagent.activitys.ContentFullAdActivity;
import com.belratix.adagent.adapter.AdListAdapter;
import com.belratix.adagent.bean.AdInfo;
import com.belratix.adagent.config.AdConfig;
import com.belratix.adagent.fragment.AdFragment;
import com.belratix.adagent.fragment.ContentFragment;
import com.belratix.adagent.fragment.FeedFragment;
import com.belratix.adagent.fragment.WelcomeFragment;
import com.belratix.adagent.itf.CPlusBJsAdInterface;
import com.belratix.adagent.util.AdLog;
import com.belratix.adagent.util.DeviceInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.cyvonia.elove.util.OkHttpUtil;

public class AdAgent{
    /**
     * Code id of the latest createNativeAd call; each call overwrites it for every reader.
     */
    public static String CODE_ID;
    public static final int REQUEST_PHONE_STATE = 0;

    private static Context context;
    private static boolean isInited = false;
    /**
     * Read through isDebugMode(); it stays true until setDebugMode changes it.
     */
    private static boolean isDebugMode = true;



    /**
     * Built fragments keyed by fragmentKey. A key can map to null when the server closed the slot,
     * so getAdNativeFragment returns null both for unknown keys and for closed slots.
     */
    private static Map<String, AdFragment> fragmentMap = new HashMap<>();

    /**
     * Holds both ContentAdActivity and ContentFullAdActivity instances under fragmentKey; the
     * create methods and setContentAdViewActivity replace whatever that key held before.
     */
    private static Map<String, ContentAdActivity> contentMap = new HashMap<>();

    /**
     * Besides the per-key entries, the feed paths also store the latest AdInfo under the fixed key
     * "adinfo" and the content name under "name" in contentNameMap, so those two entries follow
     * the last feed request that finished.
     */
    private static Map<String, AdInfo> adInfoMap = new HashMap<>();

    private static Map<String, String> contentNameMap = new HashMap<>();



    private static ContentAdActivity contentAdViewActivity = null;

    private static ContentFullAdActivity contentFullAdActivity = null;

    /**
     * Device id sent with every ad and click request. It stays null if init has not run or failed,
     * and string concatenation then sends the text "null".
     */
    private static String uuid = null;

    public static String getUuid() {
        return uuid;
    }

    public static AdConfig adConfig = null;

    /**
     * The uuid is appended straight after the trailing "u=", and AdInfoLoader adds the remaining
     * query parameters after it.
     */
    public static String baseurl = "http://203.0.113.1:3000/promotion?from=m&u=";
    public static String qequesttype = "json";
    public static String platformtype = "Mobile";
    public static String height = "600";
    public static String width = "800";
    /**
     * Compared with the server's is_default: IS_CLOSE makes the loader report failure, while
     * IS_DEFAULT and IS_OPEN both lead to success, with only IS_OPEN filling the tracking ids that
     * click reporting uses.
     */
    public static String IS_OPEN = "N";
    public static String IS_CLOSE = "H";
    public static String IS_DEFAULT = "Y";
    /**
     * Set from the isClickable argument of the latest createNativeAd call.
     */
    public static  Boolean IS_CLICKABLE = true;

    public static void init(Context context){
        try {
            // isInited is raised before the uuid work below, so even an init that fails part way
            // is not retried by later calls.
            if (AdAgent.isInited){
                AdLog.log("AdAgent has already initialized.");
                return;
            }
            AdLog.log("AdAgent initializing......");
            AdAgent.context = context;
            AdAgent.isInited = true;
            if(AdAgent.context != null){
                adConfig = AdConfig.getInstance(AdAgent.context);
            }
            try{
                String uuid_saved = DeviceInfo.getSavedUuid(context);
                // A saved id is reused only if it is non-null, not the literal text "null" and at
                // least 10 characters long. For example, a saved "abc123" (6 characters) is
                // replaced by a fresh MD5-based id, which is saved for next time.
                if(uuid_saved == null ||  uuid_saved.equalsIgnoreCase("null") || uuid_saved.length()<10){
                    uuid = DeviceInfo.getDeviceMd5(context);
                    DeviceInfo.saveUuid(context, uuid);
                }else{
                    uuid = uuid_saved;
                }
            }catch (Throwable e){
                e.printStackTrace();
                AdLog.log("error when proc uuid."+e.toString());
                // Returning here leaves uuid null while isInited stays true.
                return;
            }
            System.out.println("MAgent isInited="+isInited);
        }catch(Throwable e){
            AdLog.logError("init error.", e);
        }
    }
    // 加载H5广告
    public static void loadH5Ad(Context context, WebView webView, String fragmentKey) {
        AdLog.log("loadH5Ad.........................");
        // The activity must have been registered first through createContentAdViewActivity,
        // createContentAdFullViewActivity or setContentAdViewActivity, otherwise null is passed
        // on. The new CPlusBJsAdInterface is not kept here.
        ContentAdActivity contentAdViewActivity = getContentMap().get(fragmentKey);
        new CPlusBJsAdInterface(context, webView,contentAdViewActivity);
    }


    /**
     * Runs synchronously, so it blocks whichever thread calls it until the request ends or the
     * attempt limit is reached.
     */
    private static void createAdSDKFragment(String CODE_IDS, String fragmentKey, String adType, Boolean isClickable, String contentName) {
        CODE_ID = CODE_IDS;
        IS_CLICKABLE = isClickable;
        if (AdAgent.context != null) {
            AdLog.log("tagStatus.....==");
            adConfig = AdConfig.getInstance(AdAgent.context);
        }
//        获取广告信息
        try {
            // loadAd records adConfig as the loader's result target and starts the request. An
            // exception thrown here is only printed, and the polling below still runs.
            AdInfoLoader.getInstance();
            AdInfoLoader.loadAd(CODE_IDS, adConfig, context);
        }catch (Exception e){
            e.printStackTrace();
        }

        // The "tag" preference records the layout for the ad: large image for a single feed
        // picture, feed for several, detail for code type 5.
        SharedPreferences spBtn = context.getSharedPreferences("TAG", context.MODE_PRIVATE);
        SharedPreferences.Editor editBtn = spBtn.edit();
        int attempts=0;
        // 轮询请求状态的最大次数
        final int MAXFORERROR = 60;
        while(true){
            // Read again on every pass because the loader's callback writes it on another thread.
            AdInfo adInfo = adConfig.getAdInfo();
            String tagStatus = AdInfoLoader.getInstance().getStatus();

            AdLog.log("tagStatus is .....==" + tagStatus);

            //等待查询广告信息
            JSONArray jsonArray = null;
            // Status "0" means no request is in flight, so another fetch starts without sleeping.
            if ("0".equals(tagStatus)) {
                AdInfoLoader.getInstance();
                AdInfoLoader.fetchAdInfo(CODE_IDS, context);
            }else if ("1".equals(tagStatus)) {
                try {
                    AdLog.log("开始等待一秒...");
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }else if ("2".equals(tagStatus)) {
                AdLog.log("请求完成了，tagStatus = " + tagStatus);
                AdLog.log("请求完成了，adInfo = " + adInfo);

                if (adInfo != null) {
                    jsonArray = adInfo.getJsonArray();
                }
                else {
                    AdLog.log("adInfo为空，adInfo = " + adInfo);
                }
                AdLog.log("请求完成了，jsonArray = " + jsonArray);
                String codetype = adInfo != null ? adInfo.getCode_type() : null;
                AdLog.log("请求完成了，code_type = " + codetype);
                // The server's code_type chooses the fragment: "4" welcome, "3" feed, "5" content.
                // Any other value stores nothing, and getAdNativeFragment then returns null for
                // this key.
                if ("4".equals(codetype)) {

                    AdLog.log("SCREAM...... = " + codetype);
                    WelcomeFragment welcomeFragment = new WelcomeFragment(adInfo, AdAgent.context, contentName);
                    fragmentMap.put(fragmentKey, welcomeFragment);

                } else if ("3".equals(codetype)) {

                    // One image selects the large-image layout; two or more select the feed
                    // layout.
                    if (jsonArray.length() == 1) {

                        editBtn.putString("tag", AdConfig.typeLargeImage);
                        editBtn.commit();
                    } else {
                        editBtn.putString("tag", AdConfig.typeFeed);
                        editBtn.commit();
                    }
                    AdLog.log("信息流请求完成..........ListView创建中.........");
                    AdLog.log("..........ListView创建中.........adInfo==" + adInfo);
                    fragmentMap.put(fragmentKey, new FeedFragment(context));
                    adInfoMap.put("adinfo", adInfo);
                    contentNameMap.put("name", contentName);
                    adInfoMap.put(fragmentKey, adInfo);
                    contentNameMap.put(fragmentKey, contentName);
                } else if ("5".equals(codetype)) {
                    editBtn.putString("tag", AdConfig.typeDetail);
                    editBtn.commit();
                    ContentFragment contentFragment = new ContentFragment(jsonArray);
                    fragmentMap.put(fragmentKey, contentFragment);
                }

                break;
            }else if ("3".equals(tagStatus)) {
                AdLog.log("请求失败了 FAILED ");
                if ("4".equals(adType)) {
                    if (IS_OPEN.equals(AdConfig.state)) {
                        WelcomeFragment welcomeFragment = new WelcomeFragment(adInfo, AdAgent.context, contentName);
                        fragmentMap.put(fragmentKey, welcomeFragment);
                    } else if (IS_CLOSE.equals(AdConfig.state)) {
                        AdLog.log("返回默认广告位null  H");
                        fragmentMap.put(fragmentKey, null);
                    } else {
                        AdLog.log("返回默认广告位null Y");
                        fragmentMap.put(fragmentKey, null);
                    }
                } else if ("3".equals(adType)) {
                    AdLog.log("请求失败了   adInfo===" + adInfo);
                    adInfoMap.put("adinfo", adInfo);
                    contentNameMap.put("name", contentName);
                    FeedFragment feedFragment = new FeedFragment(context);
                    // The feed fallback is stored only when AdConfig already holds an AdInfo, for
                    // example from an earlier request.
                    if (adInfo != null) {
                        fragmentMap.put(fragmentKey, feedFragment);
                    }
                } else if ("5".equals(adType)) {
                    // jsonArray is always null on this path, because it is only assigned in the
                    // success branch.
                    ContentFragment contentFragment = new ContentFragment(jsonArray);
                    fragmentMap.put(fragmentKey, contentFragment);
                }
                break;
            }
            if (attempts >= MAXFORERROR) {
                break;
            }else {
                attempts++;
            }
        }
    }

    public static AdFragment getAdNativeFragment(String fragmentKey){
        return fragmentMap.get(fragmentKey);
    }

    public static AdInfo getAdInfo(String fragmentKey) {
        return adInfoMap.get(fragmentKey);
    }

    public static String getContentName(String fragmentKey){
        return contentNameMap.get(fragmentKey);
    }

    public static void createContentAdViewActivity(String fragmentKey){
        // Also sets the shared contentAdViewActivity field, which therefore points to the last one
        // created.
        contentAdViewActivity = new ContentAdActivity(fragmentKey);
        contentMap.put(fragmentKey,contentAdViewActivity);
    }

    public static ContentAdActivity getContentAdViewActivity(String fragmentKey) {
        return contentMap.get(fragmentKey);
    }

    public static void setContentAdViewActivity(ContentAdActivity contentAdViewActivity, String fragmentKey) {
        contentMap.put(fragmentKey, contentAdViewActivity);
    }

    public static void createContentAdFullViewActivity(String fragmentKey){
        contentFullAdActivity = new ContentFullAdActivity(fragmentKey);
        contentMap.put(fragmentKey,contentFullAdActivity);
    }

    public static Map<String, ContentAdActivity> getContentMap() {
        return contentMap;
    }

    public static void createNativeAd(String CODE_ID,String fragmentKey,String adType, Boolean isClickable, String contentName){
        // Public entry point; the blocking and the need for init to have run first come from
        // createAdSDKFragment.
        createAdSDKFragment(CODE_ID,fragmentKey,adType,isClickable,contentName);
    }

    public static View createListViewAd(Context context,int position, View convertView, ViewGroup parent){
        // A new adapter is built on every call, so no adapter state carries over between rows.
        AdListAdapter adapter = new AdListAdapter(context);
        return adapter.getView(position, convertView, parent);
    }

    public static boolean isDebugMode(){
        return isDebugMode;
    }

    public static void setDebugMode(boolean isDebugMode) {
        AdAgent.isDebugMode = isDebugMode;
    }

    public static void onAdClickEvent(Context context, String clickReq) {
        if(clickReq==null){
            AdLog.log("ERROR onAdClickEvent req=null!");
            return;
        }
        JSONObject jsonObject = null;
        try {
            // getString throws JSONException when any of the ten keys is missing. The catch below
            // only prints it, so an incomplete payload sends no request.
            jsonObject = new JSONObject(clickReq);
            String ad_id = jsonObject.getString("ad_id");
            String order_id = jsonObject.getString("order_id");
            String code_id = jsonObject.getString("code_id");
            String material_id = jsonObject.getString("material_id");
            String ad_type  = jsonObject.getString("ad_type");
            String is_default= jsonObject.getString("is_default");
            String group_id=jsonObject.getString("group_id");
            String plan_id=jsonObject.getString("plan_id");
            String originality_id=jsonObject.getString("originality_id");
            String media_id=jsonObject.getString("media_id");

            // Values are joined into the query as given. The uuid comes from init, and the
            // timestamp makes each URL distinct.
            String clickUrl = AdConfig.clickUrl+"?"+"uuid="+uuid+"&ad_id="+ad_id+"&order_id="+order_id
                    +"&code_id="+code_id+"&material_id="+material_id+"&ad_type=" +
                    ad_type+"&is_default="+is_default+"&group_id="+group_id+"&plan_id="+plan_id+"&originality_id="+originality_id+"&media_id="+media_id
                    +"&platform_type=mobile"+"&timestamp="+System.currentTimeMillis();
            final OkHttpClient client = new OkHttpClient();
            final Request request = new Request.Builder()
                    .url(OkHttpUtil.serverUrl(clickUrl)).build();
            AdLog.log("ttt getAdJsonData request=" + request);
            Call call = client.newCall(request);
            // enqueue runs the call on OkHttp's background threads, so this method returns before
            // the server answers.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    AdLog.log("ttt onAdClickEvent onFailure=" + request);
                }

                @Override
                public void onResponse(Call call, final Response response) {
                    AdLog.log("ttt onAdClickEvent onResponse=" + response);
                    // Closing the response releases its connection; the body is never read.
                    response.close();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
