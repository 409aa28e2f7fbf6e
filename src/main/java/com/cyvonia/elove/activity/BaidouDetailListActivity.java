/*
 * Shows the signed-in user's bill records as a paged list fetched from the server. Pull-down
 * reloads page 1 and pull-up loads the next page. loadData posts the user id, page number and page
 * size, appends each returned page to mAddList, and gives the adapter the whole accumulated list.
 * The page counter and mAddList are state shared by every request: refresh resets both before
 * loading, load-more raises page first, and a failed load-more steps page back.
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
import com.cyvonia.elove.adapter.BaidouDetailAdapter;
import com.cyvonia.elove.entity.BillBean;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 百豆明细
 */
public class BaidouDetailListActivity extends ABaseActivity  implements PullToRefreshLayout.OnRefreshListener {

    private BaidouDetailAdapter adapter;
    @BindView(R.id.circleRefreshView)
    PullToRefreshLayout circleRefreshView;
    @BindView(R.id.rv_consume)
    RecyclerView rv_consume;
    // tip
    @BindView(R.id.rlay_nodata)
    RelativeLayout rlay_nodata;

    /**
     * Page number, starting at 1, sent as the "offset" field. The first pull-up sends 2, the next
     * 3, and so on.
     */
    private int page = 1;
    private int pagesize = 10;
    private String userid;
    /**
     * Holds only the rows from the latest response.
     */
    private List<BillBean> mList;//当前页集合
    /**
     * Holds every row loaded since the last reset, and is the list handed to the adapter, so new
     * pages are added below the old ones.
     */
    private List<BillBean> mAddList;//加载更多的集合
    /**
     * Passed as the dialog flag of each request. It is true only for the first load; refresh and
     * load-more set it to false before they send.
     */
    private boolean isshow = true;//是否显示对话框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidou_detail_layout,"百豆明细", -1, MODE_BACK, HEIGHT_REDBG_WHITEFONT);
        // Order matters here: userid must be read before loadData builds the request, and
        // initAdapter must create mAddList before the callback appends to it.
        getDataFromSp();
        initAdapter();
        loadData();
    }

    private void initAdapter() {
        rv_consume.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaidouDetailAdapter(this, R.layout.item_baidou_layout);
        rv_consume.setAdapter(adapter);
        mAddList = new ArrayList<>();
        circleRefreshView.setOnRefreshListener(this);
    }

    private void getDataFromSp() {
        userid = SpUtils.getString("userid");
    }

    private void loadData() {
        String consumeBaidouUrl = "http://api.server.example/mobile/baidouDetail";
        JSONObject obj = new JSONObject();
        obj.put("userid", userid);
        obj.put("offset", String.valueOf(page));
        obj.put("limit", String.valueOf(pagesize));
        obj.put("version", "3.21");
        String param = obj.toJSONString();

        okHttpUtil.sendJsonStrByPostAsync(this, isshow, consumeBaidouUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                if ("1".equals(rsCode)) {
                    String result = jsonObject.getString("message");

                    mList = JSONArray.parseArray(result, BillBean.class);
                    mAddList.addAll(mList);

                    // An empty first page shows the no-data view. The adapter still receives the
                    // empty list so that earlier rows are cleared after a refresh.
                    if (page == 1 && mAddList.isEmpty()&& mList.isEmpty()) {
                        rlay_nodata.setVisibility(View.VISIBLE);
                        adapter.updateList(mAddList);
                        circleRefreshView.refreshFinish(0);
                    }
                    else if (!mList.isEmpty()) {
                        rlay_nodata.setVisibility(View.GONE);
                        adapter.updateList(mAddList);
                        if (1 == page) {
                            circleRefreshView.refreshFinish(0);
                        } else {
                            circleRefreshView.refreshFinish(0);
                        }

                    }
                    else if (mList.isEmpty()) {
                        circleRefreshView.loadmoreFinish(2);
                    }
                } else if (1 == page) {
                    circleRefreshView.refreshFinish(0);
                } else {
                    // Reverses the increment from onLoadMore so that a retry asks for the same
                    // page. If page 3 fails, page goes back to 2 and the next pull-up requests 3
                    // again.
                    page--;
                    circleRefreshView.loadmoreFinish(0);

                }
            }
        }, null);
    }

    /**
     * 下拉刷新实现
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        loadFirstPageData();
    }

    /**
     * 上拉加载实现
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        page++;
        isshow = false;
        loadData();
    }

    /**
     * 重新加载第一页的数据
     */
    private void loadFirstPageData() {
        // Starts a fresh accumulation list, so the reloaded page 1 replaces the old rows instead
        // of being appended after them.
        mAddList = new ArrayList<>();
        page = 1;
        isshow = false;
        loadData();
    }
}
