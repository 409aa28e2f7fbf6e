/*
 * Lets the user pick a recharge amount from a server-supplied list and pay for it through Alipay
 * or WeChat Pay. onCreate reads the user id from preferences and then requests the amount list and
 * balance; the preselected or tapped grid cell stores its money and wealtype in fields. Tapping
 * pay submits those fields to get an order number (walletnum), and payMoney routes it to the
 * chosen channel, which first fetches server-side signing data before handing off to the payment
 * SDK. The Alipay result comes back from a worker thread through mHandler, which on success
 * refreshes or opens the bean record screens and then closes this one. A static instance field
 * exposes the live activity to other screens and is cleared in onDestroy.
 */
package com.cyvonia.elove.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.RechargeAdapter;
import com.cyvonia.elove.entity.RechargeModel;
import com.cyvonia.elove.entity.WeChatPaySignModel;
import com.cyvonia.elove.util.AliPayResult;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.widget.GridSpacingItemDecoration;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

public class PayForRedbeanActivity extends Activity implements OnClickListener {

    private static final String TAG = "PayForRedbeanActivity";
    /**
     * Static handle on the running screen: set in onCreate and nulled in onDestroy, so it is
     * non-null only while this activity exists.
     */
    public static PayForRedbeanActivity instance;
    private String userid;
    private TextView tvTitle, tv_exchange, tv_pay, tv_remainder;
    private ImageView imgLeft, iv_radio_ali, iv_radio_wechat;
    private RelativeLayout rl_pay_redbean, rl_wechatpay;

    private RecyclerView rv_recharge_view;
    /**
     * Options parsed from the server's amountlist; each item's ischeck flag marks the current
     * choice, and the adapter draws from that flag.
     */
    private List<RechargeModel> rechargelist;
    private RechargeAdapter adapter;
    private RecyclerView.LayoutManager mgr;

    /**
     * Order number returned by the submit call; it is assigned before payMoney runs, and both
     * channels send it as ordernum.
     */
    private String walletnum;

    /**
     * The what code on messages that carry the Alipay result map from the worker thread to
     * mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final String PAY_OK = "9000"; // 成功
    private static final String PAY_WAIT_CONFIRM = "8000"; // 待确认
    private static final String PAY_FAILED = "4000"; // 失败
    private static final String PAY_CANCLE = "6001"; // 取消
    private static final String PAY_NET_ERR = "6002"; // 网络错误
    private final String ALI_PAY = "alipay";
    private final String WECHAT_PAY = "wechatpay";
    /**
     * Selected channel, switched only by the two radio rows; payMoney dispatches on it, and it
     * starts as Alipay.
     */
    private String payType = ALI_PAY;

    /**
     * Amount of the selected option; it stays 0 until an option is chosen, and commitRecharge
     * refuses to submit while it is 0.
     */
    private int money;
    private String wealtype;

    private final OkHttpUtil okHttpUtil = OkHttpUtil.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pay_for_redbean);
        // Set first, so other screens can reach this activity even while the async load below is
        // still pending.
        instance = this;
        initView();
        // Must run before setDataIntoView, because that request body includes userid.
        getDataFromSp();
        setDataIntoView();
        setEvents();
    }

    private void getDataFromSp() {
        userid = SpUtils.getString("userid");
    }

    private void setEvents() {
        imgLeft.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        rl_wechatpay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when WeChat is already selected; otherwise swaps both radio images
                // and the payType field together, so the icons always match the channel used.
                if (!WECHAT_PAY.equals(payType)) {
                    iv_radio_ali.setImageResource(R.drawable.img_radio_unchecked);
                    iv_radio_wechat.setImageResource(R.drawable.img_radio_checked);
                    payType = WECHAT_PAY;
                }
            }
        });

        rl_pay_redbean.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as above, in the opposite direction, for Alipay.
                if (!ALI_PAY.equals(payType)) {
                    iv_radio_ali.setImageResource(R.drawable.img_radio_checked);
                    iv_radio_wechat.setImageResource(R.drawable.img_radio_unchecked);
                    payType = ALI_PAY;
                }
            }
        });
    }

    /* 控件的初始化 */
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("选择充值金额");
        imgLeft = (ImageView) findViewById(R.id.img_leftBtn);
        iv_radio_ali = (ImageView) findViewById(R.id.iv_radio_ali);
        iv_radio_wechat = (ImageView) findViewById(R.id.iv_radio_wechat);
        imgLeft.setVisibility(View.VISIBLE);
        tv_exchange = (TextView) findViewById(R.id.tv_exchange);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_remainder = (TextView) findViewById(R.id.tv_remainder);
        rl_pay_redbean = (RelativeLayout) findViewById(R.id.rl_pay_redbean);
        rl_wechatpay = (RelativeLayout) findViewById(R.id.rl_wechatpay);
        rv_recharge_view = (RecyclerView) findViewById(R.id.rv_recharge_view);
    }

    private void setDataIntoView() {
        String rechargeUrl = "https://www.lovematch.example/mobile/wallet/rechargeable";
        JSONObject obj = new JSONObject();
        obj.put("userid", userid);
        obj.put("version", "3.21");
        String param = obj.toJSONString();

        okHttpUtil.sendJsonStrByPostAsync(this, true, rechargeUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String explanation = jsonObject.getString("explanation");
                String amountlistStr = jsonObject.getString("amountlist");
                String remainder = jsonObject.getString("remainder");

                // The balance label is set before retcode is checked, so it updates even on a
                // failed response; a missing remainder shows 0.
                tv_remainder.setText(remainder == null ? "元宝余额:0" : "元宝余额:" + remainder);

                // Only retcode "1" counts as success; any other code shows the server's
                // explanation text as a toast.
                if ("1".equals(rsCode)) {
                    rechargelist = JSON.parseArray(amountlistStr, RechargeModel.class);
                    if (rechargelist != null && rechargelist.size() > 0) {
                        // Preselects the first option before the adapter is built, so the first
                        // cell renders as checked and money is non-zero without a tap.
                        setFirstCheckInList();

                        mgr = new GridLayoutManager(PayForRedbeanActivity.this, 3);
                        mgr.setAutoMeasureEnabled(true);
                        rv_recharge_view.setLayoutManager(mgr);

                        // Three columns with 18 spacing and no outer edge spacing; the decoration
                        // is added each time a successful response arrives.
                        rv_recharge_view.addItemDecoration(
                                new GridSpacingItemDecoration(3, 18, false));

                        adapter = new RechargeAdapter(PayForRedbeanActivity.this, rechargelist);
                        rv_recharge_view.setAdapter(adapter);

                        // Must come after the adapter is created, since setAdapterClick registers
                        // its listener on adapter.
                        setAdapterClick();
                    } else {
                        JqStrUtil.showToast(PayForRedbeanActivity.this, "未获取到数据");
                    }
                } else {
                    JqStrUtil.showToast(PayForRedbeanActivity.this, explanation);
                }
            }
        }, null);
    }

    /**
     * Makes the first option the default: it copies money, wealtype and name into the fields and
     * label and flags the option checked. Removing and re-adding the same object at index 0 leaves
     * the list order unchanged. The caller has already checked that the list is non-empty, so
     * get(0) is in range.
     */
    private void setFirstCheckInList() {
        RechargeModel model = rechargelist.get(0);
        money = model.getMoney();
        wealtype = model.getWealtype();
        tv_exchange.setText(model.getName());
        model.setIscheck(true);
        rechargelist.remove(0);
        rechargelist.add(0, model);
    }

    /**
     * On a tap, copies the tapped option's money and wealtype into the fields, sets the label and
     * marks that option checked. It then clears the flag on every other option and asks the
     * adapter to redraw. Example: tapping position 2 of 6 sets items 0, 1, 3, 4 and 5 to
     * unchecked.
     */
    private void setAdapterClick() {
        adapter.setOnItemClickListener(new RechargeAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RechargeModel model = rechargelist.get(position);
                money = model.getMoney();
                wealtype = model.getWealtype();
                tv_exchange.setText(model.getName().trim());
                // Gives the tapped cell the selected background at once; notifyDataSetChanged
                // below then rebinds every cell from its ischeck flag.
                view.setBackground(getResources().getDrawable(R.drawable.item_recharge_bg_select));
                model.setIscheck(true);

                for (int i = 0; i < rechargelist.size(); i++) {
                    if (i != position)
                        rechargelist.get(i).setIscheck(false);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /* 按钮的点击事件监听 */
    public void onClick(View v) {
        // Only the back button and the pay button are routed here; the radio rows have their own
        // listeners.
        switch (v.getId()) {

            case R.id.img_leftBtn:
                finish();
                break;
            case R.id.tv_pay:
                commitRecharge();

                break;
        }
    }

    /**
     * 提交充值信息
     */
    private void commitRecharge() {
        // Guards against paying before any option has been loaded or picked, since money only
        // changes in setFirstCheckInList or on a tap.
        if (money == 0) {
            JqStrUtil.showToast(this, "请选择金额");
        } else {
            String rechargeUrl = "https://www.lovematch.example/mobile/wallet/submitmoney";
            JSONObject obj = new JSONObject();
            obj.put("userid", userid);
            obj.put("version", "3.21");
            obj.put("money", money);
            obj.put("wealtype", wealtype);
            String param = obj.toJSONString();

            okHttpUtil.sendJsonStrByPostAsync(this, true, rechargeUrl, param, new OkHttpUtil.OnGetJsonObject() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    String rsCode = jsonObject.getString("retcode");
                    String explanation = jsonObject.getString("explanation");
                    if ("1".equals(rsCode)) {
                        String result = jsonObject.getString("message");
                        // On success, the message field holds a JSON string that is parsed a
                        // second time to read walletnum.
                        JSONObject messageObj = JSONObject.parseObject(result);
                        walletnum = messageObj.getString("walletnum");
                        // Called only after walletnum is assigned, because both payment paths send
                        // it.
                        payMoney();
                    } else {
                        JqStrUtil.showToast(PayForRedbeanActivity.this, explanation);
                    }
                }
            }, null);
        }
    }

    /**
     * Sends the order to the channel in payType; the error toast is reached only if payType holds
     * neither constant.
     */
    private void payMoney() {
        if (ALI_PAY.equals(payType)) {
            aliPay();
        } else if (WECHAT_PAY.equals(payType)) {
            wechatPay();
        } else {
            JqStrUtil.showToast(this, getResources().getString(R.string.pay_error));
        }
    }

    /**
     * Asks the server for WeChat signing data for walletnum. Unlike the other requests here, it
     * passes false as the second argument to sendJsonStrByPostAsync.
     */
    private void wechatPay() {
        String getWechatUrl = "https://www.lovematch.example/mobile/wechatpay/returnsign";
        JSONObject obj = new JSONObject();
        obj.put("ordernum", walletnum);
        obj.put("version", "3.21");
        String param = obj.toJSONString();

        okHttpUtil.sendJsonStrByPostAsync(this, false, getWechatUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String explanation = jsonObject.getString("explanation");
                if ("1".equals(rsCode)) {
                    String result = jsonObject.getString("message");
                    // The message string is mapped onto WeChatPaySignModel, whose fields fill the
                    // PayReq in onPayWithWeChat.
                    WeChatPaySignModel model = JSON.parseObject(result, WeChatPaySignModel.class);
                    onPayWithWeChat(model);
                } else {
                    JqStrUtil.showToast(PayForRedbeanActivity.this, explanation);
                }
            }
        }, null);
    }

    /**
     * Registers the app with the WeChat SDK, copies the server-signed partner, prepay, nonce,
     * timestamp, package and sign values into a PayReq, and sends it to WeChat.
     */
    private void onPayWithWeChat(WeChatPaySignModel model) {
        IWXAPI mWxApi = WXAPIFactory.createWXAPI(this,
                "YOUR_WECHAT_APP_ID", true);
        mWxApi.registerApp("YOUR_WECHAT_APP_ID");
        PayReq req = new PayReq();

        if (mWxApi != null) {
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = model.getPartnerId();
            req.prepayId = model.getPrepayid();
            req.nonceStr = model.getNoncestr();
            req.timeStamp = model.getTimestamp();
            req.packageValue = model.getWechat_package();
            req.sign = model.getSign();
        }
        mWxApi.sendReq(req);
    }

    /**
     * Fetches a server-signed Alipay order string for walletnum, then runs the Alipay SDK with it.
     */
    private void aliPay() {
        String getAliSignUrl = "https://www.lovematch.example/mobile/alipay_order_sign";
        JSONObject obj = new JSONObject();
        obj.put("ordernum", walletnum);
        obj.put("version", "3.21");
        String param = obj.toJSONString();

        okHttpUtil.sendJsonStrByPostAsync(this, true, getAliSignUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String explanation = jsonObject.getString("explanation");
                if ("1".equals(rsCode)) {
                    final String signAlipay = jsonObject.getString("signAlipay");
                    // The blocking payV2 call runs on a new thread. Its result map is posted to
                    // mHandler, so the UI reacts on the thread that owns the handler.
                    Thread payT = new Thread() {
                        public void run() {
                            super.run();
                            PayTask alipay = new PayTask(PayForRedbeanActivity.this);
                            Map<String, String> result = alipay.payV2(signAlipay, true);
                            Message msg = mHandler.obtainMessage();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);

                        }
                    };
                    payT.start();
                } else {
                    JqStrUtil.showToast(PayForRedbeanActivity.this, explanation);
                }
            }
        }, null);
    }

    /**
     * Created without a Looper argument while the activity is constructed, so it handles messages
     * on that thread's looper. It turns the Alipay result map into a toast and, on success, into
     * navigation.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // The status is matched against the constants above; a status that matches
                    // none of them produces no feedback.
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, PAY_OK)) {
                        // 支付成功，刷新界面
                        JqStrUtil.showToast(PayForRedbeanActivity.this, getResources()
                                .getString(R.string.pay_success));

                        // After a successful payment, the record list is refreshed if it is open,
                        // or started if not. MyRedbeanActivity is refreshed if it is open, and
                        // then this screen closes.
                        if (RedbeanListActivity.instance != null) { // 元宝记录页已打开
                            RedbeanListActivity.instance.refresh();
                        } else { // 元宝记录页未打开
                            Intent intent = new Intent(PayForRedbeanActivity.this,
                                    RedbeanListActivity.class);
                            startActivity(intent);
                        }

                        if (MyRedbeanActivity.instance != null) {
                            MyRedbeanActivity.instance.refresh();
                        }

                        finish();

                    } else if (TextUtils.equals(resultStatus, PAY_CANCLE)) {
                        // 取消支付
                        JqStrUtil.showToast(PayForRedbeanActivity.this, getResources()
                                .getString(R.string.pay_cancel));
                    } else if (TextUtils.equals(resultStatus, PAY_FAILED)) {
                        // 支付失败
                        JqStrUtil.showToast(PayForRedbeanActivity.this, getResources()
                                .getString(R.string.pay_fail));

                    } else if (TextUtils.equals(resultStatus, PAY_NET_ERR)) {
                        // 网络异常
                        JqStrUtil.showToast(PayForRedbeanActivity.this, getResources()
                                .getString(R.string.pay_neterror));

                    } else if (TextUtils.equals(resultStatus, PAY_WAIT_CONFIRM)) {
                        // 待确认支付
                        JqStrUtil.showToast(PayForRedbeanActivity.this, getResources()
                                .getString(R.string.pay_wait_confirm));

                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Clears the static handle so other screens stop reaching a destroyed activity.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (instance != null) {
            instance = null;
        }
    }
}
