/*
 * Shows the signed-in user's applied activities as a paged, pull-to-refresh list and opens an
 * activity's detail page when a row is tapped. onCreate reads the user id from shared preferences,
 * wires the adapter and listeners, then requests page 1. Refresh and load-more only change page
 * and isshow, then call the same loader. Each successful response is appended to mAddList, the
 * accumulated list handed to the adapter, so a refresh must clear it before page 1 is loaded
 * again.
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
import com.cyvonia.elove.adapter.ActAdapter;
import com.cyvonia.elove.entity.ActBean;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyActActivity extends ABaseActivity implements PullToRefreshLayout.OnRefreshListener {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refresh_view;
    @BindView(R.id.rlay_nodata)
    RelativeLayout rlay_nodata;

    private String userid;
    private ActAdapter adapter;
    private int page = 1;
    private int pagesize = 10;
    private List<ActBean> mList;
    private List<ActBean> mAddList;
    /**
     * Passed to the request helper as its show flag; it is true only for the first load, and both
     * pull gestures set it false.
     */
    private boolean isshow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_act, "我的活动", -1, MODE_BACK, HEIGHT_REDBG_WHITEFONT);
        getDataFromSp();
        setAdapter();
        loadData2View();
    }

    private void getDataFromSp() {
        userid = SpUtils.getString("userid");
    }

    private void setAdapter() {
        adapter = new ActAdapter(MyActActivity.this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        mAddList = new ArrayList<>();
        refresh_view.setOnRefreshListener(this);
        adapter.setOnItemClickListener(new ActAdapter.OnItemClickListener() {
            @Override
            public void itemClick(ActBean bean) {
                startDetailPage(bean);
            }
        });
    }

    private void startDetailPage(ActBean model) {
        Intent intent = new Intent(MyActActivity.this, CommonActDetailActivity.class);
        intent.putExtra("actid", model.getActid());
        startActivity(intent);
    }

    private void loadData2View() {
        // The page number itself is sent as "offset", with pagesize as "limit"; for example, the
        // second load-more sends offset 3 and limit 10.
        String actUrl = "http://www.app-backend.example/mobile/myApplyActs";
        JSONObject obj = new JSONObject();
        obj.put("userid", userid);
        obj.put("offset", page);
        obj.put("limit", pagesize);
        obj.put("version", "3.21");
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(MyActActivity.this, isshow, actUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String msg = jsonObject.getString("explanation");
                if ("1".equals(rsCode)) {
                    handleData2View(jsonObject);
                } else {
                    showToast(msg);
                    // Undoes the increment from onLoadMore so the next load-more asks for the same
                    // page again; page 1 is never lowered.
                    if (page > 1) page--;
                    refresh_view.refreshFinish(1);
                }
            }
        }, null);
    }

    private void handleData2View(JSONObject obj) {
        String result = obj.getString("message");
        mList = JSONArray.parseArray(result, ActBean.class);
        // mList holds only this page and mAddList everything so far; the adapter always receives
        // the whole accumulation.
        mAddList.addAll(mList);
        if(mAddList.isEmpty()){
            rlay_nodata.setVisibility(View.VISIBLE);
            adapter.updateRecylerView(mAddList);
            refresh_view.refreshFinish(0);
        }else{

            rlay_nodata.setVisibility(View.GONE);
            // An empty page after earlier rows means the end was reached, so the list is left as
            // is and load-more finishes with state 2 instead of the 0 used elsewhere.
            if(!mList.isEmpty()){
                adapter.updateRecylerView(mAddList);
                refresh_view.refreshFinish(0);
            }else{
                refresh_view.loadmoreFinish(2);
            }
        }
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        isshow = false;
        page = 1;
        // Cleared before the request so page 1 replaces the old rows rather than following them.
        mAddList.clear();
        loadData2View();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isshow = false;
        page++;
        loadData2View();
    }
}
