/*
 * Shows an order awaiting payment, counts down its expiry, and lets the user pay for it by Alipay,
 * WeChat or a full red-bean deduction. onCreate finds the views, reads the order number from the
 * Intent and fetches the order from the server; the reply fills the views, picks the pay type and
 * starts a one-second Timer countdown. The pay button dispatches on the payType field to one of
 * three server requests; each sends the order number. The Alipay result comes back through
 * mHandler on the main thread. onDestroy stops the timer and sets a flag so that a late order
 * reply starts no new countdown.
 */
package com.cyvonia.elove.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.OrderModel;
import com.cyvonia.elove.entity.WeChatPaySignModel;
import com.cyvonia.elove.util.AbDateUtil;
import com.cyvonia.elove.util.AliPayResult;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 待付款界面
 */
public class WaitingAndSelectPayTypeActivity extends Activity{
    private static final String TAG = "WaitingAndSelectPayType";
    /**
     * Points at the live screen from onCreate until onDestroy clears it, so code holding only the
     * class can reach the running instance.
     */
    public static WaitingAndSelectPayTypeActivity instance;
    private ImageView back;
    private TextView tvTitle;
    private RelativeLayout rl_wechatpay;
    private RelativeLayout rl_alipay;
    private ImageView img_poster;
    private TextView txt_money;
    private TextView txt_title;
    private TextView txt_stime;
    private TextView txt_adds;
    private ImageView iv_radio_ali;
    private ImageView iv_radio_wechat;
    private Button btn_pay;
    private TextView minContainer;
    private TextView seContainer;
    /**
     * Read from the Intent extra "ordernum" and sent as the "ordernum" key in every request this
     * screen makes.
     */
    public String ordernum;
    private TextView tv_redbean_mounts;
    private TextView tv_shouldpay_total;
    private TextView tv_pay_redbean;
    private TextView tv_needpay;
    private LinearLayout ll_paytype;

    private TimerTask task;//订单失效倒计时配置
    /**
     * Remaining seconds before the order expires; it is read and decremented only inside the
     * runnable posted to the main thread, so no two threads touch it.
     */
    private int time;//失效时间
    /**
     * Set in onDestroy and checked by setTimer, because the order reply arrives asynchronously and
     * may land after the screen has closed.
     */
    private boolean destroyed;//页面已关闭

    /**
     * Holds one of ALI_PAY, WECHAT_PAY or REDBEAN_PAY and decides which request the pay button
     * sends.
     */
    private String payType;//支付方式
    private final String ALI_PAY="alipay";//支付宝支付标识
    private final String WECHAT_PAY="wechatpay";//微信支付标识
    private final String REDBEAN_PAY="redbeanpay";//红包豆支付标识
    private final OkHttpUtil okHttpUtil = OkHttpUtil.getInstance();//联网工具类
    /**
     * One Timer serves the whole screen; once onDestroy cancels it, it cannot schedule again,
     * which is why setTimer first checks destroyed.
     */
    private Timer timer = new Timer();

    /**
     * The what code for the message the Alipay thread posts to mHandler; handleMessage ignores any
     * other code.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final String PAY_OK="9000";//支付成功
    private static final String PAY_WAIT_CONFIRM="8000";//支付中，最终支付结果需要查看订单状态
    private static final String PAY_CANCLE="6001";//6001 用户中途取消
    private static final String PAY_FAILED="4000";//失败
    private static final String PAY_NET_ERR="6002";//网络错误

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏应用标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置主界面布局
        setContentView(R.layout.activity_waiting_and_select_pay_type);
        instance=this;

        //1、初始化界面数据
        initView();
        //2、初始化默认数据
        initData();
        //3、初始化事件
        initEvents();
    }


    //1.初始化界面数据
    private void initView() {
        /**** top bar ****/
        back = (ImageView) this.findViewById(R.id.img_leftBtn);
        tvTitle=(TextView)this.findViewById(R.id.tvTitle);
        back.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.orderpay);

        rl_wechatpay=(RelativeLayout)findViewById(R.id.rl_wechatpay) ;
        rl_alipay=(RelativeLayout)findViewById(R.id.rl_alipay) ;
        img_poster=(ImageView)findViewById(R.id.img_poster) ;
        txt_money = (TextView)findViewById(R.id.txt_money) ;
        txt_title = (TextView)findViewById(R.id.txt_title) ;
        txt_stime = (TextView)findViewById(R.id.txt_stime) ;
        txt_adds = (TextView)findViewById(R.id.txt_adds) ;
        iv_radio_ali = (ImageView)findViewById(R.id.iv_radio_ali) ;
        iv_radio_wechat =(ImageView) findViewById(R.id.iv_radio_wechat) ;

        btn_pay=(Button) findViewById(R.id.btn_pay) ;
        minContainer=(TextView)findViewById(R.id.minContainer) ;
        seContainer=(TextView)findViewById(R.id.seContainer) ;
        tv_redbean_mounts = (TextView) findViewById(R.id.tv_redbean_mounts) ;
        tv_shouldpay_total=(TextView) findViewById(R.id.tv_shouldpay_total) ;
        tv_needpay = (TextView) findViewById(R.id.tv_needpay) ;
        tv_pay_redbean = (TextView) findViewById(R.id.tv_pay_redbean) ;
        ll_paytype=(LinearLayout)findViewById(R.id.ll_paytype) ;

    }

    //2.初始化默认数据
    private void initData() {
        //默认支付方式为支付宝支付
        payType="alipay";

        //接收订单号数据并联网获取初始数据
        ordernum = getIntent().getStringExtra("ordernum");
        // With no order number, no request is sent, so the views keep their layout contents and no
        // countdown starts.
        if(!JqStrUtil.isEmpty(ordernum)){
            //请求网络数据，初始化界面
            getOrderInfoAndInitView(ordernum);
        }
    }

    /**
     * 请求网络数据，初始化界面
     * @param ordernum 订单号
     */
    private void getOrderInfoAndInitView(String ordernum) {
        String orderInfoUrl = "https://www.app.example/mobile/returntrade";
        JSONObject obj=new JSONObject();
        obj.put("ordernum",ordernum);
        obj.put("version","3.21");//需要添加版本信息
        String param = obj.toJSONString();
        // The reply is handled in the callback: on success it fills the views first and then
        // starts the countdown from the same model.
        okHttpUtil.sendJsonStrByPostAsync(this, true, orderInfoUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject)
            {
                String rsCode=jsonObject.getString("retcode");
                String explanation=jsonObject.getString("explanation");
                // Comparing against the literal keeps a missing retcode on the error branch
                // instead of throwing.
                if("1".equals(rsCode))
                {
                    String result=jsonObject.getString("message");
                    Log.d(TAG, "onResponse:result "+result);
                    OrderModel model = JSON.parseObject(result, OrderModel.class);
                    setData2View(model);
                    setTimer(model);
                }
                //如果返回结果判定为错误，提示错误即可
                else
                {
                    JqStrUtil.showToast(WaitingAndSelectPayTypeActivity.this, explanation);
                }
            }
        }, null);
    }

    /**
     * 初始化控件数据
     * @param model 订单模型
     */
    private void setData2View(OrderModel model) {
        // The price is built as currency symbol, fee, then unit, each symbol and unit taken from
        // string resources.
        txt_money.setText(getResources().getString(R.string.money_symbol)+model.getFee() + getResources().getString(R.string.pay_unit));
        txt_title.setText(model.getTitle());
        txt_stime.setText(model.getActstart());
        txt_adds.setText(model.getAddress());
        String imgUrl = model.getPost();
        Glide.with(this).load(imgUrl).placeholder(R.drawable.img_other_default).into(img_poster);
        tv_shouldpay_total.setText(getResources().getString(R.string.money_symbol)+model.getFee());
        tv_redbean_mounts.setText(model.getUserredbean());
        // The red beans applied are shown negated with a unit character, e.g. a payredbean of 5
        // reads as -5 followed by that character.
        tv_pay_redbean.setText("-"+model.getPayredbean()+"个");


        //支付标记按钮的显示，如果需要支付的钱小于等于0，则自动显示为红草豆全额支付
        if(model.getNeedpay()<=0){
            tv_needpay.setText(getResources().getString(R.string.money_symbol)+"0");
            ll_paytype.setVisibility(View.GONE);
            payType=REDBEAN_PAY;
        }else{
            tv_needpay.setText(getResources().getString(R.string.money_symbol)+model.getNeedpay());
            ll_paytype.setVisibility(View.VISIBLE);
            payType=ALI_PAY;
        }

    }

    //设置定时器
    private void setTimer(OrderModel model) {
        Log.d(TAG, "setTimer: model.getTime"+model.getEx_time());
        // 页面关闭后才返回的订单不再计时（timer 已在 onDestroy 中取消）
        if(destroyed){
            return;
        }
        // The expiry is taken as whole seconds; the int cast drops anything a wider type would
        // hold.
        time=(int)model.getEx_time();
        task=new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so the view updates and the
                // finish call are posted to the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Worked trace for ex_time 2: the first tick shows 2 seconds, the next
                        // shows 1, and the third shows 0, then cancels and closes the screen,
                        // about two seconds after the order loads.
                        Map<String,String> timeMap = AbDateUtil.secToTimeMap(time);
                        // At zero the final value is still shown before the screen closes, so the
                        // display ends on zero rather than one.
                        if(time<=0){
                            minContainer.setText(timeMap.get("min"));
                            seContainer.setText(timeMap.get("sec"));
                            // Cancelling the task stops further ticks; the Timer itself lives on
                            // until onDestroy cancels it.
                            task.cancel();

                            //刷新订单列表
                            if(OrderManagementActivity.instance != null){
                                OrderManagementActivity.instance.refresh();
                            }


                            WaitingAndSelectPayTypeActivity.this.finish();
                        }else{
                            minContainer.setText(timeMap.get("min"));
                            seContainer.setText(timeMap.get("sec"));
                        }
                        // The decrement comes after the display, so the first tick shows the full
                        // expiry value.
                        time--;
                    }
                });
            }
        };

        // A delay of 0 and a period of 1000 ms show the first value at once, then one value per
        // second.
        timer.schedule(task,0,1000);
    }

    //3.初始化事件
    private void initEvents(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //刷新活动界面
                if(EActDetailActivity2_0_3.instance != null){
                    EActDetailActivity2_0_3.instance.refresh();
                }
                WaitingAndSelectPayTypeActivity.this.finish();
            }
        });

        rl_wechatpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The images and field change only on a real switch, so tapping the method already
                // chosen does nothing.
                if(!WECHAT_PAY.equals(payType)){
                    iv_radio_ali.setImageResource(R.drawable.img_radio_unchecked);
                    iv_radio_wechat.setImageResource(R.drawable.img_radio_checked);
                    payType=WECHAT_PAY;
                }
            }
        });

        rl_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!ALI_PAY.equals(payType)){
                    iv_radio_ali.setImageResource(R.drawable.img_radio_checked);
                    iv_radio_wechat.setImageResource(R.drawable.img_radio_unchecked);
                    payType=ALI_PAY;
                }

            }
        });

        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each branch only starts a server request; the outcome is handled in that
                // request's callback.
                if(ALI_PAY.equals(payType)){
                    //支付宝支付
                    aliPay();
                }else if(WECHAT_PAY.equals(payType)){
                    //微信支付
                    wechatPay();
                }else if(REDBEAN_PAY.equals(payType)){
                    //红草豆支付
                    redbeanpay();
                }else {
                    //暂不支持其他方式支付
                    JqStrUtil.showToast(WaitingAndSelectPayTypeActivity.this, getResources().getString(R.string.pay_error));
                }
            }
        });

    }

    /**
     * 全额红草豆支付抵扣
     * POST
     * ordernum	交易号
     */
    private void redbeanpay() {
        // Used only when setData2View found nothing left to pay, since that is the sole place
        // REDBEAN_PAY is chosen.
        String redbeanpayUrl = "https://www.app.example/mobile/wallet/redbeanpay";
        JSONObject obj=new JSONObject();
        obj.put("ordernum",ordernum);
        obj.put("version","3.21");//需要添加版本信息
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, true, redbeanpayUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject)
            {
                String rsCode=jsonObject.getString("retcode");
                String explanation=jsonObject.getString("explanation");
                if("1".equals(rsCode))
                {
                    /***
                     * 提示支付操作已完成，并在完成后刷新界面
                     * 该页面kill掉
                     */
                    JqStrUtil.showToast(WaitingAndSelectPayTypeActivity.this, explanation);

                    //刷新订单详情
                    if(OrderDetailActivity.instance != null){
                        OrderDetailActivity.instance.refresh();
                    }else{
                        Intent intent=new Intent(WaitingAndSelectPayTypeActivity.this,OrderDetailActivity.class);
                        intent.putExtra("orderNum", ordernum);
                        startActivity(intent);
                    }

                    //刷新详情界面数据
                    if(EActDetailActivity2_0_3.instance != null){
                        EActDetailActivity2_0_3.instance.refresh();
                    }

                    // Closing here also ends the countdown, since onDestroy cancels the timer.
                    WaitingAndSelectPayTypeActivity.this.finish();

                }
                //如果返回结果判定为错误，提示错误即可
                else
                {
                    JqStrUtil.showToast(WaitingAndSelectPayTypeActivity.this, explanation);
                }
            }
        }, null);
    }

    /**
     * 微信支付方式
     */
    private void wechatPay() {
        String getWechatUrl="https://www.app.example/mobile/wechatpay/returnsign";
        JSONObject obj=new JSONObject();
        obj.put("ordernum",ordernum);
        obj.put("version","3.21");//需要添加版本信息
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, true, getWechatUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject)
            {
                String rsCode=jsonObject.getString("retcode");
                String explanation=jsonObject.getString("explanation");
                if("1".equals(rsCode))
                {
                    String result=jsonObject.getString("message");
                    // The signed fields WeChat needs are read from the "message" string of the
                    // reply, not from its top level.
                    WeChatPaySignModel model = JSON.parseObject(result, WeChatPaySignModel.class);
                    onPayWithWeChat(model);
                }
                //如果返回结果判定为错误，提示错误即可
                else
                {
                    JqStrUtil.showToast(WaitingAndSelectPayTypeActivity.this, explanation);
                }
            }
        }, null);

    }

    /**
     * 微信支付
     * @param model 微信支付签名实体类
     */
    private void onPayWithWeChat(WeChatPaySignModel model) {

        //创建微信API实例
        IWXAPI mWxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID",true);
        // 将该app注册到微信
        mWxApi.registerApp("WECHAT_APP_ID");

        PayReq req = new PayReq();
        if (mWxApi != null) { //调起微信支付
            req.appId = "WECHAT_APP_ID";
            req.partnerId = model.getPartnerId();
            req.prepayId = model.getPrepayid();
            req.nonceStr = model.getNoncestr();
            req.timeStamp = model.getTimestamp();
            req.packageValue = model.getWechat_package();
            req.sign = model.getSign();
        }

        // sendReq only hands the request to WeChat; nothing in this screen receives the outcome,
        // so it stays open and its countdown keeps running.
        mWxApi.sendReq(req);



    }


    /**
     * 支付宝支付方式
     */
    private void aliPay() {
        String getAliSignUrl="https://www.app.example/mobile/alipay_order_sign";
        JSONObject obj=new JSONObject();
        obj.put("ordernum",ordernum);
        obj.put("version","3.21");//需要添加版本信息
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, true, getAliSignUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject)
            {
                String rsCode=jsonObject.getString("retcode");
                String explanation=jsonObject.getString("explanation");
                Log.d(TAG, "onResponse: jsonObject"+jsonObject);
                if("1".equals(rsCode))
                {
                    // Unlike the other replies, the Alipay order string is read from the top-level
                    // "signAlipay" field.
                    String signAlipay = jsonObject.getString("signAlipay");
                    // payV2 blocks until the user leaves the Alipay flow, so it runs on its own
                    // thread rather than in this callback.
                    Thread payRunnable = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            PayTask alipay = new PayTask(WaitingAndSelectPayTypeActivity.this);
                            Map<String, String> result = alipay
                                    .payV2(signAlipay, true);

                            // The result map goes back through mHandler, because the toasts,
                            // screen launches and finish below must happen on the main thread.
                            Message message=mHandler.obtainMessage();
                            message.what = SDK_PAY_FLAG;
                            message.obj = result;
                            mHandler.sendMessage(message);
                        }
                    }; // 必须异步调用

                    // 启动支付线程
                    payRunnable.start();

                }
                //如果返回结果判定为错误，提示错误即可
                else
                {
                    JqStrUtil.showToast(WaitingAndSelectPayTypeActivity.this, explanation);
                }
            }
        }, null);




    }


    //在主线程处理支付宝返回的支付结果
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为 "9000"则代表 支付成功
                    if (TextUtils.equals(resultStatus, PAY_OK)) {
                        /***
                         * 提示支付操作已完成，并在完成后刷新界面
                         * 该页面kill掉
                         */
                        JqStrUtil.showToast(WaitingAndSelectPayTypeActivity.this, getResources().getString(R.string.pay_success));

                        //刷新订单详情
                        if(OrderDetailActivity.instance != null){
                            OrderDetailActivity.instance.refresh();
                        }else{
                            Intent intent=new Intent(WaitingAndSelectPayTypeActivity.this,OrderDetailActivity.class);
                            intent.putExtra("orderNum", ordernum);
                            startActivity(intent);
                        }


                        //刷新订单管理
                        if(OrderManagementActivity.instance != null){
                            OrderManagementActivity.instance.refresh();
                        }
                        //刷新详情界面数据
                        if(EActDetailActivity2_0_3.instance != null){
                            EActDetailActivity2_0_3.instance.refresh();
                        }
                        WaitingAndSelectPayTypeActivity.this.finish();




                    } else //否则,按返回的状态码提示
                        if (TextUtils.equals(resultStatus, PAY_CANCLE)) {
                            // "6001"代表用户中途取消
                            JqStrUtil.showToast(WaitingAndSelectPayTypeActivity.this,getResources().getString(R.string.pay_cancel));
                        } else if (TextUtils.equals(resultStatus, PAY_FAILED)) {
                            //代表用户支付操作失败
                            JqStrUtil.showToast(WaitingAndSelectPayTypeActivity.this, getResources().getString(R.string.pay_fail));
                        } else if (TextUtils.equals(resultStatus, PAY_NET_ERR)) {
                            // 由于网络原因，支付结果未知
                            JqStrUtil.showToast(WaitingAndSelectPayTypeActivity.this,getResources().getString(R.string.pay_neterror));
                        } else if (TextUtils.equals(resultStatus, PAY_WAIT_CONFIRM)) {
                            JqStrUtil.showToast(WaitingAndSelectPayTypeActivity.this,getResources().getString(R.string.pay_wait_confirm));
                        }

                }


            }
        }
    };


    //结束
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before cancelling, so an order reply that arrives later sees the flag in setTimer
        // and schedules nothing.
        destroyed = true;
        // Cancelling the Timer also drops the countdown task, so no tick runs against a closed
        // screen.
        timer.cancel();

        // Clears the static reference so that nothing keeps a closed screen reachable through the
        // class.
        if(instance != null){
            instance=null;
        }
    }


}
