/*
 * Shows a news article page with a paged comment list under it and a box for posting new comments.
 * The parent activity calls onLoaded with the article JSON, which stores the article id and source
 * name, resets paging to the first page and fetches comments through loadComment. Fetched comments
 * build up in mAddList, which feeds the adapter. Scrolling the ScanScrollView to the bottom
 * requests the next page and appends it, while posting a comment puts the server's copy at the
 * head of the same list. Tapping a comment's reply opens CommentReplyActivity, and its result
 * updates the reply count of the tapped row.
 */
package com.cyvonia.elove.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.CommentAdapter;
import com.cyvonia.elove.entity.CommentModel;
import com.cyvonia.elove.entity.CommentWrapModel;
import com.cyvonia.elove.util.MyLayoutManager;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.util.SupportMultiScreenUtil;
import com.cyvonia.elove.widget.ScanScrollView;
import com.belratix.newssdk.activity.ContentViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class NewsDetailActivity extends ContentViewActivity {
    private RecyclerView rv_comment;
    private TextView tv_bottom;
    /**
     * Hides the bottom status text one second after a message with what == 1 arrives, so the
     * "loaded" or "no more" notice goes away by itself; other message codes are ignored. The
     * Handler is bound to the looper of the thread that creates the activity, so the delayed hide
     * runs there.
     */
    private Handler mHanlder = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == 1) {
                mHanlder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_bottom.setVisibility(View.GONE);
                    }
                }, 1000L);
            }
        }
    };
    /**
     * Passed to OkHttpUtil as its show flag: true for the first page requested from onLoaded,
     * false for pages requested by scrolling.
     */
    private boolean isshow;
    private TextView tv_send;
    private EditText et_comment;
    private String identity, fatherid, firstId, id, userid;
    private ScanScrollView scroll_view;
    private TextView tv_content_title;
    private LinearLayout ll_left, ll_comment;
    private String fmedia, url;
    private WebView webview;
    private Context ctx;
    private ImageView iv_no_comment;
    private ImageView iv_comment_prompt;
    private List<CommentModel> mList, mAddList;
    private CommentAdapter adapter;
    /**
     * Paging values are kept as strings because they go straight into the request JSON; offset
     * counts pages from "1", e.g. "1", then "2" after the first scroll to the bottom.
     */
    private String limit = "10", offset = "1";
    private final OkHttpUtil okHttpUtil = OkHttpUtil.getInstance();
    /**
     * True until the first scroll-triggered page; while true, a response replaces mAddList instead
     * of adding to it.
     */
    private Boolean isCreate;
    /**
     * Row index of the comment whose reply screen is open, read back in onActivityResult.
     */
    private int clickPosition;
    protected View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreate = true;
        setContentView(R.layout.activity_news_detail);
        // initView must run before initRv, which uses the rv_comment it finds.
        initView();
        super.showView();
        supportMultiScreen();
        getDataFromSp();
        initRv();
        setOnClick();
    }

    /**
     * 做了全局的适配
     */
    private void supportMultiScreen() {
        rootView = findViewById(android.R.id.content);
        SupportMultiScreenUtil.scale(rootView);
    }


    /**
     * Requests one page of comments for the current article and merges it into mAddList. Example:
     * with offset "2" and limit "10", a reply with 10 items grows a list of 10 to 20 and refreshes
     * the adapter, while a reply with 0 items keeps the list, shows "暂无更多评论..." and hides that
     * text a second later.
     */
    private void loadComment() {
        // The view changes go through runOnUiThread so they are applied on the UI thread whichever
        // thread calls this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ll_comment.setVisibility(View.VISIBLE);
                iv_comment_prompt.setVisibility(View.VISIBLE);
                tv_content_title.setText(fmedia);
            }
        });
        String url = "http://api.sample-host.example/mobile/zhitong/commentList";
        JSONObject obj = new JSONObject();
        obj.put("articleid", id);
        obj.put("recid", "");
        obj.put("offset", offset);
        obj.put("limit", limit);
        obj.put("version", "3.21");
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, isshow, url, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(com.alibaba.fastjson.JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                // Only retcode "1" is handled; any other code leaves the list and the views
                // unchanged.
                if ("1".equals(rsCode)) {
                    String result = jsonObject.getString("data");
                    final CommentWrapModel data = JSON.parseObject(result, CommentWrapModel.class);
                    mList = data.getList();
                    // On the first page the old list is dropped, so comments from an earlier load
                    // are not kept.
                    if (isCreate) {
                        mAddList.clear();
                    }
                    mAddList.addAll(mList);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Empty after merging means the article has no comments at all, so the
                            // placeholder image takes the place of the status text.
                            if (mAddList.isEmpty()) {
                                tv_bottom.setVisibility(View.GONE);
                                iv_no_comment.setVisibility(View.VISIBLE);
                            } else {
                                iv_no_comment.setVisibility(View.GONE);
                                // An empty page while earlier pages exist means the end was
                                // reached; the adapter is only refreshed when new items arrived.
                                if (mList.isEmpty()) {
                                    tv_bottom.setText("暂无更多评论...");
                                    mHanlder.sendEmptyMessage(1);
                                } else {
                                    adapter.updateListView(mAddList);
                                    tv_bottom.setText("加载成功");
                                    mHanlder.sendEmptyMessage(1);
                                }
                            }
                        }
                    });
                }

            }
        }, null);
    }

    /**
     *  读取本地保存的用户数据
     */
    private void getDataFromSp() {
        // fatherid and firstId start empty; firstId is sent as the firstid field of each comment
        // posted from this screen.
        userid = SpUtils.getString("userid");
        fatherid = "";
        firstId = "";
    }


    private void setOnClick() {
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before sending, so surrounding spaces are not posted.
                addComment(id, userid, firstId, et_comment.getText()
                        .toString().trim());
            }
        });
    }

    /**
     * Posts the comment with OkHttpUtil's show flag set to true. On retcode "1" it parses the
     * returned comment and puts it at index 0 so it appears first. It then refreshes the adapter,
     * clears the input box and hides the keyboard.
     */
    private void addComment(String id, String userid, String firstId,
                            String trim) {
        String url = "http://api.sample-host.example/mobile/zhitong/addComment";
        JSONObject obj = new JSONObject();
        obj.put("articleid", id);
        obj.put("userid", userid);
        obj.put("firstid", firstId);
        obj.put("comment", trim);
        obj.put("version", "3.21");
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, true, url, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(com.alibaba.fastjson.JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                if ("1".equals(rsCode)) {
                    String result = jsonObject.getString("data");
                    CommentModel data = JSON.parseObject(result, CommentModel.class);

                    // The placeholder is hidden before the insert, because after it the list is no
                    // longer empty.
                    if (mAddList.isEmpty()) {
                        iv_no_comment.setVisibility(View.GONE);
                    }
                    mAddList.add(0, data);
                    adapter.updateListView(mAddList);
                    udpateDetailUi();
                }
            }
        }, null);
    }

    private void initRv() {
        // mAddList is created here, before any request can run, because the scroll and response
        // handlers read it.
        mAddList = new ArrayList<>();
        rv_comment.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentAdapter(this, "comment");
        rv_comment.setAdapter(adapter);
        // Nested scrolling is turned off so the list moves with the outer ScanScrollView, whose
        // bottom detection drives paging.
        rv_comment.setNestedScrollingEnabled(false);
        adapter.setCommentClickListener(new CommentAdapter.OnClickComment() {
            @Override
            public void onReplyClick(String flag, CommentAdapter.CommentViewHolder holder, CommentModel model, int position) {
                startCommentReply(flag, holder, model, position);
            }
        });
    }

    /**
     * 跳转二级回复页面
     */
    private void startCommentReply(String flag, CommentAdapter.CommentViewHolder holder, CommentModel model, final int position) {
        // Remembered so the reply count coming back from the result is written to this row.
        clickPosition = position;
        Intent intent = new Intent(this, CommentReplyActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("bean", model);
        intent.putExtra("article", id);
        // Request code 1 must match the check in onActivityResult.
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.activity_open, R.anim.activity_fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled reply screen or a size of 0 leaves the row as it is; otherwise the count
        // replaces the row's child count and the whole list is redrawn.
        if (requestCode == 1 && resultCode==RESULT_OK){
            // 子回复的数目增加
            int size = data.getIntExtra("size", 0);
            if (size>0){
                mAddList.get(clickPosition).setChildCount(size);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void initView() {
        tv_content_title = (TextView) findViewById(R.id.tv_content_title);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        rv_comment = (RecyclerView) findViewById(R.id.rv_comment);
        tv_bottom = (TextView) findViewById(R.id.tv_bottom);
        tv_send = (TextView) findViewById(R.id.tv_send);
        et_comment = (EditText) findViewById(R.id.et_comment);
        scroll_view = (ScanScrollView) findViewById(R.id.scroll_view);
        iv_no_comment = (ImageView) findViewById(R.id.iv_no_comment);
        iv_comment_prompt = (ImageView) findViewById(R.id.iv_comment_prompt);
        webview = (WebView) findViewById(R.id.content_web);
        // 加载混合内容，既有http,https
        if (Build.VERSION.SDK_INT >= 21) {
            webview.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        MyLayoutManager.setImageLayout(this, iv_comment_prompt, 0, 1, 1, 6);
        MyLayoutManager.setImageLayout(this, iv_no_comment, 0, 1, 1, 3);

        scroll_view
                .setScanScrollChangedListener(new ScanScrollView.ISmartScrollChangedListener() {
                    public void onScrolledToBottom() {
                        // Paging stays off while no comment is loaded, so an article without
                        // comments sends no further requests. Each trigger moves offset up one
                        // page, e.g. "3" to "4", and appends the result.
                        if (!mAddList.isEmpty()){
                            setLoadingVisible();
                            isCreate = false;
                            offset =String.valueOf( Integer.parseInt(offset) + 1);
                            isshow = false;
                            loadComment();
                        }
                    }

                    public void onScrolledToTop() {

                    }
                });

    }

    private void setLoadingVisible() {
        tv_bottom.setText("正在加载...");
        tv_bottom.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoaded(org.json.JSONObject jsonObject) {
        // A null object, or a missing item_id or url, loads no comments; the JSONException is only
        // printed, and a missing fmedia becomes an empty string through optString.
        if (jsonObject != null) {
            try {
                // Paging goes back to the first page before fetching, since an earlier load may
                // have been scrolled further.
                offset = "1";
                fmedia = jsonObject.optString("fmedia");
                id = jsonObject.getString("item_id");
                String url = jsonObject.getString("url");
                reloadWebView(url);
                isshow = true;
                loadComment();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 页面加载完成后重新测量webview
     */
    private void reloadWebView(String url) {
        // Installs a WebViewClient that, after each finished page load, measures the WebView with
        // UNSPECIFIED in both directions so it can size itself to its full content inside the
        // scroll view; this method does not load a page itself.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        int w = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        int h = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        webview.measure(w, h);
                    }
                });
            }
        });
    }


    private void udpateDetailUi() {
        et_comment.setText("");
        et_comment.clearFocus();
        // 隐藏输入框
        hideSoftInput(et_comment.getWindowToken());
    }

    private void hideSoftInput(IBinder token) {
        // A view that is not attached to a window has a null token, and then nothing is done.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, 2);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is still passed on, so a tap outside the
        // focused EditText both closes the keyboard and reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * window bounds. Example: an EditText at left 20, top 100, 300 wide and 50 high spans x 20–320
     * and y 100–150, so a touch at (50, 120) gives false and one at (50, 200) gives true. A touch
     * exactly on an edge counts as outside.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }
}
