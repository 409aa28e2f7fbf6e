/*
 * Shows a paged list of recommended users. Each request posts the page number and page size,
 * appends the returned users to mlistAdd, and hands the whole accumulated list to the adapter.
 * Pull-to-refresh replaces mlistAdd with a new list and resets to page 1, while load-more advances
 * pageNo. The listener and the response handler share pageNo, mlistAdd and isshow. Tapping an item
 * opens that user's profile, unless the stored kind and ifac values block it with a toast.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.RecommendAdapter;
import com.cyvonia.elove.common.JqBaseActivity;
import com.cyvonia.elove.entity.RecommendUserInfoModel;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class FindYoursHerActivity extends JqBaseActivity {
    private static final String TAG = "FindYoursHerActivity";

    private TextView tvTitle;
    private ImageView ivBack;

    private RelativeLayout rlay_nodata;

    private PullToRefreshLayout recommendRefresh;
    private ListView recommendList;
    private RecommendAdapter recommendAdapter;

    private String userid;
    private int kind;
    private String ifac;
    private int pageNo = 1;
    /**
     * Page size sent with every request. Page 3 asks for the 10 items after the first 20.
     */
    private int pageSize = 10;
    private List<RecommendUserInfoModel> mlist;
    private List<RecommendUserInfoModel> mlistAdd;
    private RecommendUserInfoModel recommendUserInfoModel;

    /**
     * True only for the first load. Both refresh actions set it to false, and nothing sets it
     * back.
     */
    private boolean isshow = true; // 是否要显示loadingDialog的标志

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_yours_her);
        initView();
        getDataFromSp();
        // The adapter is attached and mlistAdd created before the first request, because
        // onResponse appends to mlistAdd and updates the adapter.
        recommendAdapter = new RecommendAdapter(this);
        recommendList.setAdapter(recommendAdapter);
        mlistAdd = new ArrayList<>();
        pageNo = 1;
        getDataFromServer();
        setEvent();
    }

    private void getDataFromSp() {
        SharedPreferences sp = getSharedPreferences("elove", MODE_PRIVATE);
        userid = sp.getString("userid", "");
        // Defaults to 1000 when absent, so the click restriction applies only when a stored kind
        // of 0 is paired with ifac "1".
        kind = sp.getInt("kind", 1000);
        ifac = sp.getString("ifac", "");
    }

    private void getDataFromServer() {
        String getMatchUrl = "http://app.example/mobile/discover/emotionmatching";
        JSONObject obj = new JSONObject();
        obj.put("userID", userid);
        obj.put("version", "3.21");
        obj.put("page", pageNo);
        obj.put("pagesize", pageSize);
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, isshow, getMatchUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                if ("1".equals(rsCode)) {
                    String jsonString = jsonObject.getString("message");
                    Log.d(TAG, "onResponse: " + jsonString);
                    mlist = JSON.parseArray(jsonString, RecommendUserInfoModel.class);
                    // Each page is appended, and the adapter gets the full list. Two pages of 10
                    // give the adapter 20 rows, so row positions match mlistAdd indexes.
                    mlistAdd.addAll(mlist);
                    // An empty first page shows the no-data view while still ending the refresh
                    // state.
                    if (mlistAdd.size() <= 0) {
                        rlay_nodata.setVisibility(View.VISIBLE);
                        recommendAdapter.updateListView(mlistAdd); //刷新适配器数据
                        recommendRefresh.refreshFinish(0);
                    } else {
                        rlay_nodata.setVisibility(View.GONE);
                        recommendAdapter.updateListView(mlistAdd); //刷新适配器数据
                        if (1 == pageNo) {
                            recommendRefresh.refreshFinish(0);
                        } else {
                            recommendRefresh.refreshFinish(0);
                        }
                    }
                }
                // Retcode "114" ends the load-more state with status 2 and adds nothing. The
                // no-data view appears only if nothing was loaded before.
                if ("114".equals(rsCode)) {
                    if (mlistAdd.size() <= 0) {
                        rlay_nodata.setVisibility(View.VISIBLE);
                    }
                    recommendRefresh.loadmoreFinish(2);

                }
            }
        }, null);
    }

    private void initView() {
        tvTitle = (TextView) easyFind(R.id.tvTitle);
        ivBack = (ImageView) easyFind(R.id.img_leftBtn);
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText("我的TA");

        rlay_nodata = (RelativeLayout) easyFind(R.id.rlay_nodata);
        recommendRefresh = (PullToRefreshLayout) easyFind(R.id.recommendRefreshView);
        recommendList = (ListView) easyFind(R.id.recommendListView);
    }

    private void setEvent() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recommendRefresh.setOnRefreshListener(new RecommendListener());

        recommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mlistAdd directly, which holds because the adapter was given
                // that same list.
                if (mlistAdd.size() > 0) { // 如果列表没数据，就不处理点击事件
                    //拦截点击事件
                    if (kind == 0 && "1".equals(ifac)) {
                        JqStrUtil.showToast(FindYoursHerActivity.this, getString(R.string.view_more_information));
                    } else {
                        recommendUserInfoModel = mlistAdd.get(position);
                        Intent intent = new Intent(FindYoursHerActivity.this, OtherPersonCenterActivity.class);
                        intent.putExtra("otherid", recommendUserInfoModel.getOtherID());
                        intent.putExtra("flag", "recommend");
                        startActivityForResult(intent, 2);
                    }
                }
            }
        });
    }

    class RecommendListener implements PullToRefreshLayout.OnRefreshListener{
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // A new list replaces the old reference, so earlier pages drop out. The adapter still
            // holds the old rows until the response passes it the new list.
            mlistAdd = new ArrayList<>();
            pageNo = 1;
            isshow=false;
            getDataFromServer();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // pageNo is advanced before the request, so the response is appended after the rows
            // already loaded.
            pageNo++;
            isshow = false;
            getDataFromServer();
        }

    }


}
