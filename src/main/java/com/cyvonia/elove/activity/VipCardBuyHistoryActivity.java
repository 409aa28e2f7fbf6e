/*
 * Lists the user's membership-card bills page by page in a RecyclerView, with pull-to-refresh and
 * load-more. onCreate reads the user id, sets up the adapter and refresh listener, then requests
 * page 1. A refresh restarts from page 1 with a fresh list, and load-more advances the page; both
 * run loadData. The loadData callback appends results to mAddList and updates the adapter and
 * refresh layout. A failed later page steps the page number back.
 */
package com.cyvonia.elove.activity;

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

/**
 * 购买记录（购买会员卡）
 */
public class VipCardBuyHistoryActivity extends ABaseActivity implements PullToRefreshLayout.OnRefreshListener {

    @BindView(R.id.circleRefreshView)
    PullToRefreshLayout circleRefreshView;
    @BindView(R.id.rv_consume)
    RecyclerView rv_consume;

    @BindView(R.id.rlay_nodata)
    RelativeLayout rlay_nodata;

    /**
     * page is sent under the key "offset" and pagesize under "limit". page is a 1-based page
     * number.
     */
    private int page = 1;
    private int pagesize = 10;

    private String userid;
    /**
     * mList is the latest page parsed from the reply. mAddList accumulates all pages and is what
     * the adapter shows.
     */
    private List<BillBean> mList, mAddList;

    private ConsumeHistoryAdapter adapter;
    /**
     * True only for the first load. Refresh and load-more set it to false before requesting.
     */
    private boolean isshow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume_history_layout, "购买记录", -1, MODE_BACK, HEIGHT_REDBG_WHITEFONT);

        getDataFromSp();
        // Must run before loadData, because the callback uses adapter and mAddList, and both are
        // created here.
        initAdapter();
        loadData();
    }

    private void initAdapter() {
        rv_consume.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ConsumeHistoryAdapter(this, R.layout.item_consume_layout);
        rv_consume.setAdapter(adapter);
        mAddList = new ArrayList<BillBean>();
        circleRefreshView.setOnRefreshListener(this);
    }

    private void getDataFromSp() {
        userid = SpUtils.getString("userid");
    }

    private void loadData() {
        String consumeUrl = "http://www.lovematch.example/mobile/billList";
        JSONObject obj = new JSONObject();
        obj.put("userid", userid);
        obj.put("billType", "1");//会员卡
        obj.put("offset", page);
        obj.put("limit", pagesize);
        obj.put("version", "3.21");
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, isshow, consumeUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                if ("1".equals(rsCode)) {
                    String result = jsonObject.getString("message");
                    mList = JSONArray.parseArray(result, BillBean.class);
                    // The page is appended before branching. After a refresh, mAddList was
                    // emptied, so on page 1 both lists are empty exactly when the server returned
                    // no bills, and only then is the no-data view shown.
                    mAddList.addAll(mList);
                    if (page == 1 && mAddList.isEmpty() && mList.isEmpty()) {// 第一页无数据时显示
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

                } else if (1 == page) {
                    circleRefreshView.refreshFinish(0);
                } else {
                    // Undoes onLoadMore's increment so the next load-more retries the same page.
                    // For example, a failure on page 4 sets page back to 3.
                    page--;
                    circleRefreshView.loadmoreFinish(0);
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

    /**
     * refresh请求第一页数据
     **/
    private void loadFirstPageData() {
        // A new list is made before the request so page 1 is not appended to old rows. The adapter
        // keeps its previous rows until the reply calls updateList.
        mAddList = new ArrayList<BillBean>();
        page = 1;
        isshow = false;
        loadData();
    }
}
