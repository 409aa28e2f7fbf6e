/*
 * Shows the user's bills of the type given by the "type" intent extra as a paged, pull-to-refresh
 * list, and opens a bill's detail page on tap. Each onResume starts over at page 1 with an empty
 * list, so the list reloads whenever the screen returns to the front. Pull-to-refresh does the
 * same, and load-more moves to the next page. Every successful page is appended to mAddList, which
 * is the list given to the adapter.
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
import com.cyvonia.elove.adapter.ConsumeHistoryAdapter;
import com.cyvonia.elove.entity.BillBean;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyConsumeListActivity extends ABaseActivity implements PullToRefreshLayout.OnRefreshListener {

    @BindView(R.id.circleRefreshView)
    PullToRefreshLayout circleRefreshView;
    @BindView(R.id.rv_consume)
    RecyclerView rv_consume;
    @BindView(R.id.rlay_nodata)
    RelativeLayout rlay_nodata;

    private ConsumeHistoryAdapter adapter;
    private String userid;
    private String type;//消费类型billType
    private int page = 1;
    private int pagesize = 10;
    private List<BillBean> mList;
    private List<BillBean> mAddList;
    /**
     * Once either pull gesture sets it false it stays false, so later onResume reloads also run
     * without the loading indicator.
     */
    private boolean isshow = true;//当pull刷新时，不需要加载。

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume_history_layout, "我的订单", -1, MODE_BACK, HEIGHT_REDBG_WHITEFONT);
        getDataFromSp();
        initAdapter();
        setEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate, so mAddList already exists here, and the first page load
        // happens here rather than in onCreate.
        mAddList.clear();
        page = 1;
        loadData();
    }

    private void setEvents() {
        circleRefreshView.setOnRefreshListener(this);
    }

    private void initAdapter() {
        rv_consume.setLayoutManager(new LinearLayoutManager(MyConsumeListActivity.this));
        adapter = new ConsumeHistoryAdapter(MyConsumeListActivity.this,R.layout.item_consume_layout);
        rv_consume.setAdapter(adapter);
        mAddList = new ArrayList<>();
        adapter.setListener(new ConsumeHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BillBean bean) {
                startBillDetailPage(bean);
            }
        });
    }

    private void startBillDetailPage(BillBean bean) {
        Intent intent = new Intent(MyConsumeListActivity.this, BillDetailActivity.class);
        intent.putExtra("recid",bean.getRecid());
        startActivity(intent);
    }

    private void getDataFromSp() {
        userid = SpUtils.getString("userid");
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
    }

    private void loadData() {
        String consumeUrl = "http://www.app-backend.example/mobile/billList";
        JSONObject obj = new JSONObject();
        obj.put("userid", userid);
        obj.put("billType", type);

        // Unlike the activity list, the paging values go as strings; page itself is sent as the
        // "offset".
        obj.put("offset", String.valueOf(page));
        obj.put("limit", String.valueOf(pagesize));
        obj.put("version", "3.21");
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(MyConsumeListActivity.this, isshow, consumeUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                // Only a retcode of "1" is handled; other responses change nothing on screen.
                if ("1".equals(rsCode)) {
                    String result = jsonObject.getString("message");
                    mList = JSONArray.parseArray(result, BillBean.class);
                    mAddList.addAll(mList);
                    // The no-data view shows only for an empty first page; an empty later page
                    // falls through to the last branch.
                    if (page == 1 && mAddList.isEmpty()&&mList.isEmpty()) {
                        rlay_nodata.setVisibility(View.VISIBLE);
                        adapter.updateList(mAddList);
                        circleRefreshView.refreshFinish(0);
                    } else if (!mList.isEmpty()) {
                        rlay_nodata.setVisibility(View.GONE);
                        adapter.updateList(mAddList);
                        if (1 == page) circleRefreshView.refreshFinish(0);
                        else circleRefreshView.refreshFinish(0);

                    } else if(mList.isEmpty()) {
                        // An empty page after page 1 marks the end; page is not rolled back, so a
                        // further load-more asks for the page after it.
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
        page++;
        isshow = false;
        loadData();
    }

    private void loadFirstPageData() {
        // A new list is created instead of clearing the old one; the adapter keeps the list it was
        // last given until the response calls updateList.
        mAddList = new ArrayList<>();
        page = 1;
        isshow = false;
        loadData();
    }
}
