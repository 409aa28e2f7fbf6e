/*
 * Lists the users who liked or signed up for one activity, chosen by the "flag" extra, with
 * pull-to-refresh and paging. onCreate reads the extras, builds the views, attaches listeners and
 * makes the first request. reqUserList posts offset and limit to the endpoint matching the flag,
 * appends each non-empty page to luserListAdd and shows the total count in the title. Refresh
 * clears the list and restarts at page 1, while load-more raises offset, and tapping a row opens
 * that user's profile.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.LikeUserAdapter;
import com.cyvonia.elove.common.JqBaseActivity;
import com.cyvonia.elove.entity.LikeUserEntity;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class LikeUsersActivity extends JqBaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    private ImageView tvBack;
    private static final String TAG = "LikeUsers";
    private TextView tvTitle;
    private String actid;
    private String userid;
    /**
     * Exactly "LikeUsers" selects the like list, and any other value, null included, selects the
     * sign-up list.
     */
    private String flag;
    private PullToRefreshLayout likeRefresh;
    private ListView list_likeusers;
    private List<LikeUserEntity> luserList;
    /**
     * Holds every page received since the last refresh, and item clicks look up users by their
     * position in this list.
     */
    private List<LikeUserEntity> luserListAdd;
    private LikeUserAdapter likeUserAdapter;
    private String signOrlikeUsersUrl;
    private boolean isshow;
    /**
     * One-based page index sent as "offset", with limit giving the page size, so offset 3 asks for
     * the third block of 10.
     */
    private int offset = 1;
    private int limit = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_likeuser_list);
        // init must run first because initView reads flag to pick the title, and initEvent needs
        // the views that initView finds.
        init();
        initView();
        initEvent();
        isshow = true;
        reqUserList();
    }

    private void init() {
        Intent intent = getIntent();
        actid = intent.getStringExtra("actid");
        flag = intent.getStringExtra("flag");
        // The user id is read through SpUtils and is sent only with the like-users request.
        userid = SpUtils.getString("userid");
    }

    private void initView() {
        this.tvBack = (ImageView) this.findViewById(R.id.img_leftBtn);
        this.tvTitle = (TextView) this.findViewById(R.id.tvTitle);
        if ("LikeUsers".equals(flag)) {
            // This title is only a placeholder, because a successful response replaces it with a
            // title that includes the count.
            this.tvTitle.setText(this.getResources().getString(R.string.like_users));
        } else {
            this.tvTitle.setText(this.getResources().getString(R.string.sign_users));
        }
        this.tvBack.setVisibility(View.VISIBLE);
        likeRefresh = (PullToRefreshLayout) this.findViewById(R.id.likeRefreshView);
        list_likeusers = (ListView) this.findViewById(R.id.lv_likeuser);
        luserListAdd = new ArrayList<>();
        likeUserAdapter = new LikeUserAdapter(this);
        list_likeusers.setAdapter(likeUserAdapter);
        offset = 1;

    }

    private void initEvent() {
        likeRefresh.setOnRefreshListener(this);
        tvBack.setOnClickListener(this);
        list_likeusers.setOnItemClickListener(new cyOnItemClickListener());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_leftBtn:
                finish();
                break;
        }
    }

    private void reqUserList() {
        JSONObject obj = new JSONObject();
        // Only the like-users endpoint receives userid, and the remaining fields are the same for
        // both endpoints.
        if ("LikeUsers".equals(flag)) {
            signOrlikeUsersUrl = "http://www.service.example/mobile/act/likeusers";
            obj.put("userid", userid);
        } else {
            signOrlikeUsersUrl = "http://www.service.example/mobile/actSingupUsers";
        }
        obj.put("version", "3.21");
        obj.put("actid", actid);
        obj.put("limit", limit);
        obj.put("offset", offset);
        String param = obj.toJSONString();
        Log.d(TAG, "LikeUsersActivity: " + param);
        okHttpUtil.sendJsonStrByPostAsync(this, isshow, signOrlikeUsersUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String explanation = jsonObject.getString("explanation");
                if ("1".equals(rsCode)) {
                    String jsonString;
                    if ("LikeUsers".equals(flag)) {
                        String lnum = jsonObject.getString("number");
                        // Both endpoints return the total in "number" and the rows in "message",
                        // and only the title label differs.
                        tvTitle.setText("点赞用户(" + lnum + ")");
                        jsonString = jsonObject.getString("message");
                    } else {
                        String count = jsonObject.getString("number");
                        tvTitle.setText("报名用户(" + count + ")");
                        jsonString = jsonObject.getString("message");
                    }
                    luserList = JSON.parseArray(jsonString, LikeUserEntity.class);
                    // An empty page, whether it is the first page or a later one, ends the
                    // load-more state and leaves the list unchanged.
                    if (offset == 1 && luserList.size() <= 0) {
                        likeRefresh.loadmoreFinish(2);
                    } else if (luserList.size() <= 0) {
                        likeRefresh.loadmoreFinish(2);
                    } else {
                        // Non-empty pages add up, so pages of 10 and 4 give 14 rows, and the
                        // adapter is given the whole list.
                        luserListAdd.addAll(luserList);
                        likeUserAdapter.updateListView(luserListAdd);
                        if (1 == offset) {
                            likeRefresh.refreshFinish(0);
                        } else {
                            likeRefresh.refreshFinish(0);
                        }

                    }
                } else {
                    JqStrUtil.showToast(LikeUsersActivity.this, explanation);
                    // On an error reply the first page just ends the refresh state. A later page
                    // steps offset back so that the next load-more asks for the same page again:
                    // for example, a failed offset 3 drops to 2, and the next pull asks for 3
                    // again.
                    if (1 == offset) {
                        likeRefresh.refreshFinish(0);
                    } else {
                        offset -= 1;
                        likeRefresh.loadmoreFinish(0);
                    }
                }
            }
        }, null);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The list is emptied on screen at once, before the new first page is requested.
        luserListAdd = new ArrayList<>();
        likeUserAdapter.updateListView(luserListAdd);
        offset = 1;
        isshow = false;
        reqUserList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Advances to the next page without the isshow flag used for the first load, and a failed
        // reply undoes this step in the callback.
        offset += 1;
        isshow = false;
        Log.d(TAG, "offset: " + offset);
        reqUserList();
    }

    class cyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(LikeUsersActivity.this, OtherPersonCenterActivity.class);
            // position indexes luserListAdd directly, so the rows shown must match that list's
            // order.
            intent.putExtra("otherid", luserListAdd.get(position).getUserid());
            startActivity(intent);
        }
    }
}
