/*
 * Shows one order's details and lets the user delete it. onCreate binds the views, with the amount
 * and state containers hidden, and reads the order number from the intent. onResume then posts the
 * order number to the detail endpoint, so the screen reloads each time it returns to the
 * foreground. On a "1" retcode, initData2View fills the fields and picks the status image, prompt
 * and delete button from the order, activity and refund state codes. The static instance lets
 * other screens call refresh() while this page is alive, and a confirmed delete refreshes the
 * order list before finishing.
 */
package com.cyvonia.elove.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.OrderModel;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.widget.dialog.CustomDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 订单详情
 */
public class OrderDetailActivity254 extends Activity implements View.OnClickListener {

    private static final String TAG = "OrderDetailActivity254";

    private TextView tvTitle;
    private ImageView tvBack;
    /**
     * Assigned in onCreate and set back to null in onDestroy, so it is non-null only while a page
     * exists; other screens check it before calling refresh().
     */
    public static OrderDetailActivity254 instance;
    private TextView txt_money;
    private TextView txt_title;
    private TextView txt_stime;
    private TextView txt_adds;
    private TextView order_num;
    private TextView minContainer;
    private TextView seContainer;
    private TextView state_prompt;
    private ImageView pay_leaderimg;
    private LinearLayout ll_timer;
    private Button btn_order;
    private RelativeLayout rl_order_state;
    private LinearLayout ll_order_info;
    private TextView tv_shouldpay_total;
    private TextView tv_redbean_mounts;
    private TextView tv_pay_redbean;
    private TextView tv_needpay;
    private TextView end_state;
    private TextView tv_coupon;
    private TextView tv_name;
    private TextView tv_company;

    /**
     * Raw state codes from the latest detail response, compared only as strings; a field missing
     * from the response is null and matches no branch below.
     */
    private String orderstate;
    private String actState;
    private String refundstate;
    private final OkHttpUtil okHttpUtil = OkHttpUtil.getInstance();
    /**
     * Key for both the detail and delete requests, also shown in order_num; null if the intent
     * carries no "ordernum" extra.
     */
    private String orderNum;
    private Timer timer  = new Timer();

    private int time;
    private TimerTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_detail254);
        // Published before any data loads, so a refresh() call from another screen can arrive
        // while the first request is still pending.
        instance=this;
        initView();
        // The first request is sent from onResume, which runs after onCreate, so orderNum is
        // already set when initData2View reads it.
        getDataFromPre();
        initEvent();
    }

    private void getDataFromPre() {
        orderNum=getIntent().getStringExtra("ordernum");
    }

    private void initEvent() {
        tvBack.setOnClickListener(this);
    }
    /**
     * Posts the order number and version as JSON, then renders the parsed OrderModel on success;
     * called from onResume and refresh(), and each call resets texts but not every visibility.
     */
    private void initData2View() {
        String detailInfoUrl = "https://www.order-service.example/mobile/returntrade";
        JSONObject obj = new JSONObject();
        obj.put("ordernum",orderNum);
        obj.put("version","3.21");
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, true, detailInfoUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");

                // Any other retcode is ignored, so on a first load the order containers stay
                // hidden.
                if ("1".equals(rsCode)) {
                    String result = jsonObject.getString("message");
                    Log.d(TAG, "onResponse: "+result);
                    // The "message" field holds the order as a JSON string, so it is parsed a
                    // second time into OrderModel.
                    final OrderModel model = JSONObject.parseObject(result, OrderModel.class);
                    orderstate=model.getOrder_state();
                    actState=model.getAct_state();
                    refundstate=model.getRefund_state();

                    // The amount is the yuan string, the fee and the unit string joined; for fee
                    // "100" that is yuan + "100" + pay_unit, while tv_needpay shows realfee
                    // instead.
                    txt_money.setText(getString(R.string.yuan) + model.getFee() + getString(R.string.pay_unit));
                    txt_title.setText(model.getTitle());
                    txt_stime.setText(model.getActstart());
                    txt_adds.setText(model.getAddress());
                    order_num.setText(orderNum);
                    tv_shouldpay_total.setText(getString(R.string.yuan)+model.getFee());
                    // The red beans used are shown as a deduction, e.g. payredbean 5 gives "-5个".
                    tv_pay_redbean.setText("-"+model.getPayredbean()+"个");
                    tv_needpay.setText(getString(R.string.yuan)+model.getRealfee());
                    // Reveals the containers that initView hid, only once a successful response
                    // has filled them.
                    rl_order_state.setVisibility(View.VISIBLE);
                    ll_order_info.setVisibility(View.VISIBLE);
                    // Empty contact fields show the "未填" placeholder rather than a blank line.
                    if(JqStrUtil.isEmpty(model.getRemarknm())){
                        tv_name.setText("未填");
                    }else {
                        tv_name.setText(model.getRemarknm());
                    }

                    if(JqStrUtil.isEmpty(model.getRemarkep())){
                        tv_company.setText("未填");
                    }else {
                        tv_company.setText(model.getRemarkep());
                    }
                    // No ticket id shows "无"; with a ticket, type "1" shows "全票", and any other
                    // type shows the amount, e.g. ticketmoney 20 gives "￥20".
                    if(JqStrUtil.isEmpty(model.getTicketid())){
                        tv_coupon.setText("无");
                    }else {
                        if("1".equals(model.getTickettype())){
                            tv_coupon.setText("全票");
                        }else {
                            tv_coupon.setText("￥"+model.getTicketmoney());
                        }

                    }

                    // Order state "2" takes this branch: the activity state sets the progress
                    // image and prompt first, then a refund state of "1" or "2" overrides them
                    // with end_state.
                    if ("2".equals(orderstate)){
                        // Activity state "1" hides the button, so this state offers no delete
                        // action.
                        if ("1".equals(actState)){
                            pay_leaderimg.setImageResource(R.drawable.pay_second);
                            ll_timer.setVisibility(View.GONE);
                            state_prompt.setText(R.string.pay_success_waitcheck);
                            btn_order.setVisibility(View.GONE);

                        }
                        else if ("2".equals(actState)){
                            pay_leaderimg.setImageResource(R.drawable.pay_third);
                            ll_timer.setVisibility(View.GONE);
                            state_prompt.setText(R.string.pay_success_attend);
                            btn_order.setText(R.string.del_order);
                            btn_order.setBackgroundColor(getResources().getColor(R.color.gray));
                            btn_order.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    createdelOrderDialog();
                                }
                            });
                        }

                        // Views set GONE here or below, except btn_order, which the refund "2"
                        // branch shows again, are never made VISIBLE again in this class, so a
                        // later refresh cannot bring them back.

                        if ("1".equals(refundstate)){
                            // Refund state "1" replaces the progress image, timer and prompt with
                            // the 18sp end_state message and hides the button.
                            pay_leaderimg.setVisibility(View.GONE);
                            ll_timer.setVisibility(View.GONE);
                            state_prompt.setVisibility(View.GONE);
                            end_state.setVisibility(View.VISIBLE);
                            end_state.setText(R.string.pay_success_failconfirm);
                            end_state.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                            btn_order.setVisibility(View.GONE);
                        }
                        else if ("2".equals(refundstate)){
                            pay_leaderimg.setVisibility(View.GONE);
                            ll_timer.setVisibility(View.GONE);
                            state_prompt.setVisibility(View.GONE);
                            end_state.setVisibility(View.VISIBLE);
                            end_state.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                            // With refund_fee "50", end_state reads the payback text, then yuan,
                            // "50" and the unit; an empty fee falls back to the payback text plus
                            // "成功".
                            if (!JqStrUtil.isEmpty(model.getRefund_fee())){
                                end_state.setText(getString(R.string.pay_success_payback)+getString(R.string.yuan)+model.getRefund_fee()+getString(R.string.pay_unit));
                            }
                            else {
                                end_state.setText(getString(R.string.pay_success_payback)+"成功");
                            }

                            btn_order.setBackgroundColor(getResources().getColor(R.color.gray));
                            btn_order.setText(R.string.del_order);
                            // The button is made visible again here because the activity state "1"
                            // branch may have hidden it.
                            btn_order.setVisibility(View.VISIBLE);
                            btn_order.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    createdelOrderDialog();
                                }
                            });
                        }

                    }
                    else {
                        // Every order state other than "2" is shown as ended: progress views
                        // hidden, end_state shown, and the button turned into a delete action.
                        state_prompt.setVisibility(View.GONE);
                        ll_timer.setVisibility(View.GONE);
                        pay_leaderimg.setVisibility(View.GONE);
                        end_state.setVisibility(View.VISIBLE);
                        btn_order.setText(R.string.del_order);
                        btn_order.setBackground(getResources().getDrawable(R.drawable.solid_gray_radius5));
                        btn_order.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                createdelOrderDialog();
                            }
                        });
                        // Only "3" shows the cancelled text; "4" and any other code share the
                        // timeout text.
                        if ("4".equals(orderstate)){
                            end_state.setText(R.string.order_already_timeout);
                        }
                        else if ("3".equals(orderstate)){
                            end_state.setText(R.string.order_already_cancel);
                        }
                        else {
                            end_state.setText(R.string.order_already_timeout);
                        }
                    }
                }
            }
        }, null);

    }


    /**
     * Asks for confirmation; on confirm it posts the delete, and only a "1" retcode dismisses the
     * dialog and closes this page.
     */
    private void createdelOrderDialog() {
        CustomDialog.Builder builder  = new CustomDialog.Builder(this);

        builder.setTitle(getString(R.string.order_manage));
        builder.setMessage(getString(R.string.makesure_delorder));

        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog,int which) {

                String delUrl = "https://www.order-service.example/mobile/deleteorder";
                JSONObject obj = new JSONObject();
                // The delete request sends the order number under "orderNum".
                obj.put("orderNum",orderNum);
                obj.put("version","3.21");
                String param = obj.toJSONString();
                okHttpUtil.sendJsonStrByPostAsync(OrderDetailActivity254.this, false, delUrl, param, new OkHttpUtil.OnGetJsonObject() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        String rsCode = jsonObject.getString("retcode");
                        // On any other retcode the dialog stays open and the page remains.
                        if ("1".equals(rsCode)) {
                            if(OrderManagementActivity.instance!=null){
                                // Reloads the order list first so the deleted order is gone when
                                // the user returns to it.
                                OrderManagementActivity.instance.refresh();
                            }
                            dialog.dismiss();
                            finish();
                        }
                    }
                },null);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }



    /**
     * Binds every view used elsewhere; initData2View dereferences these without null checks, so an
     * id missing from the layout would fail there.
     */
    private void initView() {
        tvBack = findViewById(R.id.img_leftBtn);
        pay_leaderimg=findViewById(R.id.pay_leaderimg);
        tvTitle=findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.order_info));
        tvBack.setVisibility(View.VISIBLE);
        txt_money=findViewById(R.id.txt_money);
        txt_title=findViewById(R.id.txt_title);
        txt_stime=findViewById(R.id.txt_stime);
        txt_adds=findViewById(R.id.txt_adds);
        order_num=findViewById(R.id.order_num);
        minContainer=findViewById(R.id.minContainer);
        seContainer=findViewById(R.id.seContainer);
        state_prompt=findViewById(R.id.state_prompt);
        tv_shouldpay_total=findViewById(R.id.tv_shouldpay_total);
        tv_redbean_mounts=findViewById(R.id.tv_redbean_mounts);
        tv_pay_redbean=findViewById(R.id.tv_pay_redbean);
        tv_needpay=findViewById(R.id.tv_needpay);
        end_state=findViewById(R.id.end_state);
        ll_timer=findViewById(R.id.ll_timer);
        ll_order_info=findViewById(R.id.ll_order_info);
        rl_order_state=findViewById(R.id.rl_order_state);
        btn_order=findViewById(R.id.btn_order);
        tv_coupon=findViewById(R.id.tv_coupon);
        tv_name=findViewById(R.id.tv_name);
        tv_company=findViewById(R.id.tv_company);
        // Kept hidden until the first successful detail response reveals them.
        rl_order_state.setVisibility(View.GONE);
        ll_order_info.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_leftBtn:
                // Back reloads the order list, if it exists, so state changes seen here show
                // there.
                if(OrderManagementActivity.instance!=null){
                    OrderManagementActivity.instance.refresh();
                }
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not only the first, and asks the activity detail screen to
        // refresh if one is alive.
        initData2View();
        if(EActDetailActivity2_0_3.instance!=null){
            EActDetailActivity2_0_3.instance.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so other screens stop calling into a destroyed page.
        if(instance!=null){
            instance=null;
        }
    }


    /**
     * Entry point for other screens; performs the same reload as onResume.
     */
    public void refresh(){
        initData2View();
    }
}
