/*
 * Channel pages are fetched on OkHttp's background thread and each result is posted back to the
 * main thread, where onPageLoaded clears the loading flag before checking that the fragment is
 * still attached. The page counter moves on only when a non-empty list arrives, so after a failure
 * or a retcode other than "1" the next scroll to the end asks for the same page again. An empty
 * list sets lastPage, after which loadPage sends nothing. In favourites mode no request is made,
 * and the list is refilled from CollectStore on each resume.
 */
package com.belratix.newssdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belratix.newssdk.CollectStore;
import com.belratix.newssdk.NewsAgent;
import com.belratix.newssdk.activity.ContentViewActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the news SDK's channel fragment: the channel's articles, loaded page by page (page 1
 * first, the next one when the list is scrolled to its end, until a page comes back empty). Each page
 * is a POST of JSON {"channel": name, "page": n} (plus "uid" of the registered user when it is
 * logged in) to NEWS_LIST_URL, answered {"retcode":"1","message":[{"id","title","source","url",
 * "time","image"}]}. When the system property elove.server is set (e.g. http://127.0.0.1:8123) the
 * request goes to that address with the same path. A tap opens the detail activity registered under
 * the fragment's detail name (NewsAgent.setContentViewActivity), with the article as
 * ContentViewActivity's extras; nothing opens if none is registered. Without a channel it is the
 * reader's favourites instead: the articles of CollectStore, read again on each resume.
 */
public class RecomFragment extends Fragment {
    public static final String NEWS_LIST_URL = "http://www.news.example/mobile/newslist";

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final String ARG_CHANNEL = "channel";
    private static final String ARG_DETAIL_NAME = "detail_name";

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<JSONObject> articles = new ArrayList<>();
    private ArticleAdapter adapter;
    private TextView emptyView;
    private int page;
    private boolean loading;
    private boolean lastPage;

    public static RecomFragment newInstance(String channel, String detailName) {
        RecomFragment fragment = new RecomFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CHANNEL, channel);
        args.putString(ARG_DETAIL_NAME, detailName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        ListView listView = new ListView(getActivity());
        emptyView = new TextView(getActivity());
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(lastPage ? "暂无资讯" : "正在加载…");
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setEmptyView(emptyView);
        adapter = new ArticleAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openArticle(articles.get(position));
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadPage(page + 1);
                }
            }
        });
        if (articles.isEmpty()) {
            loadPage(1);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getArguments().getString(ARG_CHANNEL) == null) {
            articles.clear();
            addArticles(CollectStore.kept(getActivity()));
            emptyView.setText("暂无收藏");
        }
    }

    private void loadPage(final int pageToLoad) {
        if (loading || lastPage || getArguments().getString(ARG_CHANNEL) == null) {
            return;
        }
        loading = true;
        JSONObject body = new JSONObject();
        try {
            body.put("channel", getArguments().getString(ARG_CHANNEL));
            body.put("page", pageToLoad);
            if (CollectStore.reader() != null) {
                body.put("uid", CollectStore.reader());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request request = new Request.Builder()
                .url(serverUrl(NEWS_LIST_URL))
                .post(RequestBody.create(JSON_TYPE, body.toString()))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPageLoaded(pageToLoad, null);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String text = response.body().string();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPageLoaded(pageToLoad, text);
                    }
                });
            }
        });
    }

    /** text is null when the request failed. */
    private void onPageLoaded(int loadedPage, String text) {
        loading = false;
        JSONArray list = null;
        if (text != null) {
            try {
                JSONObject json = new JSONObject(text);
                if ("1".equals(json.optString("retcode"))) {
                    list = json.optJSONArray("message");
                    if (list == null) {
                        list = new JSONArray();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!isAdded()) {
            return;
        }
        if (list == null) {
            emptyView.setText("加载失败");
            return;
        }
        if (list.length() == 0) {
            lastPage = true;
            emptyView.setText("暂无资讯");
            return;
        }
        page = loadedPage;
        addArticles(list);
    }

    private void addArticles(JSONArray list) {
        for (int i = 0; i < list.length(); i++) {
            JSONObject article = list.optJSONObject(i);
            if (article != null) {
                articles.add(article);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void openArticle(JSONObject article) {
        String detailName = getArguments().getString(ARG_DETAIL_NAME);
        Class<? extends Activity> detailActivity = NewsAgent.getContentViewActivity(detailName);
        if (detailActivity == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), detailActivity);
        intent.putExtra(ContentViewActivity.EXTRA_ITEM_ID, article.optString("id"));
        intent.putExtra(ContentViewActivity.EXTRA_TITLE, article.optString("title"));
        intent.putExtra(ContentViewActivity.EXTRA_FMEDIA, article.optString("source"));
        intent.putExtra(ContentViewActivity.EXTRA_URL, article.optString("url"));
        intent.putExtra(ContentViewActivity.EXTRA_TIME, article.optString("time"));
        intent.putExtra(ContentViewActivity.EXTRA_IMAGES, article.optString("image"));
        intent.putExtra(ContentViewActivity.EXTRA_DETAIL_NAME, detailName);
        startActivity(intent);
    }

    /** The written URL, or the same path on the elove.server address when that property is set. */
    private static String serverUrl(String url) {
        String server = System.getProperty("elove.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        return server.replaceAll("/+$", "") + HttpUrl.parse(url).encodedPath();
    }

    private class ArticleAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return articles.size();
        }

        @Override
        public JSONObject getItem(int position) {
            return articles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (row == null) {
                row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            JSONObject article = articles.get(position);
            ((TextView) row.findViewById(android.R.id.text1)).setText(article.optString("title"));
            ((TextView) row.findViewById(android.R.id.text2)).setText(article.optString("source") + "  " + article.optString("time"));
            return row;
        }
    }
}
