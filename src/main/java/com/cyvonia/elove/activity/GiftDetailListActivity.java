/*
 * Shows a list of gift records. It sends the user id from preferences plus the name and action
 * intent extras to the server. The returned GiftModel list is appended to mAddList, which the
 * adapter displays. Tapping a row opens that record's user in OtherPersonCenterActivity.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.GiftDetailAdapter;
import com.cyvonia.elove.common.JqBaseActivity;
import com.cyvonia.elove.entity.GiftModel;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftDetailListActivity extends JqBaseActivity {

    private TextView tvTitle;
    private ListView lv_gift;
    private String userid;
    private List<GiftModel> mList;
    /**
     * mList holds only the latest parsed response. mAddList accumulates every response and is the
     * list that click positions index into.
     */
    private List<GiftModel> mAddList;
    private GiftDetailAdapter adapter;
    private String name;
    private ImageView imgBack;
    private int action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_detail_list);

        // Views must be found before setEvents uses imgBack. setAdapter must create mAddList
        // before the request callback appends to it.
        initView();
        getDataFromSpAndPrePage();
        setAdapter();
        getGiftInfoList();
        setEvents();
    }

    private void setAdapter() {
        mAddList = new ArrayList<>();
        adapter = new GiftDetailAdapter(this);
        lv_gift.setAdapter(adapter);
        lv_gift.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startOtherPage(position);
            }
        });
    }

    private void startOtherPage(int position) {
        Intent intent = new Intent(this, OtherPersonCenterActivity.class);
        // Positions map straight onto mAddList because the adapter was given that same list.
        intent.putExtra("otherid", mAddList.get(position).getUserid());
        startActivity(intent);
    }

    private void getDataFromSpAndPrePage() {
        userid = SpUtils.getString("userid");
        name = getIntent().getStringExtra("name");
        // Defaults to 1 when the caller sends no action extra.
        action = getIntent().getIntExtra("action", 1);
    }

    private void getGiftInfoList() {
        String infoListUrl = "http://www.app.example/mobile/gift/giftsendinfo";
        JSONObject obj = new JSONObject();
        obj.put("userid", userid);
        obj.put("name", name);
        obj.put("action", action);
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, true, infoListUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                // Any retcode other than "1" leaves the list empty and shows nothing.
                if ("1".equals(rsCode)) {
                    String result = jsonObject.getString("message");
                    mList = JSONArray.parseArray(result, GiftModel.class);
                    // The results are appended rather than replaced. This request runs once, from
                    // onCreate.
                    mAddList.addAll(mList);
                    adapter.updateListView(mAddList);
                }
            }
        }, null);
    }

    private void initView() {
        tvTitle = (TextView) easyFind(R.id.tvTitle);
        lv_gift = (ListView) easyFind(R.id.lv_gift);
        tvTitle.setText("礼物详情");

        imgBack = (ImageView) easyFind(R.id.img_leftBtn);
        // The back button is shown here; setEvents makes it close the screen.
        imgBack.setVisibility(View.VISIBLE);
    }

    private void setEvents() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftDetailListActivity.this.finish();
            }
        });
    }

}
