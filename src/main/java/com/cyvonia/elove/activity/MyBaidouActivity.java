/*
 * Shows the user's bean (百豆) balance and a list of bean packages bought through Alipay, plus links
 * to the consumption history, task rewards, a service phone and the recharge agreement. The
 * balance first comes from the cached "bean" preference and is replaced by the server value after
 * a purchase succeeds. A purchase runs from the buy tap to aliPay, which asks the server for a
 * signed order string, then to a worker thread running the Alipay PayTask, then to a message for
 * AliPayHandler whose success callback fetches hxinfo again. mHandler must exist before any
 * purchase, so setAliHandler runs in onCreate before loadData, and onDestroy drops its pending
 * messages.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.BaiDouSetMealAdapter;
import com.cyvonia.elove.entity.BaidouSetMeatBean;
import com.cyvonia.elove.entity.ChatPersonModel;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.util.StatusBarUtil;
import com.cyvonia.elove.wxapi.AliPayHandler;

import java.util.List;
import java.util.Map;

public class MyBaidouActivity extends ABaseActivity {

    @BindView(R.id.rl_left)
    RelativeLayout rl_left;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.ll_title)
    RelativeLayout ll_title;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.rv_dou)
    RecyclerView rv_dou;
    @BindView(R.id.tv_tel)
    TextView tv_tel;

    private String baidouNum;
    private BaiDouSetMealAdapter adapter;
    private List<BaidouSetMeatBean> mList;
    private String userid;
    private String payType;//支付方式。1,支付宝支付
    private static final int SDK_PAY_FLAG = 1;//阿里支付用到的标识
    /**
     * Receives the Alipay result message posted from the payment thread; its listener is set in
     * setAliHandler.
     */
    private AliPayHandler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses no standard toolbar; the layout brings its own title bar, which initView positions.
        setContentView(R.layout.activity_my_baidou, "", -1, MODE_NONE, HEIGHT_NONE_LIGHT);
        getDataFromSp();
        initView();
        setAliHandler();
        loadData();
    }

    private void setAliHandler() {
        mHandler = new AliPayHandler();
        mHandler.setListener(new AliPayHandler.PayResultListener() {
            @Override
            public void paySuccess() {
                // Only the success callback is handled here, and the new balance is fetched from
                // the server rather than computed locally.
                refreshBaidouByServer();
            }
        });
    }

    //重新从服务器获取百豆数量
    private void refreshBaidouByServer() {
        String getChatUrl = "http://www.app-backend.example/mobile/hxinfo";
        JSONObject obj = new JSONObject();
        obj.put("userID", userid);
        obj.put("action", "1");
        obj.put("version", "3.21");
        String param = JSON.toJSONString(obj);
        okHttpUtil.sendJsonStrByPostAsync(MyBaidouActivity.this, false, getChatUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                if ("1".equals(rsCode)) {
                    String result = jsonObject.getString("message");
                    ChatPersonModel model = JSON.parseObject(result, ChatPersonModel.class);
                    // Both the label and the cached "bean" preference are updated, so any page
                    // that reads the preference sees the new balance.
                    tv_num.setText(String.valueOf(model.getBean()));
                    SpUtils.setInt("bean", model.getBean());
                }
            }
        }, null);
    }

    private void loadData() {
        String vipServiceUrl = "http://www.app-backend.example/mobile/baidouList";
        JSONObject obj = new JSONObject();
        obj.put("version", "3.21");
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(MyBaidouActivity.this, false, vipServiceUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                if ("1".equals(rsCode)) {
                    String result = jsonObject.getString("message");
                    // The adapter is built only when the package list arrives; a response whose
                    // retcode is not "1" leaves rv_dou without an adapter.
                    mList = JSONArray.parseArray(result, BaidouSetMeatBean.class);
                    setData2View();
                }
            }
        }, null);
    }

    private void setData2View() {
        rv_dou.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaiDouSetMealAdapter(MyBaidouActivity.this, R.layout.item_baidou_mealset, mList);
        rv_dou.setAdapter(adapter);
        adapter.setListener(new BaiDouSetMealAdapter.OnItemClickListener() {
            @Override
            public void buy(BaidouSetMeatBean bean) {
                // Set before every purchase because aliPay reads this field into the request.
                payType = "1";//阿里支付
                aliPay(bean);
            }
        });
    }

    //阿里支付
    private void aliPay(final BaidouSetMeatBean bean) {
        String getAliSignUrl = "http://www.app-backend.example/mobile/baidouAndroidBuy";
        JSONObject obj = new JSONObject();
        obj.put("userid", userid);
        obj.put("payType", payType);
        obj.put("id", bean.getId());
        obj.put("version", "3.21");
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(MyBaidouActivity.this, true, getAliSignUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String explanation = jsonObject.getString("explanation");
                if ("1".equals(rsCode)) {
                    // The "message" field holds the signed order string that PayTask expects.
                    final String signAlipay = jsonObject.getString("message");
                    // payV2 blocks until the Alipay flow ends, so it runs on a new thread instead
                    // of the main thread; its second argument asks the SDK to show its loading
                    // indicator.
                    Thread payThread = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            PayTask payTask = new PayTask(MyBaidouActivity.this);
                            Map<String, String> result = payTask.payV2(signAlipay, true);
                            // The result map goes back through mHandler, tagged with SDK_PAY_FLAG,
                            // so it is handled on the handler's thread rather than the payment
                            // thread.
                            Message message = mHandler.obtainMessage();
                            message.what = SDK_PAY_FLAG;
                            message.obj = result;
                            mHandler.sendMessage(message);
                        }
                    };
                    payThread.start();
                } else {
                    showToast(explanation);
                }
            }
        }, null);
    }

    private void initView() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Pushes the title bar below the status bar by using the status bar height plus 20 px as
        // its top margin.
        lp.setMargins(0, StatusBarUtil.intStatusView()+20, 0, 0);
        ll_title.setLayoutParams(lp);
        toolbar_title.setText("百豆");
        // Shows the cached balance until a server refresh replaces it.
        tv_num.setText(baidouNum);
    }

    private void getDataFromSp() {
        userid = SpUtils.getString("userid");
        // The cached int is turned into text here so initView can show it directly.
        baidouNum = String.valueOf(SpUtils.getInt("bean"));
    }

    @OnClick({R.id.rl_left, R.id.rl_right_tv, R.id.rl_redbean_task, R.id.rl_bottom, R.id.tv_protocol})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.rl_bottom:
                startTelPage();
                break;
            case R.id.rl_left:
                finish();
                break;
            case R.id.rl_right_tv:
                startConsumeListPage();
                break;
            case R.id.rl_redbean_task://任务奖励
                Intent taskIntent = new Intent(MyBaidouActivity.this, TaskRewardActivity.class);
                startActivity(taskIntent);
                break;
            case R.id.tv_protocol:
                startProtocolPage();
                break;
        }
    }

    private void startTelPage() {
        // ACTION_DIAL opens the dialer with the number shown in tv_tel filled in; the user still
        // has to place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tv_tel.getText().toString().trim()));
        startActivity(intent);
    }

    private void startConsumeListPage() {
        Intent intent = new Intent(MyBaidouActivity.this, BaidouDetailListActivity.class);
        startActivity(intent);
    }

    private void startProtocolPage() {
        Intent intent = new Intent(MyBaidouActivity.this, CommonH5Activity.class);
        // Only a title is passed; CommonH5Activity decides which page to load.
        intent.putExtra("title", "用户充值协议");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued pay-result messages so a result that arrives after the screen closes is not
        // delivered to it.
        mHandler.removeCallbacksAndMessages(null);
    }
}
