/*
 * Shows one parent comment, passed in the launching Intent, above a paged list of its replies
 * fetched by JSON POST, and lets the user post a new reply to it. mAddList holds every reply shown
 * so far, in display order, while mList holds only the page fetched last. updateRecylerView reads
 * both lists to choose between the empty view, a refreshed list and the end of a load-more. Pull
 * to refresh resets the page counter and the list, pull to load more advances the counter, and
 * both reuse loadComment. onCreate must read the Intent before initView, which dereferences bean,
 * and must create mAddList before the first request, whose callback appends to it.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.CommentAdapter;
import com.cyvonia.elove.entity.CommentModel;
import com.cyvonia.elove.entity.CommentWrapModel;
import com.cyvonia.elove.util.EasyGlide;
import com.cyvonia.elove.util.MyLayoutManager;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.util.SupportMultiScreenUtil;
import com.cyvonia.elove.widget.pulltorefresh.PullToRefreshLayout;
import com.cyvonia.elove.widget.pulltorefresh.PullableRecylerView;
import com.belratix.newssdk.activity.SlideActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CommentReplyActivity extends SlideActivity implements PullToRefreshLayout.OnRefreshListener{
    @BindView(R.id.et_comment)
    EditText et_comment;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_nike)
    TextView tv_nike;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    @BindView(R.id.rv)
    PullableRecylerView rv;
    @BindView(R.id.img_nodata)
    ImageView img_nodata;
    @BindView(R.id.rlay_nodata)
    RelativeLayout rlay_nodata;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refresh_view;
    @BindView(R.id.ll_input)
    LinearLayout ll_input;
    @BindView(R.id.tv_content_title)
    TextView tv_content_title;
    private Unbinder unbinder;
    private final OkHttpUtil okHttpUtil = OkHttpUtil.getInstance();
    /**
     * offset is a 1-based page number kept as a string: it is "1" after create or refresh, then
     * "2", "3" and so on with each load-more. limit is the page size sent with every request.
     */
    private String userid, flag, limit = "10", offset = "1", articleId;
    private CommentAdapter adapter;
    private CommentModel bean;
    /**
     * Holds only the latest page from loadComment, and is null until the first successful
     * response.
     */
    private List<CommentModel> mList;
    /**  显示添加的数据 */
    private List<CommentModel> mAddList;
    /**
     * Passed as the second argument of sendJsonStrByPostAsync: it is true for the first load in
     * initPresenter and false for refresh and load-more.
     */
    private boolean isshow;
    protected View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_reply);

        // Works on the inflated content root, so it must follow setContentView.
        supportMultiScreen();
        unbinder = ButterKnife.bind(this);
        getDataFromPre();
        initView();
        initAdapter();
        initPresenter();
    }

    private void supportMultiScreen() {
        rootView = findViewById(android.R.id.content);
        SupportMultiScreenUtil.scale(rootView);
    }

    private void initAdapter() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentAdapter(this, "reply");
        rv.setAdapter(adapter);
        refresh_view.setOnRefreshListener(this);
    }

    private void initView() {
        tv_content_title.setText("评论详情");
        EasyGlide.getInstance().showImageCircle(bean.getUserAvatar(), iv_avatar);
        MyLayoutManager.setImageLayout(this, img_nodata, 0, 2, 1, 3);

        tv_nike.setText(bean.getUserName());
        tv_time.setText(bean.getTime());
        tv_comment.setText(bean.getComment());
        et_comment.setHint("回复" + bean.getUserName() + ":");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a launch whose flag extra is "tv_reply" focuses the input and, after 500 ms on a
        // Timer thread, toggles the soft keyboard. Each such resume schedules a new one-shot
        // Timer.
        if ("tv_reply".equals(flag)) {
            ll_input.requestFocus();
            et_comment.requestFocus();
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager inputManager =
                            (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 500);
        }
    }

    private void getDataFromPre() {
        userid = SpUtils.getString("userid");
        Intent intent = getIntent();
        // Without a "bean" extra this is null, and initView then fails on its first getter call.
        bean = (CommentModel) intent.getSerializableExtra("bean");
        flag = intent.getStringExtra("flag");
        articleId = intent.getStringExtra("article");
    }

    private void initPresenter() {
        mAddList = new ArrayList<>();
        isshow = true;
        loadComment();
    }
    private void loadComment(){
        // Requests the replies to bean's recid under articleId, for page offset with limit rows
        // each. A retcode of "1" parses data into CommentWrapModel, keeps its list as the latest
        // page and appends it to mAddList. Any other retcode changes neither the lists nor the
        // view.
        String detailInfoUrl = "http://www.app.example/mobile/zhitong/commentList";
        JSONObject obj = new JSONObject();
        obj.put("articleid", articleId);
        obj.put("recid", bean.getRecid());
        obj.put("offset", offset);
        obj.put("limit", limit);
        obj.put("version", "3.21");
        final String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, isshow, detailInfoUrl, param,
                new OkHttpUtil.OnGetJsonObject() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        String rsCode = jsonObject.getString("retcode");
                        if ("1".equals(rsCode)) {
                            String result = jsonObject.getString("data");
                            CommentWrapModel data = JSON.parseObject(result, CommentWrapModel.class);
                            mList = data.getList();
                            mAddList.addAll(mList);
                            updateRecylerView();
                        }
                    }
                }, null);
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // Reports how many replies mAddList holds, counting loaded pages plus posted replies. For
        // example, two full pages of 10 plus one new reply give 21. The result is RESULT_OK on
        // every path that reaches finish.
        intent.putExtra("size", mAddList.size());
        setResult(RESULT_OK, intent);
        super.finish();
        // Called after super.finish so the closing animation replaces the default exit transition.
        overridePendingTransition(0, R.anim.activity_close);
    }

    @OnClick({R.id.ll_left, R.id.tv_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_send:
                // Replies to the parent comment: bean's recid is sent as firstid, and the input
                // text is trimmed first.
                addComment(articleId, userid, bean.getRecid(), et_comment.getText().toString().trim());
                break;
        }
    }

    private void addComment(String id, String userid, String firstId, String comment) {
        String addUrl = "http://www.app.example/mobile/zhitong/addComment";
        JSONObject obj = new JSONObject();
        obj.put("articleid", id);
        obj.put("userid", userid);
        obj.put("firstid", firstId);
        obj.put("comment", comment);
        obj.put("version", "3.21");
        final String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, true, addUrl, param,
                new OkHttpUtil.OnGetJsonObject() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        String rsCode = jsonObject.getString("retcode");
                        if ("1".equals(rsCode)) {
                            String result = jsonObject.getString("data");
                            CommentModel data = JSON.parseObject(result, CommentModel.class);
                            // Index 0 puts the new reply at the top. The adapter is updated here
                            // directly because updateRecylerView skips the adapter whenever mList
                            // is empty, as after a load-more that returned nothing.
                            mAddList.add(0, data);
                            adapter.updateListView(mAddList);
                            udpateDetailUi();
                            updateRecylerView();
                        }
                    }
                }, null);
    }

    private void udpateDetailUi() {
        et_comment.setText("");
        et_comment.clearFocus();
        hideSoftInput(et_comment.getWindowToken());
    }

    /**
     * No replies at all shows the empty view and ends the refresh. Otherwise a non-empty latest
     * page updates the adapter and ends the refresh, while an empty latest page ends the load-more.
     */
    private void updateRecylerView() {
        if (mAddList.isEmpty()) {
            rlay_nodata.setVisibility(View.VISIBLE);
            refresh_view.refreshFinish(0);
        } else {
            rlay_nodata.setVisibility(View.GONE);
            // A null mList counts as a fresh page, so a reply posted before any page arrived still
            // updates the adapter. Example: with 20 replies shown, a load-more that returns 0 rows
            // leaves mList empty, so only loadmoreFinish(2) runs and the list stays as it is.
            if (mList == null || !mList.isEmpty()) {
                adapter.updateListView(mAddList);
                refresh_view.refreshFinish(0);

            } else {
                refresh_view.loadmoreFinish(2);
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Clearing before the request makes the first page replace the shown replies rather than
        // extend them; offset goes back to "1".
        mAddList.clear();
        offset = "1";
        isshow = false;
        loadComment();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // For example "3" becomes "4". This class only ever stores numeric strings in offset, so
        // the parse succeeds.
        offset = String.valueOf(Integer.parseInt(offset) + 1);
        isshow = false;
        loadComment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown and releases the bindings made in onCreate, so the bound
        // fields must not be used after this.
        unbinder.unbind();
    }


    /**
     * 触屏时交互
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down is checked for hiding. The event always continues to super, so the
        // touched view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 点击EditText以外区域隐藏软键盘
     *
     * @return 是否隐藏
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        boolean hide = false;
        // Only a focused EditText can trigger hiding; any other focused view, or no focused view,
        // returns false.
        if (v != null && (v instanceof EditText)) {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            // Builds the focused field's box in window coordinates. Example: a field at (20, 900)
            // sized 600 by 80 covers x from 20 to 620 and y from 900 to 980, so a tap at (300,
            // 500) falls outside and hides the keyboard. The strict comparisons treat a tap
            // exactly on an edge as outside.
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (!((event.getX() > left) && (event.getX() < right)
                    && (event.getY() > top) && (event.getY() < bottom))) {
                hide = true;
            }
        }
        return hide;
    }

    /**
     * 隐软键盘
     */
    public void hideSoftInput(IBinder token) {
        // A view that is not attached to a window has no token, and the call then does nothing.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
