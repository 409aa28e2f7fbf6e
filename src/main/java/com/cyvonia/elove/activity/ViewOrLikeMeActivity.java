/*
 * Shows a paged list of users returned by the visitor record endpoint, with pull-to-refresh and
 * load-more. onCreate reads the user id, wires the views and listeners, then requests page 1 with
 * isshow true. Later refreshes reset the accumulated list and page to 1, and load-more bumps the
 * page; both set isshow to false. Every reply is handled in reqUserList's callback, which appends
 * the page, updates the adapter and title count, and tells the refresh layout how the request
 * ended. Tapping a row opens that user's profile.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.ViewOrLikeAdapter;
import com.cyvonia.elove.common.JqBaseActivity;
import com.cyvonia.elove.entity.LikeUserEntity;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 到访和喜欢我的
 */
public class ViewOrLikeMeActivity extends JqBaseActivity implements
        View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    private PullToRefreshLayout likeRefresh;
    private ListView list_likeusers;
    /**
     * luserList holds only the latest page parsed from the reply. luserListAdd accumulates every
     * page and is the list given to the adapter, so ListView positions index into it.
     */
    private List<LikeUserEntity> luserList,luserListAdd;

    private ViewOrLikeAdapter likeUserAdapter;
    private String userid;

    /**
     * offset is a 1-based page number sent as pageindex, and limit is sent as pagesize.
     */
    private int offset = 1, limit = 10;
    private RelativeLayout rlay_nodata;
    /**
     * Passed as the second argument of sendJsonStrByPostAsync. It is true only for the first load
     * from onCreate.
     */
    private boolean isshow;
    private String signOrlikeUsersUrl;
    private ImageView tvBack;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_or_like_me);
        init();
        initView();
        initEvent();
        isshow = true;
        reqUserList();
    }

    private void init() {
        userid = SpUtils.getString("userid");
    }

    private void initView() {
        tvBack = (ImageView) findViewById(R.id.img_leftBtn);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        rlay_nodata = (RelativeLayout) findViewById(R.id.rlay_nodata);
        tvBack.setVisibility(View.VISIBLE);

        likeRefresh = (PullToRefreshLayout) findViewById(R.id.likeRefreshView);
        list_likeusers = (ListView) findViewById(R.id.lv_likeuser);

        luserListAdd = new ArrayList<LikeUserEntity>();
        likeUserAdapter = new ViewOrLikeAdapter(this, "1");
        list_likeusers.setAdapter(likeUserAdapter);

        offset = 1;
    }

    private void initEvent() {
        likeRefresh.setOnRefreshListener(this);
        tvBack.setOnClickListener(this);
        list_likeusers.setOnItemClickListener(new cyOnItemClickListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_leftBtn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the current offset and limit, so callers must set offset (and reset the list on
     * refresh) before calling.
     */
    private void reqUserList() {

        JSONObject obj = new JSONObject();
        String viewOrLikeUrl = "http://www.lovematch.example/mobile/userrecode";
        obj.put("userid", userid);
        obj.put("version", "3.21");
        obj.put("pagesize", limit);
        obj.put("pageindex", offset);
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, isshow, viewOrLikeUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String explanation = jsonObject.getString("explanation");
                if ("1".equals(rsCode)) {

                    String jsonString = jsonObject.getString("message");
                    String totalnum = jsonObject.getString("number");
                    // The title shows the server's "number" value, not the count of rows loaded so
                    // far.
                    tvTitle.setText("我的访客(" + totalnum + ")");
                    luserList = JSON.parseArray(jsonString, LikeUserEntity.class);
                    // An empty first page shows the no-data view. An empty later page keeps the
                    // rows already shown and ends load-more with status 2 instead of 0.
                    if (offset == 1 && luserList.size() <= 0) {// 第一页无数据时显示
                        rlay_nodata.setVisibility(View.VISIBLE);
                        likeRefresh.refreshFinish(0);
                    } else {
                        rlay_nodata.setVisibility(View.GONE);
                        if (luserList.size() <= 0) {
                            likeRefresh.loadmoreFinish(2);
                        } else {
                            // Appending is correct for page 1 too, because onRefresh has already
                            // replaced luserListAdd with an empty list.
                            luserListAdd.addAll(luserList);
                            likeUserAdapter.updateListView(luserListAdd);

                            if (1 == offset) {
                                likeRefresh.refreshFinish(0);
                            } else {
                                likeRefresh.refreshFinish(0);

                            }
                        }
                    }

                }else {
                    JqStrUtil.showToast(ViewOrLikeMeActivity.this,explanation);
                    if (1 == offset) {
                        likeRefresh.refreshFinish(0);
                    } else {
                        // A failed later page steps offset back, so the next load-more asks for
                        // the same page again. For example, a failure on page 3 leaves offset at
                        // 2, and the next onLoadMore retries page 3.
                        offset -= 1;
                        likeRefresh.loadmoreFinish(0);

                    }
                }
            }
        }, null);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The accumulated list is replaced and the adapter emptied before the request, so page 1
        // results are not appended to old rows.
        luserListAdd = new ArrayList<LikeUserEntity>();
        likeUserAdapter.updateListView(luserListAdd);
        offset = 1;
        isshow = false;

        reqUserList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // offset is raised before the request, and the callback undoes this if the reply is not
        // retcode "1".
        offset++;
        isshow = false;

        reqUserList();
    }

    /**
     * Reads the clicked row from luserListAdd by position, so that list must stay the one last
     * handed to the adapter.
     */
    class cyOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(ViewOrLikeMeActivity.this, OtherPersonCenterActivity.class);
            intent.putExtra("otherid", luserListAdd.get(position).getUserid());
            startActivity(intent);
        }

    }
}
