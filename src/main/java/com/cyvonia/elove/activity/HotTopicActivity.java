/*
 * Shows a paged list of hot topics. onCreate sets up the RecyclerView, adapter and pull-to-refresh
 * listener, then calls loadTopic. loadTopic posts a JSON request and, in its callback, appends the
 * returned page to mAddList and hands the whole accumulated list to the adapter. Pulling down
 * resets the list and goes back to page 1, while pulling up moves to the next page, and both
 * reload through loadTopic. Tapping an item opens TopicDetailActivity with that topic's recid.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.HotTopicAdapter;
import com.cyvonia.elove.entity.CircleTopicModel;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class HotTopicActivity extends ABaseActivity implements PullToRefreshLayout.OnRefreshListener {
    private HotTopicAdapter adapter;
    @BindView(R.id.rv_topic)
    RecyclerView rv_topic;
    /**
     * Holds every page received since the last reset, and the adapter is always given this whole
     * list, not just the latest page.
     */
    private List<CircleTopicModel> mAddList;//添加的话题数据
    @BindView(R.id.rl_nodata)
    RelativeLayout rl_nodata;
    @BindView(R.id.circleRefreshView)
    PullToRefreshLayout circleRefreshView;
    /**
     * One-based page index sent as "offset", so it counts pages rather than rows, while pagesize
     * is sent as "limit".
     */
    private int page = 1;
    private int pagesize = 10;
    private List<CircleTopicModel> mList;
    /**
     * True only for the first load from onCreate, because refresh and load-more set it false
     * before loading. It is passed straight to sendJsonStrByPostAsync.
     */
    private boolean isshow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list, "热门话题", -1, MODE_BACK, HEIGHT_REDBG_WHITEFONT);
        // initAdapter must run before loadTopic because the response callback writes to mAddList
        // and adapter, which are created there.
        initAdapter();
        loadTopic();
    }

    private void initAdapter() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rv_topic.setLayoutManager(layoutManager);
        adapter = new HotTopicAdapter(this);
        rv_topic.setAdapter(adapter);
        mAddList = new ArrayList<>();
        circleRefreshView.setOnRefreshListener(this);
        adapter.setOnItemClickListener(new HotTopicAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(CircleTopicModel model, int position) {
                startTopicDetailPage(model);
            }
        });
    }

    //跳转到话题页面
    private void startTopicDetailPage(CircleTopicModel model) {
        Intent intent = new Intent(this, TopicDetailActivity.class);
        intent.putExtra("topicid", model.getRecid());
        startActivity(intent);
    }

    /**
     * 加载热门话题数据
     */
    private void loadTopic() {
        // The body carries limit, offset and a fixed version string, and the reply is handled
        // asynchronously in onResponse below.
        String topicUrl = "http://www.service.example/mobile/topicList";
        JSONObject obj = new JSONObject();
        obj.put("limit", pagesize);
        obj.put("offset", page);
        obj.put("version", "3.21");
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, isshow, topicUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String explanation = jsonObject.getString("explanation");
                if ("1".equals(rsCode)) {
                    String result = jsonObject.getString("list");
                    mList = JSON.parseArray(result, CircleTopicModel.class);
                    // Pages add up, so a first page of 10 topics followed by a second page of 3
                    // leaves 13 in mAddList, and all 13 go to the adapter.
                    mAddList.addAll(mList);
                    // The no-data view depends on the accumulated list, so an empty later page
                    // keeps the earlier rows on screen.
                    if (mAddList.isEmpty()) {
                        rl_nodata.setVisibility(View.VISIBLE);
                        adapter.updateRecylerView(mAddList);
                        circleRefreshView.refreshFinish(0);

                    } else {
                        rl_nodata.setVisibility(View.GONE);
                        adapter.updateRecylerView(mAddList);
                        // mList holds only the latest page, and when it is empty there is nothing
                        // further to load, so the load-more state is ended instead of the refresh
                        // state.
                        if (mList.isEmpty()) {
                            circleRefreshView.loadmoreFinish(2);
                        } else {
                            circleRefreshView.refreshFinish(0);
                        }
                    }
                } else {
                    // When retcode is not "1", the server's explanation is shown as a toast and
                    // the refresh state is ended, and the lists are left as they were.
                    HotTopicActivity.this.showToast(explanation);
                    circleRefreshView.refreshFinish(0);
                }
            }
        }, null);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        loadFirstPageData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Moves to the next page and loads it without the flag the first load used, and the result
        // is appended to what is already shown.
        page++;
        isshow = false;
        loadTopic();
    }

    private void loadFirstPageData() {
        // Replacing the list drops all earlier pages, and the adapter only gets the new list once
        // the response for page 1 arrives.
        mAddList = new ArrayList<>();
        page = 1;
        isshow = false;
        loadTopic();
    }
}
