/*
 * Shows one order, looked up by the recid intent extra, and lets the user pick a payment method
 * and pay. onCreate reads the ids and then requests the order; on success the callback fills the
 * views, starts an expiry countdown and labels the pay button from the order state. Paying goes
 * ahead only for state "0". The Alipay path fetches a signed order string from the server, runs
 * the SDK payment on a background thread, and posts the result to AliPayHandler, whose success
 * listener closes the screen. The countdown also closes the screen when it reaches zero.
 */
package com.cyvonia.elove.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.BillDetaiBean;
import com.cyvonia.elove.util.AbDateUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.wxapi.AliPayHandler;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BillDetailActivity extends ABaseActivity {
    /**
     * Placed in msg.what so that mHandler can recognise the Alipay result message.
     */
    private static final int SDK_PAY_FLAG = 1;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_content)
    TextView tv_content;
    // 选中图片
    @BindView(R.id.iv_radio_wechat)
    ImageView iv_radio_wechat;
    @BindView(R.id.iv_radio_ali)
    ImageView iv_radio_ali;
    // 倒计时
    @BindView(R.id.ll_time)
    LinearLayout ll_time;
    @BindView(R.id.minContainer)
    TextView minContainer;
    @BindView(R.id.seContainer)
    TextView seContainer;

    @BindView(R.id.btn_pay)
    TextView btn_pay;

    /**
     * "1" selects Alipay and "2" selects WeChat. Only chooseAliPay and chooseWechat change it.
     */
    private String payType;

    private String userid, recid;
    private BillDetaiBean bean;
    private AliPayHandler mHandler;

    /**
     * Created along with the activity and cancelled in onDestroy. A cancelled Timer cannot
     * schedule tasks again.
     */
    private Timer timer = new Timer();
    private TimerTask task;
    /**
     * Seconds left before expiry. Each countdown tick decrements it once.
     */
    private int time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail,"订单详情", -1, MODE_BACK, HEIGHT_REDBG_WHITEFONT);
        initData();
        // Must run before loadData, because the request sends userid and recid.
        getDataFromPreAndSp();
        // The handler has to exist before any payment starts, since the pay thread posts its
        // result to it.
        setAliHandler();
        loadData();
    }

    private void initData() {
        payType = "1";//默认是阿里支付
    }

    private void getDataFromPreAndSp() {
        userid = SpUtils.getString("userid");
        recid = getIntent().getStringExtra("recid");
    }

    //支付宝回调处理
    private void setAliHandler() {
        mHandler = new AliPayHandler();
        mHandler.setListener(new AliPayHandler.PayResultListener() {
            @Override
            public void paySuccess() {
                BillDetailActivity.this.finish();
            }
        });
    }

    private void loadData() {
        String billDetailUrl = "http://api.server.example/mobile/billInfo";
        JSONObject obj = new JSONObject();
        obj.put("userid", userid);
        obj.put("recid", recid);
        obj.put("version", "3.21");
        String param = obj.toJSONString();

        okHttpUtil.sendJsonStrByPostAsync(this, true, billDetailUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                if ("1".equals(rsCode)) {
                    String result = jsonObject.getString("message");
                    // The callback continues with a null bean if the message cannot be parsed.
                    // Each of the three calls below checks for null on its own and closes the
                    // screen in that case.
                    bean = JSON.parseObject(result, BillDetaiBean.class);
                    setData2View();
                    setTimer();
                    setOrderBtnState();
                }
            }
        }, null);
    }

    private void setOrderBtnState() {
        // Maps the order state codes "0" to "5" to button labels. Any other value leaves the
        // layout's text unchanged.
        if (bean == null) {
            showToast("数据异常");
            finish();
            return;
        }
        String state = bean.getState();
        if ("0".equals(state)) {
            btn_pay.setText("确认支付");
        } else if ("1".equals(state)) {
            btn_pay.setText("支付完成");
        } else if ("2".equals(state)) {
            btn_pay.setText("订单异常");
        } else if ("3".equals(state)) {
            btn_pay.setText("订单关闭");
        } else if ("4".equals(state)) {
            btn_pay.setText("等待退款");
        } else if ("5".equals(state)) {
            btn_pay.setText("已退款");
        }
    }

    private void setData2View() {
        if (bean == null) {
            showToast("数据异常");
            finish();
            return;
        }
        tv_title.setText(bean.getTitle());
        tv_money.setText(String.format("￥%s", bean.getPrice()));
        tv_content.setText(bean.getBody());
    }

    private void setTimer() {
        if (bean == null) {
            showToast("数据异常");
            finish();
            return;
        }
        // Integer division truncates the expiry value to whole seconds. For example, 90500 becomes
        // 90.
        time = bean.getExtime() / 1000;
        // This check tests the raw value, not the result after division. An expiry of 500
        // therefore shows the countdown with time 0, and the first tick shows zero and finishes
        // the screen.
        if (bean.getExtime() <= 0){
            ll_time.setVisibility(View.GONE);
        }else {
            ll_time.setVisibility(View.VISIBLE);
            // The task is created only once, so a second call to setTimer cannot schedule a second
            // countdown.
            if (task == null){
                task = new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's own thread, so the views are updated
                        // through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Map<String, String> timeMap = AbDateUtil.secToTimeMap(time);
                                // At zero the tick shows the final value, stops its own task and
                                // closes the screen.
                                if (time <= 0) {
                                    minContainer.setText(timeMap.get("min"));
                                    seContainer.setText(timeMap.get("sec"));
                                    task.cancel();
                                    finish();
                                } else {
                                    minContainer.setText(timeMap.get("min"));
                                    seContainer.setText(timeMap.get("sec"));
                                }
                                // The decrement comes after the display. With time 90, the ticks
                                // show 90, 89, and so on down to 0, which arrives after about 90
                                // seconds.
                                time--;
                            }
                        });
                    }
                };
                // The first tick runs immediately and then once every 1000 ms.
                timer.schedule(task, 0, 1000);
            }
        }
    }

    /**
     * The two payment rows only change the selection. The footer starts the payment.
     */
    @OnClick({R.id.rl_wechatpay, R.id.rl_alipay,R.id.ll_footer})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.rl_wechatpay:
                chooseWechat();
                break;
            case R.id.rl_alipay:
                chooseAliPay();
                break;
            case R.id.ll_footer:
                pay();
                break;
            default:
                break;
        }
    }

    private void pay() {
        if (bean ==null){
            showToast("数据异常");
            return;
        }
        String state = bean.getState();
        // Only state "0" leads to payment. In every other state a footer click does nothing.
        if ("0".equals(state)){
            if ("1".equals(payType)) {
                aliPay();
            } else if ("2".equals(payType)) {
                wechatPay();
            }
        }
    }

    private void wechatPay() {
        showToast("敬请期待");

    }

    // 支付宝支付
    private void aliPay() {
        String getAliSignUrl = "http://api.server.example/mobile/alipayKey";
        JSONObject obj2 = new JSONObject();
        obj2.put("userid", userid);
        obj2.put("recid", recid);
        obj2.put("version", "3.21");
        String param2 = obj2.toJSONString();

        okHttpUtil.sendJsonStrByPostAsync(this, true, getAliSignUrl, param2, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String explanation = jsonObject.getString("explanation");
                if ("1".equals(rsCode)) {
                    final String signAlipay = jsonObject.getString("message");
                    // payV2 blocks until the Alipay flow ends, so it runs off the UI thread. Its
                    // true argument lets the SDK show its loading view. The result map reaches the
                    // main thread through mHandler.
                    Thread payThread = new Thread() {
                        public void run() {
                            super.run();
                            PayTask alipay = new PayTask(BillDetailActivity.this);
                            Map<String, String> result = alipay.payV2(signAlipay, true);
                            Message msg = mHandler.obtainMessage();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    payThread.start();
                } else {
                    // On failure, the server's explanation text is shown.
                    showToast(explanation);
                }

            }
        }, null);
    }

    private void chooseWechat() {
        // Returns early when this method is already selected, which skips redundant image updates.
        if ("2".equals(payType)) return;
        iv_radio_ali.setImageResource(R.drawable.img_radio_unchecked);
        iv_radio_wechat.setImageResource(R.drawable.img_radio_checked);
        payType = "2";
    }

    private void chooseAliPay() {
        if ("1".equals(payType)) return;
        iv_radio_ali.setImageResource(R.drawable.img_radio_checked);
        iv_radio_wechat.setImageResource(R.drawable.img_radio_unchecked);
        payType = "1";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so that they no longer update views or call finish after the
        // activity is destroyed.
        timer.cancel();
        if (task!= null){
            task.cancel();
        }

    }
}
