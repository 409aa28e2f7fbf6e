/*
 * Lists the coupons that belong to the activity id passed as the "actid" extra and returns the
 * chosen one to the calling screen. onCreate reads the extra and the stored user id, binds views
 * by id, posts the request and then wires the click handlers. The response fills mCardList and the
 * adapter. A row tap sends that coupon's ticket, money and action back with RESULT_OK and closes
 * the page.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.ExchangeCardAdapter;
import com.cyvonia.elove.common.JqBaseActivity;
import com.cyvonia.elove.entity.ExchangeCardModel;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;

import java.util.List;

/**
 * 显示优惠卷列表，获取后返回到上页面
 */
public class CouponListActivity extends JqBaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private ImageView imgBack;
    private ListView lv_card;
    private RelativeLayout rlay_nodata;
    private ExchangeCardAdapter cardAdapter;

    private String actid;
    private String userid;
    /**
     * Always true here, so the request always shows its loading dialog.
     */
    private boolean isshow = true;
    /**
     * A row click indexes into this list by position, so it must hold the same order given to the
     * adapter through updateListView.
     */
    private List<ExchangeCardModel> mCardList;//卡列表
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        getDataFromPrePageAndSp();
        initView();
        getCouponList2View();
        setEvents();
    }

    private void getDataFromPrePageAndSp() {
        actid = getIntent().getStringExtra("actid");
        userid = SpUtils.getString("userid");
    }

    private void getCouponList2View() {
        String couponListUrl = "http://www.app.example/mobile/game/actticket";
        JSONObject obj = new JSONObject();
        obj.put("actid", actid);
        obj.put("userid", userid);
        obj.put("version", "3.21");
        String param = obj.toJSONString();

        okHttpUtil.sendJsonStrByPostAsync(this, isshow, couponListUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(com.alibaba.fastjson.JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                // Only retcode "1" is handled; any other code leaves the empty view hidden and the
                // list blank, with no message.
                if ("1".equals(rsCode)) {
                    String result = jsonObject.getString("message");
                    mCardList = JSONArray.parseArray(result, ExchangeCardModel.class);
                    // A null or empty array shows the empty view and creates no adapter.
                    if (mCardList == null || mCardList.isEmpty()) {
                        rlay_nodata.setVisibility(View.VISIBLE);
                    } else {
                        cardAdapter = new ExchangeCardAdapter(CouponListActivity.this);
                        lv_card.setAdapter(cardAdapter);
                        cardAdapter.updateListView(mCardList);
                    }

                }
            }
        }, null);
    }

    private void initView() {
        tvTitle = (TextView) easyFind(R.id.tvTitle);
        tvTitle.setText("优惠券");//设置标题
        imgBack = (ImageView) easyFind(R.id.img_leftBtn);
        imgBack.setVisibility(View.VISIBLE);
        lv_card = (ListView) easyFind(R.id.lv_card);
        rlay_nodata = (RelativeLayout) easyFind(R.id.rlay_nodata);
    }

    private void setEvents() {
        imgBack.setOnClickListener(this);
        lv_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position is used directly as an index into mCardList, which matches because
                // the same list fed the adapter.
                ExchangeCardModel model=mCardList.get(position);
                Intent intent=new Intent();
                // The caller reads "ticketid", "money" and "action" from the returned intent.
                intent.putExtra("ticketid",model.getTicket());
                intent.putExtra("money",model.getMoney());
                intent.putExtra("action",model.getAction());
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_leftBtn:
                // Leaving by the back icon sets no result, so the caller gets the default
                // RESULT_CANCELED.
                finish();
                break;
        }
    }
}
