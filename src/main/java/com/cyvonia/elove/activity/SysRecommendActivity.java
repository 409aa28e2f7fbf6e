/*
 * Shows a paged list of recommended members, loaded from the myMatchs endpoint into a RecyclerView
 * inside a pull-to-refresh layout. offset holds the page number as a string and limit holds the
 * page size. loadData2View posts both with the user id, and handleData2View merges each page into
 * mAddList before handing the whole list to the adapter. Pulling down resets offset to "1",
 * pulling up increments it, and tapping a row opens that member's page.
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
import com.cyvonia.elove.adapter.SysRecommendAdapter;
import com.cyvonia.elove.entity.SysRecommendModel;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐列表
 *
 */
public class SysRecommendActivity extends ABaseActivity implements PullToRefreshLayout.OnRefreshListener {
    @BindView(R.id.rv) RecyclerView rv;
    @BindView(R.id.refresh_view) PullToRefreshLayout refresh_view;
    @BindView(R.id.rlay_nodata) RelativeLayout rlay_nodata;

    /**
     * mList holds only the latest page; mAddList accumulates every page and is what the adapter
     * shows.
     */
    private List<SysRecommendModel> mList, mAddList;
    private SysRecommendAdapter adapter;
    private String userid;
    private String title;
    private String limit = "10"; //每页数量
    private String offset = "1"; //当前页
    /**
     * Passed as the second argument of each request: true for the first load, set false by refresh
     * and load more.
     */
    private boolean isshow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because title is passed there as the screen title.
        getDataFromSp();
        setContentView(R.layout.activity_sys_recommend, title, -1, MODE_BACK, HEIGHT_REDBG_WHITEFONT);
        setAdapter();
        loadData2View();
    }

    private void getDataFromSp() {
        userid = SpUtils.getString("userid");
        title = getIntent().getStringExtra("title");
    }

    private void setAdapter() {
        adapter = new SysRecommendAdapter(this, R.layout.item_sys_recommend, "recommend");
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        // mAddList is created here, before loadData2View, so a response always finds it ready.
        mAddList = new ArrayList<>();
        refresh_view.setOnRefreshListener(this);
        adapter.setListener(new SysRecommendAdapter.ItemClickListener() {
            @Override
            public void onItemClick(SysRecommendModel model, int position) {
                startDetailPage(model);
            }
        });
    }

    /**
     * 跳转到他人空间
     */
    private void startDetailPage(SysRecommendModel model) {
        Intent intent = new Intent(this, OtherPersonCenterActivity.class);
        // The tapped model's user id is the only data the member page receives.
        intent.putExtra("otherid", model.getUserID());
        startActivity(intent);
    }

    /**
     * 加载会员数据
     */
    private void loadData2View() {
        String actUrl = "https://www.service-host.example/mobile/myMatchs";
        JSONObject obj = new JSONObject();
        obj.put("userID", userid);
        obj.put("offset", offset);
        obj.put("limit", limit);
        obj.put("version", "3.21");
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, isshow, actUrl, param,
                new OkHttpUtil.OnGetJsonObject() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        String rsCode = jsonObject.getString("retcode");
                        String msg = jsonObject.getString("explanation");
                        if ("1".equals(rsCode)) {
                            handleData2View(jsonObject);
                        } else {
                            showToast(msg);
                            refresh_view.refreshFinish(0);
                        }
                    }
                }, null);
    }

    /**
     * 处理数据
     *
     * @param obj json
     */
    private void handleData2View(JSONObject obj) {
        String result = obj.getString("message");
        // message is a JSON array string, parsed into one model per row.
        mList = JSONArray.parseArray(result, SysRecommendModel.class);
        // Each page is appended before the checks below; page 1 replaces the old rows.
        if ("1".equals(offset)) {
            mAddList.clear();
        }
        mAddList.addAll(mList);
        // An empty total shows the no-data view. A non-empty total with an empty new page calls
        // loadmoreFinish(2) without updating the adapter. Example: page 2 returns [] after 10
        // rows, so mAddList stays at 10 and the no-data view stays hidden.
        if (mAddList.isEmpty()) {
            rlay_nodata.setVisibility(View.VISIBLE);
            adapter.updateListView(mAddList);
            refresh_view.refreshFinish(0);
        } else {
            rlay_nodata.setVisibility(View.GONE);
            if (!mList.isEmpty()) {
                adapter.updateListView(mAddList);
                refresh_view.refreshFinish(0);
            } else {
                refresh_view.loadmoreFinish(2);
            }
        }
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        isshow = false;
        offset = "1";
        // Page 1 replaces the old rows once it arrives, instead of joining them.
        loadData2View();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isshow = false;
        // Example: "1" becomes "2", and the next response is appended to the rows already shown.
        offset = String.valueOf((Integer.parseInt(offset) + 1));
        loadData2View();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes this activity, the same object given as the first argument of each request.
        okHttpUtil.cancelTag(this);
    }
}
