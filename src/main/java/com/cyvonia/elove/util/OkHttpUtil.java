/*
 * Posts JSON bodies through one shared OkHttpClient and delivers the parsed reply on the main
 * thread. sendJsonStrByPostAsync rewrites the URL with serverUrl, tags the request with the
 * calling Context, and can show a loading dialog stored under its Call before enqueueing it. The
 * OkHttp callback reduces the response to a JSONObject or null and passes it to deliverSuccess or
 * deliverFailure. Those put the Call in the delivering set before posting to the main handler, so
 * cancelTag can still cancel a reply that is waiting there. The posted runnable dismisses the
 * dialog and skips the callback for canceled calls.
 */
package com.cyvonia.elove.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.widget.dialog.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：以 JSON 格式 POST 到服务器，返回的 JSON 在主线程回调。
 * 每个请求以传入的 Context 为 tag，页面销毁时用 cancelTag 取消它的请求；被取消的请求不再回调。
 */
public class OkHttpUtil {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    /** 服务器地址的设置（系统属性），如 http://127.0.0.1:8123 */
    private static final String SERVER_PROPERTY = "elove.server";

    /**
     * Created on first use inside synchronized getInstance. Every caller shares one client,
     * handler and dialog map.
     */
    private static OkHttpUtil instance;

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Every callback, dialog dismissal and removal from delivering runs through this main-looper
     * handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 正在显示加载框的请求，只在主线程读写 */
    private final Map<Call, Dialog> loadingDialogs = new HashMap<>();
    /** 已收到回复、回调还在主线程排队的请求：cancelTag 也要取消它们 */
    private final Set<Call> delivering = Collections.synchronizedSet(new HashSet<Call>());

    private OkHttpUtil() {
    }

    public static synchronized OkHttpUtil getInstance() {
        if (instance == null) {
            instance = new OkHttpUtil();
        }
        return instance;
    }

    /**
     * 请求实际发往的地址：设置了系统属性 elove.server 时，换成该地址的协议、主机和端口，路径和参数不变；
     * 没有设置时原样返回。应用中所有的 HTTP 请求都经过这里。
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl written = HttpUrl.parse(url);
        HttpUrl target = HttpUrl.parse(server);
        // If either string cannot be parsed as a URL, the address is left unchanged.
        if (written == null || target == null) {
            return url;
        }
        return written.newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build()
                .toString();
    }

    /**
     * POST JSON 字符串
     *
     * @param context      发起请求的页面，同时作为请求的 tag
     * @param showLoading  请求期间是否显示加载框（context 为 Activity 时）
     * @param url          接口地址
     * @param json         请求体
     * @param onGet        收到 JSON 时回调（retcode 由调用方判断）
     * @param onUnGet      网络错误、非 2xx 或返回内容不是 JSON 时回调，可为 null
     */
    public void sendJsonStrByPostAsync(Context context, boolean showLoading, String url, String json,
                                       final OnGetJsonObject onGet, final OnUnGetJsonObject onUnGet) {
        // An unparseable address produces no request. Failure is delivered with a null Call, so
        // onUnGet still runs on the main thread and no dialog is shown.
        HttpUrl httpUrl = HttpUrl.parse(serverUrl(url));
        if (httpUrl == null) {
            deliverFailure(null, onUnGet);
            return;
        }
        Request request = new Request.Builder()
                .url(httpUrl)
                .tag(context)
                .post(RequestBody.create(MEDIA_TYPE_JSON, json))
                .build();
        final Call call = client.newCall(request);
        // A dialog is shown only for an Activity that is not finishing. It is stored under the
        // Call so the delivery or cancelTag can dismiss it.
        if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
            Dialog dialog = LoadingDialog.createLoadingDialog(context, "加载中...");
            dialog.show();
            loadingDialogs.put(call, dialog);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(call, onUnGet);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A null here means failure: a non-2xx status, a body that could not be read, or
                // text that fastjson could not parse.
                JSONObject jsonObject = null;
                try {
                    if (response.isSuccessful()) {
                        jsonObject = JSON.parseObject(response.body().string());
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the connection even when reading or parsing
                    // throws.
                    response.close();
                }
                if (jsonObject == null) {
                    deliverFailure(call, onUnGet);
                } else {
                    deliverSuccess(call, jsonObject, onGet);
                }
            }
        });
    }

    private void deliverSuccess(final Call call, final JSONObject jsonObject, final OnGetJsonObject onGet) {
        // The Call is registered before posting, which covers the time between the network reply
        // and the runnable running.
        delivering.add(call);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                delivering.remove(call);
                dismissLoading(call);
                // The dialog is dismissed even for a canceled Call; only the callback is skipped.
                if (!call.isCanceled()) {
                    onGet.onResponse(jsonObject);
                }
            }
        });
    }

    private void deliverFailure(final Call call, final OnUnGetJsonObject onUnGet) {
        // A null Call is never tracked, so its failure callback always runs when onUnGet is given.
        if (call != null) {
            delivering.add(call);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (call != null) {
                    delivering.remove(call);
                    dismissLoading(call);
                    if (call.isCanceled()) {
                        return;
                    }
                }
                if (onUnGet != null) {
                    onUnGet.onResponse();
                }
            }
        });
    }

    private void dismissLoading(Call call) {
        Dialog dialog = loadingDialogs.remove(call);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 取消 tag 的全部请求（排队中的和进行中的），并关掉它们的加载框。在主线程调用（页面的 onDestroy）
     */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        // Queued calls have not started yet; canceling them stops them from running.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
                dismissLoading(call);
            }
        }
        // runningCalls is copied into a new list. The synchronized set is copied under its own
        // lock, which iterating it requires, so the callback thread cannot change it mid-copy.
        List<Call> calls = new ArrayList<>(client.dispatcher().runningCalls());
        synchronized (delivering) {
            calls.addAll(delivering);
        }
        for (Call call : calls) {
            // The tag is matched with equals against the Context passed at send time.
            if (tag.equals(call.request().tag())) {
                call.cancel();
                dismissLoading(call);
            }
        }
    }

    public interface OnGetJsonObject {
        void onResponse(JSONObject jsonObject);
    }

    public interface OnUnGetJsonObject {
        void onResponse();
    }
}
