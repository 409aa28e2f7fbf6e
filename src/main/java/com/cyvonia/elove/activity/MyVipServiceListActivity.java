/*
 * Loads the signed-in user's services from a paged POST endpoint and lists them in a RecyclerView
 * with pull-to-refresh and load-more. onCreate reads the user id from preferences and wires the
 * adapter. onResume, a pull-to-refresh or a load-more sets the page and calls loadData. Each
 * successful response appends its page to mAddList, and the adapter always gets that whole
 * accumulated list. Tapping an item opens the detail screen with the item's recid.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.MarkerServiceAdapter;
import com.cyvonia.elove.entity.MarkerServiceBean;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyVipServiceListActivity extends ABaseActivity implements PullToRefreshLayout.OnRefreshListener {

    private String userid;
    /**
     * The page parsed from the latest response, replaced on every successful reply.
     */
    private List<MarkerServiceBean> mList;
    @BindView(R.id.circleRefreshView)
    PullToRefreshLayout circleRefreshView;

    @BindView(R.id.rv_consume)
    RecyclerView rv_consume;
    /**
     * One-based page number, sent as "offset". Pull-to-refresh and onResume reset it to 1.
     */
    private int page = 1;
    /**
     * Sent as "limit", so each request asks for at most 10 items.
     */
    private int pagesize = 10;
    private boolean isshow = true;
    /**
     * Every item loaded since the last reset, across pages; this is the list handed to the
     * adapter.
     */
    private List<MarkerServiceBean> mAddList;

    @BindView(R.id.rlay_nodata)
    RelativeLayout rlay_nodata;
    private MarkerServiceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume_history_layout, "我的服务", -1, MODE_BACK, HEIGHT_REDBG_WHITEFONT);
        // userid must be set here, since onResume runs after onCreate and its request sends it.
        getDataFromSp();
        // Also creates mAddList, which onResume clears right away, so this must run in onCreate.
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drops the accumulated items and refetches from page 1.
        mAddList.clear();
        page = 1;
        loadData();
    }

    private void initAdapter() {
        rv_consume.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MarkerServiceAdapter(this, R.layout.item_layout_service_hongnaing);
        rv_consume.setAdapter(adapter);
        mAddList = new ArrayList<>();
        adapter.setListener(new MarkerServiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MarkerServiceBean bean) {
                startServiceDetailPage(bean);
            }
        });
        circleRefreshView.setOnRefreshListener(this);
    }

    /**
     * 开启服务详情页面
     */
    private void startServiceDetailPage(MarkerServiceBean bean) {
        Intent intent = new Intent(this, MarkerVipServiceDetailActivity.class);
        // The detail screen gets the bean's recid under the "id" key.
        intent.putExtra("id", bean.getRecid());
        startActivity(intent);
    }

    private void getDataFromSp() {
        userid = SpUtils.getString("userid");
    }


    /**
     * 加载数据
     */
    private void loadData() {
        final String consumeUrl = "https://www.service.example/mobile/makerServices";
        JSONObject obj = new JSONObject();
        obj.put("userid", userid);
        // The page number itself is sent as offset, not an item index: page 3 sends offset 3 with
        // limit 10.
        obj.put("offset", page);
        obj.put("limit", pagesize);
        obj.put("version", "3.21");
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, false, consumeUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Only retcode "1" is handled; any other code leaves the list and the refresh
                // indicator as they are.
                String rsCode = jsonObject.getString("retcode");
                if ("1".equals(rsCode)) {
                    String result = jsonObject.getString("message");
                    // "message" holds a JSON array string, parsed straight into beans.
                    mList = JSONArray.parseArray(result, MarkerServiceBean.class);
                    mAddList.addAll(mList);
                    // Three cases. An empty first page shows the no-data view. A non-empty page
                    // hides it and pushes the grown list. An empty later page ends load-more with
                    // 2. Example: 23 items come back as pages of 10, 10 and 3, and the fourth
                    // load-more gets the empty reply.
                    if (page == 1 && mAddList.isEmpty() && mList.isEmpty()) {
                        rlay_nodata.setVisibility(View.VISIBLE);
                        adapter.updateList(mAddList);
                        circleRefreshView.refreshFinish(0);
                    } else if (!mList.isEmpty()) {
                        rlay_nodata.setVisibility(View.GONE);
                        adapter.updateList(mAddList);
                        if (1 == page) {
                            circleRefreshView.refreshFinish(0);
                        } else {
                            circleRefreshView.refreshFinish(0);
                        }

                    } else if (mList.isEmpty()) {
                        circleRefreshView.loadmoreFinish(2);
                    }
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
        // The page advances before the request, so the first load-more asks for page 2.
        page++;
        isshow = false;
        loadData();
    }

    private void loadFirstPageData() {
        // A fresh list starts the accumulation over from page 1, instead of clearing the old one.
        mAddList = new ArrayList<>();
        page = 1;
        isshow = false;
        loadData();
    }
}
