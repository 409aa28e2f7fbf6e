/*
 * Shows the user's balance and consumption records, fetched from the wallet service each time the
 * screen resumes. onCreate reads the user id from preferences and looks up the views, then
 * onResume posts a JSON request whose reply fills the count text and the list. A static instance
 * field lets other screens reach the live activity and call refresh to reload; it is set in
 * onCreate and cleared in onDestroy.
 */
package com.cyvonia.elove.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.RedBeanConsumAdapter;
import com.cyvonia.elove.entity.ConsumeRedbeanModel;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;

import java.util.List;

/**
 * 我的红豆清单
 */
public class RedbeanListActivity extends Activity {

    private ImageView imgLeft;
    private TextView tvTitle;
    private RedBeanConsumAdapter adapter;
    private List<ConsumeRedbeanModel> mList;
    private RecyclerView recyclerView;
    private String userid;
    private TextView tv_redbean_count;
    private TextView tv_recharge;
    /**
     * Refers to the current screen only between onCreate and onDestroy and is null otherwise, so
     * callers must check it before calling refresh.
     */
    public static RedbeanListActivity instance;
    private final OkHttpUtil okHttpUtil = OkHttpUtil.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_redbean_list);
        instance = RedbeanListActivity.this;
        getDataFromSp();
        initView();
        setEvents();

    }



    private void getDataFromSp() {
        userid = SpUtils.getString("userid");

    }

    /**
     * 初始化控件
     */
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        imgLeft = (ImageView) findViewById(R.id.img_leftBtn);
        tv_recharge = (TextView) findViewById(R.id.tv_recharge);
        tv_redbean_count = (TextView) findViewById(R.id.tv_redbean_count);
        tvTitle.setText("元宝清单");
        imgLeft.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) findViewById(R.id.rv_redbean_view);

    }


    /**
     * 给每个控件定义事件
     */
    private void setEvents() {
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RedbeanListActivity.this.finish();
            }
        });
        tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the recharge screen; the balance reloads when this screen resumes
                // afterwards.
                Intent intent = new Intent(RedbeanListActivity.this, PayForRedbeanActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData2View() {
        String redbeanListUrl = "https://www.service.example/mobile/wallet/consumerlist";
        JSONObject obj = new JSONObject();
        // The request body is a JSON object of the stored user id and a fixed version string.
        obj.put("userid", userid);
        obj.put("version", "3.21");
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(RedbeanListActivity.this, true, redbeanListUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String explanation = jsonObject.getString("explanation");
                String details = jsonObject.getString("details");
                // A retcode of "1" means success; any other code shows the server's explanation as
                // a toast and leaves the views unchanged.
                if ("1".equals(rsCode)) {
                    // details arrives as a JSON string, so it is parsed a second time to read
                    // beannum and the consumerlist array.
                    JSONObject rsObj = JSON.parseObject(details);
                    String beannum = rsObj.getString("beannum");
                    String redbeanlistStr = rsObj.getString("consumerlist");
                    mList = JSONArray.parseArray(redbeanlistStr, ConsumeRedbeanModel.class);
                    setData2View(beannum, mList);
                } else {
                    JqStrUtil.showToast(RedbeanListActivity.this, explanation);
                }
            }


        }, null);

    }

    /**
     * 把获取到的数据设置给控件
     *
     * @param mList 红豆清单列表
     */
    private void setData2View(String beannum, List<ConsumeRedbeanModel> mList) {
        //设置总红豆
        if (JqStrUtil.isEmpty(beannum)) {
            // An empty or missing count shows as zero; otherwise the unit suffix is appended, so
            // 12 becomes "12个".
            tv_redbean_count.setText("0个");
        } else {
            tv_redbean_count.setText(beannum + "个");
        }
        // The layout manager and a new adapter are set only when records exist; with none, the
        // RecyclerView keeps whatever adapter it already had.
        if (mList != null && mList.size() > 0) {
			RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(RedbeanListActivity.this);
			recyclerView.setLayoutManager(layoutManager);
			adapter = new RedBeanConsumAdapter(mList, RedbeanListActivity.this);
			recyclerView.setAdapter(adapter);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here covers both the first display and every return from another screen, such as
        // recharge.
        initData2View();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance != null) {
            instance = null;
        }
    }

    // 重新刷新界面
    public void refresh() {
        // Sends the same request as onResume, for callers holding the static instance.
        initData2View();
    }



}
