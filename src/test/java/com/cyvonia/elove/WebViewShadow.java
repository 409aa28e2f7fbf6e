package com.cyvonia.elove;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The phone's browser engine for the app's WebViews, as far as the start shows pages: a URL loaded is fetched
 * (from the server replacement, or the app's assets for file:///android_asset/) after the page client's
 * onPageStarted, goes into the history, and the client's onPageFinished follows (onReceivedError where it cannot
 * be fetched). A redirect goes through the client's shouldOverrideUrlLoading, as a link does. The page shown is
 * the one at the history's current entry: its text and its links, which a user follows through the client's
 * shouldOverrideUrlLoading. Robolectric's WebView keeps a history but does not answer
 * canGoBackOrForward; this one answers it from the history. Scripts are not run.
 */
@Implements(WebView.class)
public class WebViewShadow extends ShadowWebView {
    private static final Pattern LINK = Pattern.compile("<a [^>]*href=\"([^\"]*)\"[^>]*>(.*?)</a>", Pattern.DOTALL);
    private static final OkHttpClient BROWSER = new OkHttpClient.Builder().followRedirects(false).build();
    /** what fetch answers for a redirect, before the address it leads to */
    private static final String REDIRECT = "redirect: ";

    @RealObject
    private WebView web;
    /** by URL: the page's text, and its links (text → address) */
    private final Map<String, String> texts = new HashMap<>();
    private final Map<String, Map<String, String>> links = new HashMap<>();

    @Implementation
    protected boolean canGoBackOrForward(int steps) {
        WebBackForwardList history = copyBackForwardList();
        int target = history.getCurrentIndex() + steps;
        return target >= 0 && target < history.getSize();
    }

    @Override
    @Implementation
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        new Handler(Looper.getMainLooper()).post(() -> load(url));
    }

    private void load(String url) {
        WebViewClient client = getWebViewClient();
        if (client != null) {
            client.onPageStarted(web, url, null);
        }
        String html;
        try {
            html = fetch(url);
        } catch (IOException | IllegalArgumentException e) {
            if (client != null) {
                client.onReceivedError(web, WebViewClient.ERROR_CONNECT, e.toString(), url);
            }
            return;
        }
        if (html.startsWith(REDIRECT)) {
            String to = URI.create(url).resolve(html.substring(REDIRECT.length())).toString();
            if (client == null || !client.shouldOverrideUrlLoading(web, to)) {
                load(to);
            }
            return;
        }
        Map<String, String> found = new LinkedHashMap<>();
        Matcher link = LINK.matcher(html);
        while (link.find()) {
            found.put(plain(link.group(2)), URI.create(url).resolve(link.group(1).replace("&amp;", "&")).toString());
        }
        links.put(url, found);
        texts.put(url, plain(html.replaceAll("(?s)<head>.*</head>", "")));
        pushEntryToHistory(url);
        if (client != null) {
            client.onPageFinished(web, url);
        }
    }

    private static String fetch(String url) throws IOException {
        String assets = "file:///android_asset/";
        if (url.startsWith(assets)) {
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(url.substring(assets.length()))) {
                return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
        }
        try (Response response = BROWSER.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isRedirect() ? REDIRECT + response.header("Location") : response.body().string();
        }
    }

    private static String plain(String html) {
        return html.replaceAll("<[^>]*>", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&amp;", "&").replaceAll("\\s+", " ").trim();
    }

    /** The text of the page shown, or null before one has loaded. */
    public String page() {
        return texts.get(getOriginalUrl());
    }

    /** Follows the shown page's link with this text, as a tap on it: false when the page has none. */
    public boolean follow(String text) {
        String url = links.containsKey(getOriginalUrl()) ? links.get(getOriginalUrl()).get(text) : null;
        if (url == null) {
            return false;
        }
        WebViewClient client = getWebViewClient();
        if (client == null || !client.shouldOverrideUrlLoading(web, url)) {
            web.loadUrl(url);
        }
        return true;
    }
}
