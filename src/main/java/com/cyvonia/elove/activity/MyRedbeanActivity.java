/*
 * Wallet screen that shows the user's bean balance and opens the recharge, bill and task screens.
 * initView finds the views before setEvents attaches listeners to them. The balance is fetched
 * again on every onResume. A static instance lets other code call refresh(), which repeats the
 * fetch with isshow switched to false. onDestroy clears that reference.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.common.JqBaseActivity;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;

public class MyRedbeanActivity extends JqBaseActivity implements View.OnClickListener{

    private TextView tv_redbean_count;
    private ImageView imgBack;

    private String userid;
    private RelativeLayout rl_pay_redbean;
    private RelativeLayout rl_redbean_bill;
    private RelativeLayout rl_redbean_task;
    /**
     * Passed as the second argument of every balance request; refresh() sets it to false and
     * nothing sets it back, so later fetches from onResume also pass false.
     */
    private boolean isshow = true;
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no instance is alive;
     * callers of refresh() must check it.
     */
    public static MyRedbeanActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_redbean);
        instance = this;
        getDataFromSp();
        initView();
        setEvents();
    }

    private void getDataFromSp() {
        userid = SpUtils.getString("userid");
    }

    private void setDataIntoView() {
        String beanBalanceUrl = "http://www.app-server.example/mobile/wallet/beannum";
        JSONObject obj = new JSONObject();
        obj.put("userid", userid);
        obj.put("version", "3.21");
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, isshow, beanBalanceUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String explanation = jsonObject.getString("explanation");
                // beannum is read before retcode is checked; it is used only when retcode is "1".
                String beannum = jsonObject.getString("beannum");
                if("1".equals(rsCode)){
                    // A missing or empty count is shown as zero rather than as a blank label.
                    if(JqStrUtil.isEmpty(beannum)){
                        tv_redbean_count.setText("0个");
                    }else{
                        tv_redbean_count.setText(beannum + "个");
                    }
                }else{
                    // On failure the count label shows the server's explanation text instead of a
                    // number.
                    tv_redbean_count.setText(explanation);
                }
            }
        }, null);
    }

    private void setEvents() {
        rl_redbean_bill .setOnClickListener(this);
        rl_pay_redbean .setOnClickListener(this);
        rl_redbean_task.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    private void initView() {
        ((TextView)findViewById(R.id.tvTitle)).setText("我的钱包");
        imgBack = (ImageView) findViewById(R.id.img_leftBtn);
        imgBack.setVisibility(View.VISIBLE);
        tv_redbean_count = (TextView) findViewById(R.id.tv_redbean_count);
        rl_pay_redbean = (RelativeLayout) findViewById(R.id.rl_pay_redbean);
        rl_redbean_bill = (RelativeLayout) findViewById(R.id.rl_redbean_bill);
        rl_redbean_task = (RelativeLayout) findViewById(R.id.rl_redbean_task);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_leftBtn:
                finish();
                break;
            case R.id.rl_pay_redbean://充值红豆
                Intent payBeanIntent = new Intent(MyRedbeanActivity.this, PayForRedbeanActivity.class);
                startActivity(payBeanIntent);
                break;
            case R.id.rl_redbean_bill://红豆账单
                Intent billIntent = new Intent(MyRedbeanActivity.this, RedbeanListActivity.class);
                startActivity(billIntent);
                break;
            case R.id.rl_redbean_task://完成任务领取红豆
                Intent taskIntent = new Intent(MyRedbeanActivity.this, TaskRewardActivity.class);
                startActivity(taskIntent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate updates the balance after returning from recharge
        // or task screens.
        setDataIntoView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance != null) {
            instance = null;
        }
    }

    public void refresh(){
        // Reloads the balance with the flag off, for callers that already hold the instance.
        isshow = false;
        setDataIntoView();
    }
}
