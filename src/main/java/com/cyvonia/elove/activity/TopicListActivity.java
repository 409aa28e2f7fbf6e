/*
 * Lists topics page by page so the user can pick one; the pick is returned to the calling screen
 * and this screen closes. Paging state is shared by the callbacks: page and pagesize go into each
 * request, and mAddList collects every item loaded so far. Pull-to-refresh starts a new list from
 * page 1, and load-more asks for the next page. Each reply appends its page, hands the whole
 * collected list to the adapter, and tells the refresh layout how loading finished.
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
import com.cyvonia.elove.adapter.CircleTopicAdapter;
import com.cyvonia.elove.entity.CircleTopicModel;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择话题列表
 */
public class TopicListActivity extends ABaseActivity implements PullToRefreshLayout.OnRefreshListener {

    @BindView(R.id.rv_topic)
    RecyclerView rv_topic;
    @BindView(R.id.rl_nodata)
    RelativeLayout rl_nodata;
    @BindView(R.id.circleRefreshView)
    PullToRefreshLayout circleRefreshView;

    private CircleTopicAdapter adapter;
    /**
     * Sent as "offset", starting at 1; load-more raises it by one per call.
     */
    private int page = 1;
    /**
     * Sent as "limit".
     */
    private int pagesize = 10;
    /**
     * True only for the first load from onCreate; refresh and load-more set it false.
     */
    private boolean isshow = true;
    /**
     * Items of the latest reply only.
     */
    private List<CircleTopicModel> mList;
    /**
     * Every item loaded since the last refresh; replaced, not cleared, when refreshing.
     */
    private List<CircleTopicModel> mAddList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list, "话题", -1, MODE_BACK, HEIGHT_REDBG_WHITEFONT);
        initAdapter();
        loadTopic();
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rv_topic.setLayoutManager(layoutManager);
        adapter = new CircleTopicAdapter(this);
        rv_topic.setAdapter(adapter);
        // Created before the first loadTopic, so its callback always has a list to append to.
        mAddList = new ArrayList<>();
        circleRefreshView.setOnRefreshListener(this);
        adapter.setOnItemClickListener(new CircleTopicAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(CircleTopicModel model, int position) {
                backPrePageWithResult(model, position);
            }
        });
    }

    /**
     * 返回上一个界面，随后上一个界面伴随着结果就可以获取这数据
     *
     * @param model
     * @param position
     */
    private void backPrePageWithResult(CircleTopicModel model, int position) {
        //返回上一个界面
        Intent intent = new Intent(this, TopicListActivity.class);
        // The caller reads the picked topic under the key "model".
        intent.putExtra("model", model);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 加载选择话题列表
     */
    private void loadTopic() {
        String topicUrl = "http://www.app-server.example/mobile/topicList";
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
                    // Appended before the empty check, so the no-data view appears only when
                    // nothing at all has been loaded.
                    mAddList.addAll(mList);
                    // Example: a first page with zero items shows the no-data view and ends the
                    // refresh with 0.
                    if (mAddList.isEmpty()) {
                        rl_nodata.setVisibility(View.VISIBLE);
                        adapter.updateRecylerView(mAddList);
                        circleRefreshView.refreshFinish(0);
                    } else {
                        rl_nodata.setVisibility(View.GONE);
                        adapter.updateRecylerView(mAddList);
                        // Example: page 3 comes back empty while earlier items exist; the list
                        // stays visible and load-more ends with 2. A non-empty page ends with 0.
                        if(mList.isEmpty()){
                            circleRefreshView.loadmoreFinish(2);
                        }else{
                            circleRefreshView.refreshFinish(0);
                        }
                    }
                } else {
                    // Any non-success code toasts the server's explanation and still ends the
                    // refresh, so the spinner stops.
                    showToast(explanation);
                    circleRefreshView.refreshFinish(0);
                }
            }
        }, null);
    }


    /**
     * 刷新
     * @param pullToRefreshLayout
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        loadFirstPageData();
    }

    /**
     * 上拉加载更多，page加1
     * @param pullToRefreshLayout
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Example: after the first page, the next request sends offset 2.
        page++;
        isshow = false;
        loadTopic();
    }

    /**
     * 刷新第一页，并更新界面
     */
    private void loadFirstPageData() {
        // A fresh list drops everything collected before; the adapter receives it with the reply.
        mAddList = new ArrayList<>();
        page = 1;
        isshow = false;
        loadTopic();
    }


}
