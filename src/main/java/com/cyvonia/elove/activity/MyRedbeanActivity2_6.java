/*
 * Shows the user's wallet screen, which has two tabs: a paged list of 元宝 (red bean) consumption
 * with summary totals, and a list of exchange cards. User id, avatar and nickname are read from
 * SpUtils first, and the requests and header views then use them. initData2View fills the
 * consumption tab and is shared by the first load, pull-to-refresh and load-more. These three
 * communicate only through the page, isshow and mAddList fields, and the response callbacks roll
 * page back when a request fails. The card list is requested once in onCreate, tab clicks only
 * toggle visibility and highlight colours, and a redeem code entered in et_code is posted
 * separately.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.ConsumeRedbeanAdapter26;
import com.cyvonia.elove.adapter.ExchangeCardAdapter;
import com.cyvonia.elove.common.JqBaseActivity;
import com.cyvonia.elove.entity.ConsumeRedbeanModel;
import com.cyvonia.elove.entity.ExchangeCardModel;
import com.cyvonia.elove.util.EasyGlide;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyRedbeanActivity2_6 extends JqBaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    private TextView tvTitle, tvRight, tv_myNikeName, tv_total_redbean, tv_today, tv_sure, tv_my_redbean, tv_my_card;
    private ImageView imgBack, iv_headPhoto;
    private PullToRefreshLayout refresh_view;
    private ListView lv_red_bean, lv_card;
    private LinearLayout ll_my_redbean, ll_my_card, ll_red_bean, ll_card;
    private View line_my_redbean, line_my_card;

    /**
     * mList holds only the page most recently returned. mAddList accumulates every page loaded
     * since the last refresh and is what the adapter is given.
     */
    private List<ConsumeRedbeanModel> mList, mAddList;
    private List<ExchangeCardModel> mCardList, mCardAddList;
    private ConsumeRedbeanAdapter26 adapter;
    private ExchangeCardAdapter cardAdapter;
    private String userId, avatar, nikename;
    private RelativeLayout rlay_nodata;
    /**
     * page is 1-based and sent as pageindex. onLoadMore increments it before requesting, and the
     * callbacks decrement it again when that request fails.
     */
    private int page = 1, pagesize = 10;
    /**
     * Passed as the second argument of the consumption request. It stays true only for the first
     * load, because refresh and load-more set it to false.
     */
    private boolean isshow = true;
    private EditText et_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_redbean_activity2_6);
        // getDataFromSp must run before initView, which shows nikename and avatar, and before both
        // requests, which send userId. initListViewNeed must run before initData2View, whose
        // callback uses adapter and mAddList.
        getDataFromSp();
        initView();
        initListViewNeed();
        initData2View();
        // Both requests are started without waiting on each other. The card request is not
        // repeated on refresh.
        initCardData2View();
        setEvents();
    }

    private void initListViewNeed() {
        adapter = new ConsumeRedbeanAdapter26(this);
        lv_red_bean.setAdapter(adapter);
        // Created here and replaced, not cleared, by onRefresh. Load-more responses are appended
        // to it.
        mAddList = new ArrayList<>();
    }

    private void getDataFromSp() {
        userId = SpUtils.getString("userid");
        avatar = SpUtils.getString("avatar");
        nikename = SpUtils.getString("nikename");
    }

    private void setEvents() {
        tvRight.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        ll_my_redbean.setOnClickListener(this);
        ll_my_card.setOnClickListener(this);
        refresh_view.setOnRefreshListener(this);
    }

    private void initView() {
        tvTitle = (TextView) easyFind(R.id.tvTitle);
        tvTitle.setText("我的钱包");
        imgBack = (ImageView) easyFind(R.id.img_leftBtn);
        imgBack.setVisibility(View.VISIBLE);

        tvRight = (TextView) easyFind(R.id.tvMore);
        tvRight.setText("奖励规则");
        tvRight.setVisibility(View.VISIBLE);

        tv_myNikeName = (TextView) easyFind(R.id.tv_myNikeName);
        iv_headPhoto = (ImageView) easyFind(R.id.iv_headPhoto);

        tv_total_redbean = (TextView) easyFind(R.id.tv_total_redbean);
        tv_today = (TextView) easyFind(R.id.tv_today);

        tv_sure = (TextView) easyFind(R.id.tv_sure);
        et_code = (EditText) easyFind(R.id.et_code);

        refresh_view = (PullToRefreshLayout) easyFind(R.id.refresh_view);
        lv_red_bean = (ListView) easyFind(R.id.lv_red_bean);
        ll_red_bean = (LinearLayout) easyFind(R.id.ll_red_bean);

        tv_my_redbean = (TextView) easyFind(R.id.tv_my_redbean);
        ll_my_redbean = (LinearLayout) easyFind(R.id.ll_my_redbean);
        line_my_redbean = easyFind(R.id.line_my_redbean);


        ll_my_card = (LinearLayout) easyFind(R.id.ll_my_card);
        ll_card = (LinearLayout) easyFind(R.id.ll_card);
        tv_my_card = (TextView) easyFind(R.id.tv_my_card);
        line_my_card = easyFind(R.id.line_my_card);

        lv_card = (ListView) easyFind(R.id.lv_card);

        rlay_nodata = (RelativeLayout) easyFind(R.id.rlay_nodata);

        tv_myNikeName.setText(nikename);
        // Loads the stored avatar into the header as a circular image.
        EasyGlide.getInstance().showImageCircle(avatar, iv_headPhoto);
    }

    // 拿到用户的信息，获取用户的元宝消费
    private void initData2View() {
        String redbeanListUrl = "http://www.app-service.example/mobile/wallet/consumerlistnew";
        // Request body is userid, version, pageindex and pagesize. For example, the second
        // load-more sends pageindex 3 and pagesize 10.
        JSONObject obj = new JSONObject();
        obj.put("userid", userId);
        obj.put("version", "3.21");
        obj.put("pageindex", page);
        obj.put("pagesize", pagesize);
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, isshow,  redbeanListUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String explanation = jsonObject.getString("explanation");
                String details = jsonObject.getString("message");
                // Only retcode "1" counts as success. The message field is itself a JSON string,
                // so it is parsed a second time to reach beannum, todayredbean and consumerlist.
                if ("1".equals(rsCode)) {
                    JSONObject rsObj = JSON.parseObject(details);
                    String beannum = rsObj.getString("beannum");
                    String todayredbean = rsObj.getString("todayredbean");
                    String redbeanlistStr = rsObj.getString("consumerlist");
                    tv_total_redbean.setText(beannum + "元宝");
                    tv_today.setText("今日获得" + todayredbean + "元宝");

                    mList = JSONArray.parseArray(redbeanlistStr, ConsumeRedbeanModel.class);
                    // Pages are appended in arrival order. Two full pages of 10 followed by a page
                    // of 4 leave 24 rows in mAddList.
                    mAddList.addAll(mList);

                    // An empty page still refreshes the adapter with the accumulated rows and ends
                    // loading with loadmoreFinish(2). A non-empty page calls refreshFinish(0),
                    // whichever gesture started the request.
                    if (mList.isEmpty()) {
                        // 没有更多数据
                        adapter.updateListView(mAddList);
                        refresh_view.loadmoreFinish(2);
                    } else {
                        adapter.updateListView(mAddList);
                        refresh_view.refreshFinish(0);
                    }
                }else{
                    JqStrUtil.showToast(MyRedbeanActivity2_6.this, explanation);
                    // On a server-reported error the explanation is shown and the page counter is
                    // stepped back, so the next load-more asks for the same page again.
                    if (page > 1) page--;
                    refresh_view.refreshFinish(1);
                }

            }
        }, new OkHttpUtil.OnUnGetJsonObject() {
            @Override
            public void onResponse() {
                // Called when no JSON response is obtained. On page 1 it only ends the refresh. On
                // a later page it undoes the onLoadMore increment, so a failed page 3 returns the
                // counter to 2.
                if (page == 1) {
                    refresh_view.refreshFinish(1);
                } else {
                    page--;
                    refresh_view.loadmoreFinish(1);
                }
            }
        });
    }

    private void initCardData2View() {
        String cardUrl = "http://www.app-service.example/mobile/game/myticket";
        JSONObject obj = new JSONObject();
        obj.put("userid", userId);
        obj.put("version", "3.21");
        String param = obj.toJSONString();
        // Uses false as the show flag and passes no failure callback, so a failed card request
        // leaves the tab unchanged. No paging parameters are sent.
        okHttpUtil.sendJsonStrByPostAsync(this, false,  cardUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                if ("1".equals(rsCode)) {
                    String result = jsonObject.getString("message");
                    mCardList = JSONArray.parseArray(result, ExchangeCardModel.class);
                    // 显示页面
                    if (mCardList.isEmpty()){
                        rlay_nodata.setVisibility(View.VISIBLE);
                    }else{
                        cardAdapter = new ExchangeCardAdapter(MyRedbeanActivity2_6.this);
                        lv_card.setAdapter(cardAdapter);
                        cardAdapter.updateListView(mCardList);
                    }
                }
            }
        }, null);
    }

    /**
     * Highlights the consumption tab label and underline in colorPrimary, and resets the card tab
     * to blackFont on default_background. Only ll_red_bean is left visible.
     */
    private void clickRedbean() {
        tv_my_card.setTextColor(getResources().getColor(R.color.blackFont));
        line_my_card.setBackgroundColor(getResources().getColor(R.color.default_background));

        tv_my_redbean.setTextColor(getResources().getColor(R.color.colorPrimary));
        line_my_redbean.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        ll_red_bean.setVisibility(View.VISIBLE);
        ll_card.setVisibility(View.GONE);
    }

    /**
     * Mirror of clickRedbean: the card tab is highlighted and ll_card is shown.
     */
    private void clickExchangeCard() {
        tv_my_redbean.setTextColor(getResources().getColor(R.color.blackFont));
        line_my_redbean.setBackgroundColor(getResources().getColor(R.color.default_background));

        tv_my_card.setTextColor(getResources().getColor(R.color.colorPrimary));
        line_my_card.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        ll_card.setVisibility(View.VISIBLE);
        ll_red_bean.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id. The ids match the five views registered in setEvents.
        switch (view.getId()) {
            case R.id.img_leftBtn: {
                finish();
                break;
            }
            case R.id.tvMore: {
                startRewardRuleActivity();
                break;
            }
            case R.id.ll_my_redbean: {
                clickRedbean();
                break;
            }
            case R.id.ll_my_card: {
                clickExchangeCard();
                break;
            }
            case R.id.tv_sure: {
                submitExchangeCode();
                break;
            }
            default:
                break;
        }
    }

    private void submitExchangeCode() {
        String submitCode = "http://www.app-service.example/mobile/game/gamecode";
        // The code is trimmed first, so whitespace-only input is rejected as empty. Only input
        // that passes both JqStrUtil checks is posted.
        String code = et_code.getText().toString().trim();
        if (JqStrUtil.isEmpty(code)) {
            JqStrUtil.showToast(this, "请先输入兑换码");
        } else if (!JqStrUtil.isNikeName(code)) {
            JqStrUtil.showToast(this, "请输入合法的兑换码");
        } else {
            JSONObject obj = new JSONObject();
            obj.put("userid", userId);
            obj.put("code", code);
            String param = obj.toJSONString();

            okHttpUtil.sendJsonStrByPostAsync(this, true, submitCode, param, new OkHttpUtil.OnGetJsonObject() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    String rsCode = jsonObject.getString("retcode");
                    // On retcode "1" the input is cleared and a confirmation is shown. Other codes
                    // produce no message here.
                    if ("1".equals(rsCode)) {
                        et_code.setText("");
                        JqStrUtil.showToast(MyRedbeanActivity2_6.this, "提交成功，客服将在1个工作日内审核完成");
                    }
                }
            }, null);
        }
    }

    private void startRewardRuleActivity() {
        // Opens CommonH5Activity with only a title extra.
        Intent intent = new Intent(this, CommonH5Activity.class);
        intent.putExtra("title", "奖励规则");
        startActivity(intent);
    }

    /**
     * 下拉刷新
     * @param pullToRefreshLayout
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Dropping the accumulated rows makes the page-1 response replace the list instead of
        // appending to it.
        mAddList = new ArrayList<>();
        isshow = false;
        page = 1;
        initData2View();
    }

    /**
     * 上拉加载更多
     * @param pullToRefreshLayout
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isshow = false;
        // The page is advanced before the request. The failure paths in initData2View step it
        // back.
        page++;
        initData2View();
    }
}
