/*
 * Shows the state of the user's emotion test and opens either the test or its result. After
 * reading the stored user id, it posts a completion check to the server and restyles the two
 * buttons from the cantest, caninterpret and tonow fields. A static reference to the live screen
 * lets other code call refresh(), which runs the same check with isshow set to false. onDestroy
 * clears that reference.
 */
package com.cyvonia.elove.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.util.OkHttpUtil;

public class SelectTorVcharaActivity extends Activity {

    private static final String TAG = "SelectTorVcharaActivity";
    private TextView btn_view;
    private TextView btn_ceping;
    private OkHttpUtil okHttpUtil = OkHttpUtil.getInstance();
    private TextView tvTitle;
    private String userid;

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no screen of this kind is
     * alive and callers must check it first.
     */
    public static SelectTorVcharaActivity instance = null;
    private boolean isshow;
    private TextView start_test;
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_tor_vchara);
        instance = this;
        // The first load passes true as the flag argument of the request; refresh() passes false.
        isshow = true;
        getDataFromSp();
        initView();

        getDataFromServer();
        setListener();

    }

    /**
     * The user id falls back to an empty string when the preference has never been stored.
     */
    private void getDataFromSp() {
        userid = getSharedPreferences("elove", MODE_PRIVATE).getString("userid", "");
    }

    private void initView() {
        btn_view = (TextView) findViewById(R.id.btn_view);
        btn_ceping = (TextView) findViewById(R.id.btn_ceping);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        start_test = (TextView) findViewById(R.id.start_test);
        ivBack = (ImageView) findViewById(R.id.img_leftBtn);
        tvTitle.setText("情感测试");
        ivBack.setVisibility(View.VISIBLE);
    }

    /**
     * Sends userid, version and type 1; a reply whose retcode is not 1 leaves the buttons as they
     * are.
     */
    private void getDataFromServer() {
        String isTestUrl = "http://www.service.example/mobile/discover/checkcomplete";
        JSONObject obj = new JSONObject();
        obj.put("userid", userid);
        obj.put("version", "3.21");
        obj.put("type", "1");
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, isshow, isTestUrl, param,
                new OkHttpUtil.OnGetJsonObject() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        String rsCode = jsonObject.getString("retcode");
                        if ("1".equals(rsCode)) {
                            String result = jsonObject.getString("result");
                            Log.d(TAG, "onResponse: " + result);
                            JSONObject obj = JSON.parseObject(result);
                            String cantest = obj.getString("cantest");
                            String canview = obj.getString("caninterpret");
                            String tonow = obj.getString("tonow");
                            // A test not yet taken hides the view button. With cantest 1 and
                            // caninterpret 1, view is shown and the button reads "retest".
                            if ("1".equals(cantest) && "0".equals(canview)) {
                                btn_ceping.setBackgroundColor(getResources().getColor(R.color.white));
                                btn_ceping.setTextColor(getResources().getColor(R.color.colorPrimary));
                                btn_ceping.setText("开始测试");
                                btn_view.setVisibility(View.GONE);
                            } else {
                                btn_view.setVisibility(View.VISIBLE);
                                // When testing is not allowed, the button shows the tonow text,
                                // turns gray and is disabled, so its click listener cannot fire.
                                if ("0".equals(cantest)) {
                                    btn_ceping.setText(tonow);
                                    btn_ceping.setEnabled(false);
                                    btn_ceping.setBackgroundColor(getResources().getColor(R.color.gray));
                                } else {
                                    btn_ceping.setText("重新测试");
                                }

                            }
                        }
                    }
                }, null);

    }

    private void setListener() {
        btn_ceping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelectTorVcharaActivity.this, CharacterTestActivity.class);
                startActivity(intent);
            }
        });
        btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelectTorVcharaActivity.this, CharacterResultActivity.class);
                startActivity(intent);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectTorVcharaActivity.this.finish();
            }
        });
    }

    /**
     * Rechecks the test state for a screen that is already shown, passing false instead of true as
     * the flag argument.
     */
    public  void  refresh(){
        isshow =false;
        getDataFromServer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so refresh() can no longer be reached through a destroyed
        // screen.
        if (instance != null) {
            instance = null;
        }
    }
}
