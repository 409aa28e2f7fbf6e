/*
 * Shows the user's orders in a pull-to-refresh list. onCreate reads the user id from SpUtils,
 * binds the views, attaches the adapter and sends the first request; responses append parsed
 * orders to myorderAddList, which is handed to the adapter. refresh(), which other screens call
 * through the static instance, and pull-to-refresh both empty that list and request again. Every
 * response path ends the pull indicator.
 */
package com.cyvonia.elove.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.OrderManageAdapter;
import com.cyvonia.elove.common.JqBaseActivity;
import com.cyvonia.elove.entity.OrderManageModel;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单管理
 */
public class OrderManagementActivity extends JqBaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    private static final String TAG = "OrderManagementActivity";
    private TextView tvTitle;
    private ImageView tvBack;
    private ListView lv_order;
    private List<OrderManageModel> myorderList;
    private OrderManageAdapter adapter;
    private PullToRefreshLayout orderRefresh;
    /**
     * Non-null from onCreate until onDestroy; the order detail page uses it to reload this list.
     */
    public static OrderManagementActivity instance;
    private RelativeLayout rlay_nodata;
    private String userId;
    /**
     * Accumulates the orders shown; each reload path empties it first, so a response replaces the
     * list rather than duplicating it.
     */
    private List<OrderManageModel> myorderAddList;
    /**
     * Starts true for the first load; refresh() and pull-to-refresh set it false, and it is never
     * set back.
     */
    private boolean isshow=true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_management);
        instance=this;
        getInfoFromSp();
        initView();
        initListView();
        setEvents();

    }

    private void getInfoFromSp() {
        userId=SpUtils.getString("userid");
    }

    private void initView() {
        tvBack = findViewById(R.id.img_leftBtn);
        tvTitle=findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.order_management));
        tvBack.setVisibility(View.VISIBLE);
        orderRefresh = ((PullToRefreshLayout) findViewById(R.id.order_refresh_view));

        lv_order = (ListView) findViewById(R.id.lv_order);
        rlay_nodata=findViewById(R.id.rlay_nodata);
    }

    private void initListView() {
        adapter = new OrderManageAdapter(this);
        lv_order.setAdapter(adapter);
        myorderAddList = new ArrayList<>();
        getData2View();
    }

    private void getData2View() {
        String orderListUrl = "https://www.order-service.example/mobile/orderlist";
        JSONObject obj = new JSONObject();
        obj.put("userID",userId);
        obj.put("version","3.21");
        String param = obj.toJSONString();
        // isshow is passed as the second argument, so only the initial load sends true.
        okHttpUtil.sendJsonStrByPostAsync(this, isshow, orderListUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                Log.d(TAG, "onResponse: "+rsCode);
                if ("1".equals(rsCode)) {
                    String result = jsonObject.getString("message");
                    Log.d(TAG, "onResponse: "+result);
                    myorderList= JSON.parseArray(result,OrderManageModel.class);
                    // A non-empty result hides the no-data view and appends to the accumulated
                    // list before updating the adapter.
                    if (myorderList!=null&&myorderList.size()>0){
                        rlay_nodata.setVisibility(View.GONE);
                        myorderAddList.addAll(myorderList);
                        adapter.updateListView(myorderAddList);
                        orderRefresh.refreshFinish(0);
                    }
                    else {
                        // Null or empty results show the no-data view and still push the
                        // accumulated list, so after a reset the adapter receives an empty list.
                        rlay_nodata.setVisibility(View.VISIBLE);
                        adapter.updateListView(myorderAddList);
                        orderRefresh.refreshFinish(0);
                    }
                } else {
                    // Every outcome, including the failure callback below, calls refreshFinish so
                    // the pull indicator never stays open.
                    orderRefresh.refreshFinish(0);
                }
            }
        }, new OkHttpUtil.OnUnGetJsonObject() {
            @Override
            public void onResponse() {
                orderRefresh.refreshFinish(0);
            }
        });

    }

    private void setEvents() {
        orderRefresh.setOnRefreshListener(this);
        tvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_leftBtn:
                finish();
                break;
        }
    }
    public void refresh(){
        // Clears the existing list in place, whereas onRefresh swaps in a new one; either way the
        // next response starts from empty.
        isshow=false;
        if (!myorderAddList.isEmpty()){
            myorderAddList.clear();
        }
        getData2View();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance!=null){
            instance=null;
        }
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // Pull-to-refresh replaces the list object, so earlier appends are dropped before the
        // reload.
        myorderAddList = new ArrayList<>();
        isshow=false;
        getData2View();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }
}
