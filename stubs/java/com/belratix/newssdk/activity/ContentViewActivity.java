package com.belratix.newssdk.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belratix.newssdk.CollectStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the news SDK's article page base. The article comes in the intent extras (EXTRA_*,
 * put there by the channel fragment, RecomFragment). showView(), called by the subclass once its
 * layout is set, shows the article's url in the layout's WebView (the first one found; if the
 * layout has none, one is added: into a LinearLayout root as its last, stretching child, otherwise
 * over the whole page) and then, on the main thread, hands the article to onLoaded as JSON with the
 * keys item_id, title, fmedia (the source), url, time and _IMAGES (the picture's url), each present
 * ("" when the extra is missing). onLoaded shows the title as the window title. When the app has a
 * logged-in reader, a button at the bottom left keeps the article in the reader's favourites
 * (CollectStore) or drops it: "收藏" / "取消收藏", as the store holds it on each resume.
 */
public class ContentViewActivity extends SlideActivity {
    public static final String EXTRA_ITEM_ID = "item_id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_FMEDIA = "fmedia";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TIME = "time";
    public static final String EXTRA_IMAGES = "_IMAGES";
    /** The name the detail activity and share handler are registered under in NewsAgent. */
    public static final String EXTRA_DETAIL_NAME = "detail_name";

    private static final String[] CONTENT_KEYS = {EXTRA_ITEM_ID, EXTRA_TITLE, EXTRA_FMEDIA, EXTRA_URL, EXTRA_TIME, EXTRA_IMAGES};
    /** The keys of a channel list row, one for each of CONTENT_KEYS. */
    private static final String[] ROW_KEYS = {"id", "title", "source", "url", "time", "image"};

    private TextView keepButton;
    private final JSONObject row = new JSONObject();

    protected void showView() {
        final JSONObject content = new JSONObject();
        try {
            for (int i = 0; i < CONTENT_KEYS.length; i++) {
                String value = getIntent().getStringExtra(CONTENT_KEYS[i]);
                content.put(CONTENT_KEYS[i], value == null ? "" : value);
                row.put(ROW_KEYS[i], content.get(CONTENT_KEYS[i]));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WebView webView = findWebView(findViewById(android.R.id.content));
        if (webView == null) {
            webView = addWebView();
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(content.optString(EXTRA_URL));
        if (CollectStore.reader() != null) {
            keepButton = addButton("收藏", Gravity.BOTTOM | Gravity.START);
            keepButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showKept(CollectStore.toggle(ContentViewActivity.this, row));
                }
            });
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onLoaded(content);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (keepButton != null) {
            showKept(CollectStore.isKept(this, row.optString("id")));
        }
    }

    private void showKept(boolean kept) {
        keepButton.setText(kept ? "取消收藏" : "收藏");
    }

    public void onLoaded(JSONObject json) {
        if (json != null) {
            setTitle(json.optString(EXTRA_TITLE));
        }
    }

    /** A button over the page, in the corner gravity gives. */
    protected TextView addButton(String text, int gravity) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0xFFFF6A88);
        button.setPadding(40, 20, 40, 20);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        params.setMargins(40, 0, 40, 40);
        addContentView(button, params);
        return button;
    }

    private WebView addWebView() {
        WebView webView = new WebView(this);
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        View root = content.getChildCount() > 0 ? content.getChildAt(0) : null;
        if (root instanceof LinearLayout && ((LinearLayout) root).getOrientation() == LinearLayout.VERTICAL) {
            ((LinearLayout) root).addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        } else {
            addContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return webView;
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
