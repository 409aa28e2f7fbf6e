/*
 * Runs the single ad-info request that AdAgent polls. loadAd stores the AdConfig that will receive
 * results. fetchAdInfo then marks the static status "1", builds a GET URL from AdAgent's settings,
 * the uuid and the screen resolution, and enqueues it with OkHttp. The callback, on an OkHttp
 * thread, reads the JSON, branches on is_default, fills an AdInfo and writes the state and the
 * AdInfo into that AdConfig. It then sets the status to "2" or "3". Status and config are static,
 * so every caller sees the outcome of whichever response arrived last.
 */
package com.belratix.adagent;

import android.content.Context;
import android.text.TextUtils;

import com.belratix.adagent.bean.AdInfo;
import com.belratix.adagent.config.AdConfig;
import com.belratix.adagent.util.AdLog;
import com.belratix.adagent.util.DeviceInfo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.cyvonia.elove.util.OkHttpUtil;

/**
 * description ：获取广告信息
 */
public class AdInfoLoader {
    /**
     * Eagerly created singleton; getStatus is its only instance method and everything else is
     * static.
     */
    private static AdInfoLoader instance = new AdInfoLoader();

    private AdInfoLoader() {

    }

    public static AdInfoLoader getInstance(){
        return instance;
    }


    /**
     * Must be set by loadAd before any response arrives, because the callback writes state and
     * AdInfo into it.
     */
    public static AdConfig adCallback = null;

    // 请求状态：0 未请求，1 请求中，2 成功，3 失败
    private static String requestStatus = "0";//默认值

    /**
     * Polled by AdAgent from another thread; the value is one of "0" to "3" as listed above.
     */
    public String getStatus(){
        return requestStatus;
    }

    public static void loadAd(String CODE_ID, AdConfig adConfig, Context context) {
        AdInfoLoader.adCallback = adConfig;
        fetchAdInfo(CODE_ID, context);
    }


    public static void fetchAdInfo(String CODE_ID, final Context context) {
        // Set before enqueueing, so a poll made right after this call already sees the request as
        // pending.
        requestStatus = "1";
        AdLog.log("doAsynchronousHttp....." + DeviceInfo.getScreenResolution(context));

        // Parameters are concatenated as given, and media_id, url and container are sent with no
        // value.
        String requestUrls = AdAgent.baseurl +  AdAgent.getUuid() + "&media_id=&url=&code_id="+ CODE_ID +"&container=" +
                "&height=" + AdAgent.height +
                "&width=" + AdAgent.width +
                "&resolution=" + DeviceInfo.getScreenResolution(context) +
                "&platform_type=" + AdAgent.platformtype +
                "&timestamp=" + System.currentTimeMillis() +
                "&api=" + AdAgent.qequesttype;

        AdLog.log("ttt url ="+requestUrls);

        final OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(OkHttpUtil.serverUrl(requestUrls)).build();
        AdLog.log("ttt request=" + request);
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure ends the request with status "3" and leaves AdConfig
                // untouched.
                AdLog.logError("getInfo onFailure", e);
                requestStatus = "3";
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // string() reads the whole body and closes it, so the response needs no separate
                // close.
                String json = response.body().string();
                AdLog.log("response json=" + json);
                // An empty body counts as a failure; isEmpty already covers both null and zero
                // length.
                if (TextUtils.isEmpty(json) || json.length() <= 0) {
                    AdLog.log("jsonData is null.....");
                    requestStatus = "3";
                    return;
                }
                JSONObject jsonObject;
                AdInfo adInfo = new AdInfo();
                String code_type;
                try {
                    jsonObject = new JSONObject(json);
                    // getString throws when code_type, or is_default below, is missing, and the
                    // catch then sets status "3".
                    code_type = jsonObject.getString("code_type");

                    AdLog.log("code_type is .....==" + code_type);

                    // H means a closed slot: status becomes "3" and only is_default is stored, yet
                    // this AdInfo is still handed to AdConfig further down.
                    if (AdAgent.IS_CLOSE.equals(jsonObject.getString("is_default"))) {
                        AdLog.log("HHHHHHHHHHHHHHHHHHHHHHHHHH .....==");
                        AdLog.log("is_default is .....==" + jsonObject.getString("is_default"));

                        requestStatus = "3";
                        adInfo.setIs_default(jsonObject.getString("is_default"));
                        adCallback.setState(jsonObject.getString("is_default"));
                    } else if (AdAgent.IS_DEFAULT.equals(jsonObject.getString("is_default"))) {
                        AdLog.log("YYYYYYYYYYYYYYYYYYYYYYYYYYY .....==");
                        adCallback.setState(jsonObject.getString("is_default"));
                        // Without imageUrl no pictures or title are read, yet the status still
                        // becomes "2".
                        if (jsonObject.has("imageUrl")) {
                            JSONArray jsonImgArray = jsonObject.getJSONArray("imageUrl");
                            if (code_type != null && jsonObject != null) {
                                if ("3".equals(code_type)) {
                                    // For feed code type "3", one picture fills the single-image
                                    // field. Otherwise the first three are read with optString,
                                    // which does not throw when fewer exist; for example, two URLs
                                    // fill only first and second.
                                    if (jsonImgArray.length() == 1) {
                                        adInfo.setDa(jsonImgArray.getString(0));
                                    } else {
                                        AdLog.log("异步请求图片url==first===" + jsonImgArray.optString(0));
                                        adInfo.setFirst(jsonImgArray.optString(0));
                                        adInfo.setSecond(jsonImgArray.optString(1));
                                        adInfo.setThird(jsonImgArray.optString(2));
                                    }
                                }
                                AdLog.log("标题.....===" + jsonObject.getString("title"));
                                adInfo.setTitle(jsonObject.getString("title"));
                            }
                            adInfo.setJsonArray(jsonImgArray);
                        }
                        requestStatus = "2";
                    } else if (AdAgent.IS_OPEN.equals(jsonObject.getString("is_default"))) {
                        AdLog.log("NNNNNNNNNNNNNNNNNNNNNNNN .....==");
                        adCallback.setState(jsonObject.getString("is_default"));
                        if (jsonObject.has("imageUrl")) {
                            JSONArray jsonImgArray = jsonObject.getJSONArray("imageUrl");
                            if (code_type != null && jsonObject != null) {
                                if ("3".equals(code_type)) {
                                    if (jsonImgArray.length() == 1) {
                                        adInfo.setDa(jsonImgArray.getString(0));
                                    } else {
                                        AdLog.log("异步请求图片url==first===" + jsonImgArray.optString(0));
                                        adInfo.setFirst(jsonImgArray.optString(0));
                                        adInfo.setSecond(jsonImgArray.optString(1));
                                        adInfo.setThird(jsonImgArray.optString(2));
                                    }
                                }
                                AdLog.log("标题.....===" + jsonObject.getString("title"));
                                adInfo.setTitle(jsonObject.getString("title"));
                                adInfo.setOwner(jsonObject.getString("owner"));
                                adInfo.setLinkUrl(jsonObject.getString("linkUrl"));
                            }
                            adInfo.setAd_id(jsonObject.getString("ad_id"));
                            adInfo.setOrder_id(jsonObject.getString("order_id"));
                            adInfo.setMaterial_id(jsonObject.getString("material_id"));
                            adInfo.setAd_type(jsonObject.getString("ad_type"));
                            adInfo.setIs_default(jsonObject.getString("is_default"));
                            adInfo.setGroup_id(jsonObject.getString("group_id"));
                            adInfo.setPlan_id(jsonObject.getString("plan_id"));
                            adInfo.setOriginality_id(jsonObject.getString("originality_id"));
                            adInfo.setMedia_id(jsonObject.getString("media_id"));
                            adInfo.setPlatform_type(jsonObject.getString("platform_type"));
                            adInfo.setJsonArray(jsonImgArray);
                        }
                        requestStatus = "2";
                    }

                    // This runs after every branch, including H. When is_default matches none of
                    // the three values, the status stays "1" and AdAgent keeps waiting until its
                    // attempt limit.
                    adInfo.setCode_type(code_type);
                    applyConfig(adInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    requestStatus = "3";
                }

            }

        });
    }

    /**
     * Stores the parsed AdInfo in the AdConfig given to loadAd, where AdAgent's loop reads it with
     * getAdInfo.
     */
    private static void applyConfig(AdInfo adInfo){
        if (adInfo != null) {
            AdLog.log("setSDKConfig .....==" + adInfo);
            adCallback.setAdInfo(adInfo);

        }
    }


}
