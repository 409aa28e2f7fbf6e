/*
 * Shows one order's details fetched from the server and switches the screen between pay, waiting,
 * enrolled, refunded, cancelled and timed-out layouts. onCreate binds the views and reads the
 * order number from the Intent. onResume and refresh send the detail request, and its callback
 * fills the views and picks a branch from orderstate, actState and refundstate. For an unpaid
 * order, setTimer runs a once-a-second countdown on a shared Timer; the task, the remaining time
 * and the destroyed flag are shared between the callback and the countdown. onDestroy sets the
 * flag and cancels the Timer.
 */
package com.cyvonia.elove.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.bumptech.glide.Glide;
import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.OrderModel;
import com.cyvonia.elove.util.AbDateUtil;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.widget.dialog.CustomDialog;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class OrderDetailActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "OrderDetailActivity";
    /**
     * Static handle set in onCreate and cleared in onDestroy, so code outside this screen can
     * reach refresh while it is alive; it is null before creation and after destruction.
     */
    public static OrderDetailActivity instance ;
    private ImageView tvBack,img_poster,pay_leaderimg;
    private TextView txt_money,txt_title,txt_stime,txt_adds,order_num,tv_shouldpay_total,end_state,state_prompt,tvTitle,tv_redbean_mounts,tv_pay_redbean,tv_needpay;
    private TextView minContainer,seContainer;
    private RelativeLayout rl_order_state ;
    private Button btn_order ;
    private String orderNum;
    private String orderstate;
    private String actState;
    private String refundstate;
    private final OkHttpUtil okHttpUtil = OkHttpUtil.getInstance();
    private LinearLayout ll_timer,ll_order_info ;
    /**
     * One Timer serves the whole screen and is cancelled in onDestroy; java.util.Timer rejects new
     * schedules once cancelled, which is why setTimer checks destroyed.
     */
    private Timer timer = new Timer(); // 使用定时器是为了执行倒计时功能
    /**
     * Holds at most one countdown task; null means none is scheduled, so setTimer never schedules
     * a second one.
     */
    private TimerTask task;
    private boolean destroyed;//页面已关闭
    /**
     * Reset to the server value on every detail response and decremented once per tick on the UI
     * thread.
     */
    private int time; // 从后台获取剩余的时间（秒）


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_detail);
        instance = this ;
        // Views are bound and the order panels hidden before any request can run, because the
        // first request is sent from onResume, which follows onCreate.
        initView();
        getDataFromPre();
        initEvent();
    }

    /**
     * Read under the key "orderNum"; the detail request sends it as "ordernum" and the delete
     * request as "orderNum".
     */
    private void getDataFromPre() {
        orderNum = getIntent().getStringExtra("orderNum");
    }

    /**
     * Only the back arrow gets a fixed listener here; btn_order gets its listener in each state
     * branch of the detail response.
     */
    private void initEvent() {
        tvBack.setOnClickListener(this);
    }

    /**
     * Posts the order number and version as a JSON string, and acts only when retcode is "1",
     * parsing "message" into an OrderModel. Any other retcode changes nothing, so on the first
     * load the panels stay hidden.
     */
    private void initData2View(){
        String detailInfoUrl = "https://www.shop.example/mobile/returntrade";
        final JSONObject obj = new JSONObject();
        obj.put("ordernum", orderNum);
        obj.put("version", "3.21");
        String param = obj.toJSONString();

        okHttpUtil.sendJsonStrByPostAsync(OrderDetailActivity.this, true, detailInfoUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                if ("1".equals(rsCode)){
                    String result = jsonObject.getString("message");
                    Log.d(TAG, "onResponse: " + result);
                    OrderModel model = JSONObject.parseObject(result,OrderModel.class);
                    orderstate = model.getOrder_state();
                    actState = model.getAct_state();
                    refundstate = model.getRefund_state();
                    // Stops a running countdown once the order has left state "1", for example
                    // after it was paid on the pay screen and this screen resumed. While the state
                    // stays "1", the task keeps running and setTimer only resets time.
                    if(task != null && !"1".equals(orderstate)){
                        task.cancel();
                        task = null;
                    }
                    // The top price shows the fee with currency prefix and unit, while the summary
                    // below shows fee, red beans used and realfee without the unit.
                    txt_money.setText(getString(R.string.yuan) + model.getFee() + getString(R.string.pay_unit));
                    txt_title.setText(model.getTitle());
                    txt_stime.setText(model.getActstart());
                    txt_adds.setText(model.getAddress());
                    order_num.setText(orderNum);
                    tv_shouldpay_total.setText(getString(R.string.yuan) + model.getFee());
                    tv_pay_redbean.setText("-" + model.getPayredbean() +"个");
                    tv_needpay.setText(getString(R.string.yuan) + model.getRealfee());
                    // Reveals the panels that initView hid, only after a successful parse.
                    rl_order_state.setVisibility(View.VISIBLE);
                    ll_order_info.setVisibility(View.VISIBLE);
                    // An empty poster URL loads the bundled default image instead of a remote one.
                    if(!JqStrUtil.isEmpty(model.getPost())){
                        Glide.with(OrderDetailActivity.this).load(model.getPost()).placeholder(R.drawable.order_default).into(img_poster);
                    }else{//显示默认图片
                        Glide.with(OrderDetailActivity.this).load(R.drawable.order_default).into(img_poster);
                    }
                    // The cast truncates ex_time, so a pending order whose value truncates to 0
                    // skips this branch and reaches the final else. There end_state keeps its
                    // layout text, because only states "3" and "4" set it.
                    if("1".equals(orderstate) && (int)model.getEx_time() != 0){ //待付款且倒计时不为0
                        // Runs on every successful response while payment is pending, resyncing
                        // time without creating a second task.
                        setTimer(model);
                        //待付款
                        pay_leaderimg.setImageResource(R.drawable.pay_first);
                        state_prompt.setText(getString(R.string.pay_first_prompt));
                        btn_order.setText(R.string.pay);
                        // The listener is replaced on each response; the pay screen receives the
                        // order number under "ordernum".
                        btn_order.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(OrderDetailActivity.this,WaitingAndSelectPayTypeActivity.class);
                                intent.putExtra("ordernum",orderNum);
                                startActivity(intent);
                            }
                        });
                    }else if("2".equals(orderstate)){
                        //待选择，报名成功
                        if("1".equals(actState)){//待选择
                            pay_leaderimg.setImageResource(R.drawable.pay_second);
                            ll_timer.setVisibility(View.GONE);
                            state_prompt.setText(R.string.pay_success_waitcheck);
                            btn_order.setVisibility(View.GONE);
                        }else if("2".equals(actState)){//报名成功
                            pay_leaderimg.setImageResource(R.drawable.pay_third);
                            ll_timer.setVisibility(View.GONE);
                            state_prompt.setText(R.string.pay_success_attend);
                            btn_order.setText(R.string.del_order);
                            btn_order.setBackgroundColor(getResources().getColor(R.color.gray));
                            btn_order.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    createdelOrderDialog();
                                }
                            });
                        }
                        // 已选择，已退款状态
                        if ("1".equals(refundstate)){
                            pay_leaderimg.setVisibility(View.GONE);
                            ll_timer.setVisibility(View.GONE);
                            state_prompt.setVisibility(View.GONE);
                            end_state.setVisibility(View.VISIBLE);
                            end_state.setText(R.string.pay_success_failconfirm);
                            end_state.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                            btn_order.setVisibility(View.GONE);
                        }else if("2".equals(refundstate)){
                            pay_leaderimg.setVisibility(View.GONE);
                            ll_timer.setVisibility(View.GONE);
                            state_prompt.setVisibility(View.GONE);
                            end_state.setVisibility(View.VISIBLE);
                            end_state.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                            // Without a refund_fee value the text falls back to a generic success
                            // message instead of an amount.
                            if(!JqStrUtil.isEmpty(model.getRefund_fee())){
                                end_state.setText(getString(R.string.pay_success_payback) + getString(R.string.yuan) + model.getRefund_fee() + getString(R.string.pay_unit));
                            }else {
                                end_state.setText(getString(R.string.pay_success_payback) + "成功");
                            }
                            btn_order.setBackgroundColor(getResources().getColor(R.color.gray));
                            btn_order.setText(R.string.del_order);
                            btn_order.setVisibility(View.VISIBLE);
                            btn_order.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    createdelOrderDialog();
                                }
                            });
                        }
                    }else{//已取消，已超时
                        state_prompt.setVisibility(View.GONE);
                        ll_timer.setVisibility(View.GONE);
                        pay_leaderimg.setVisibility(View.GONE);
                        end_state.setVisibility(View.VISIBLE);
                        btn_order.setText(R.string.del_order);
                        btn_order.setBackground(getResources().getDrawable(R.drawable.solid_gray_radius5));
                        btn_order.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                createdelOrderDialog();
                            }
                        });
                        if("4".equals(orderstate)){//已超时
                            end_state.setText(R.string.order_already_timeout);
                        }else if("3".equals(orderstate)) {//已取消
                            end_state.setText(R.string.order_already_cancel);
                        }
                    }
                }
            }
        },null) ;
    }

    /**
     * Builds a confirm dialog whose positive button posts a delete request. On retcode "1" it
     * refreshes the list screen if it is alive, dismisses the dialog and closes this screen. On
     * any other retcode the dialog stays open and nothing is shown.
     */
    private void createdelOrderDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(getString(R.string.order_manage));
        builder.setMessage(getString(R.string.makesure_delorder));
        builder.setPositiveButton(R.string.confirm,
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {
                        String delUrl = "https://www.shop.example/mobile/deleteorder";
                        final JSONObject obj = new JSONObject();
                        obj.put("orderNum", orderNum);
                        obj.put("version", "3.21");
                        String param = obj.toJSONString();
                        okHttpUtil.sendJsonStrByPostAsync(OrderDetailActivity.this, false, delUrl, param,
                                new OkHttpUtil.OnGetJsonObject() {
                                    @Override
                                    public void onResponse(JSONObject jsonObject) {
                                        String rsCode = jsonObject.getString("retcode");
                                        if ("1".equals(rsCode)) {
                                            // The list screen's static handle is null when that
                                            // screen is not alive, so the refresh is skipped then.
                                            if(OrderManagementActivity.instance != null){
                                                OrderManagementActivity.instance.refresh();
                                            }
                                            // The dialog is dismissed before finish so it is not
                                            // left attached to a closing window.
                                            dialog.dismiss();
                                            OrderDetailActivity.this.finish();
                                        }
                                    }
                                }, null);
                    }
                });
        builder.setNegativeButton(R.string.cancel,
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    private void setTimer(OrderModel model) {
        Log.d(TAG, "setTimer: " + "model.getTime" + model.getEx_time());
        // Assigned even when a task already runs, so a repeat response restarts the running
        // countdown from the server value.
        time =  (int)model.getEx_time();
        // 页面关闭后才返回的订单不再计时（timer 已在 onDestroy 中取消）
        if(task == null && !destroyed){
            task = new TimerTask() {
                public void run() {
                    // TimerTask.run executes on the Timer's background thread, so all view updates
                    // are posted to the UI thread.
                    runOnUiThread(new Runnable() {// UI thread
                        @Override
                        public void run() {
                            // Splits the remaining seconds into the "min" and "sec" entries shown
                            // in the two countdown fields.
                            Map<String, String> timeMap = AbDateUtil.secToTimeMap(time);

                            // With ex_time 2, ticks show 2 and then 1, and the third tick sees 0
                            // and switches to the timed-out layout about two seconds after
                            // scheduling. The task is cancelled but the field is not cleared, so a
                            // later state "1" response only resets time and does not schedule a
                            // new task.
                            if(time <= 0){ // 超时
                                minContainer.setText(timeMap.get("min"));
                                seContainer.setText(timeMap.get("sec"));
                                task.cancel();
                                state_prompt.setVisibility(View.GONE);
                                ll_timer.setVisibility(View.GONE);
                                pay_leaderimg.setVisibility(View.GONE);
                                end_state.setVisibility(View.VISIBLE);
                                btn_order.setText(R.string.del_order);
                                btn_order.setBackground(getResources().getDrawable(R.drawable.solid_gray_radius5));
                                btn_order.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        createdelOrderDialog();
                                    }
                                });
                                end_state.setText(R.string.order_already_timeout);
                            }else {
                                minContainer.setText(timeMap.get("min"));
                                seContainer.setText(timeMap.get("sec"));
                            }
                            // Decremented after display so the first tick shows the server value
                            // unchanged; on the expiry tick it still runs, leaving time at -1.
                            time--;
                        }
                    });
                }
            };
            // A zero delay gives an immediate first tick, then fixed-delay runs about 1000 ms
            // apart.
            timer.schedule(task, 0, 1000); // 每秒执行一次
        }

    }


    /**
     * Binds every view once and hides the order panels so no empty layout is shown before the
     * first successful response.
     */
    private void initView() {

        tvBack = (ImageView) findViewById(R.id.img_leftBtn);
        img_poster = (ImageView) findViewById(R.id.img_poster);
        pay_leaderimg = (ImageView) findViewById(R.id.pay_leaderimg);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.order_info));
        tvBack.setVisibility(View.VISIBLE);
        txt_money = (TextView) findViewById(R.id.txt_money);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_stime = (TextView) findViewById(R.id.txt_stime);
        txt_adds = (TextView) findViewById(R.id.txt_adds);
        order_num = (TextView) findViewById(R.id.order_num);
        minContainer = (TextView) findViewById(R.id.minContainer);
        seContainer = (TextView) findViewById(R.id.seContainer);
        state_prompt = (TextView) findViewById(R.id.state_prompt);
        tv_shouldpay_total = (TextView) findViewById(R.id.tv_shouldpay_total);
        tv_redbean_mounts = (TextView) findViewById(R.id.tv_redbean_mounts);
        tv_pay_redbean = (TextView) findViewById(R.id.tv_pay_redbean);
        tv_needpay = (TextView) findViewById(R.id.tv_needpay);
        end_state = (TextView) findViewById(R.id.end_state);
        ll_timer = (LinearLayout) findViewById(R.id.ll_timer);
        ll_order_info = (LinearLayout) findViewById(R.id.ll_order_info);
        rl_order_state = (RelativeLayout) findViewById(R.id.rl_order_state);
        btn_order = (Button) findViewById(R.id.btn_order);
        rl_order_state.setVisibility(View.GONE);
        ll_order_info.setVisibility(View.GONE);

    }

    /**
     * The back arrow asks the list screen to reload before closing, so a deleted or paid order
     * shows its new state there; other view ids are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_leftBtn:
                if(OrderManagementActivity.instance != null){
                    OrderManagementActivity.instance.refresh();
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The order is refetched on every resume, for example after returning from the pay screen,
        // which lets the callback stop a countdown for an order that is now paid.
        initData2View() ;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before the Timer is cancelled, so a late detail response skips scheduling instead of
        // hitting the cancelled Timer.
        destroyed = true;
        timer.cancel();

        if(instance != null){
            instance =null;
        }
    }

    /**
     * Public entry that sends the same detail request as onResume, for code holding the static
     * instance.
     */
    public void refresh(){
        initData2View();
    }



}
