/*
 * Collects a free-text report reason and posts it as JSON to one of four report endpoints, chosen
 * by the "prepage" extra. onCreate reads the reporter id, target id and prepage from the launching
 * intent, sets up the views and attaches a watcher that keeps a remaining-characters counter
 * current. Tapping the right-hand title button runs putReport, which checks the input, builds the
 * request body and closes the screen only when the server answers with retcode "1".
 */
package com.cyvonia.elove.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;

/**
 * 举报
 */

public class ReportUserActivity extends ABaseActivity {
    private final static String TAG = "ReportUserActivity";

    @BindView(R.id.rl_right_tv)
    RelativeLayout rl_right_tv;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.edt_introduce)
    EditText edt_introduce;
    @BindView(R.id.txt_num)
    TextView txt_num;


    /**
     * Character budget for the counter; the watcher only subtracts the text length from it for
     * display.
     */
    private int num = 200;
    private String prepage;
    /**
     * myId and otherId come from intent extras and may be null; putReport refuses to send while
     * either is empty.
     */
    private String myId;
    private String otherId;
    private String userjubaoUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reportuser, "举报理由");
        getDataFromPre();
        initView();
        initEvents();
    }

    private void getDataFromPre() {
        myId = getIntent().getStringExtra("myId");
        otherId = getIntent().getStringExtra("otherId");
        prepage = getIntent().getStringExtra("prepage");
    }

    private void initView() {
        edt_introduce = (EditText) findViewById(R.id.edt_introduce);
        txt_num = (TextView) findViewById(R.id.txt_num);
        txt_num.setText(String.valueOf(num));
        tv_right.setText("保存");
        // The right-hand title area is made visible here; its click is the only trigger for
        // putReport.
        rl_right_tv.setVisibility(View.VISIBLE);
    }

    private void initEvents() {
        edt_introduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining count is the budget minus the current length, so 15 typed characters
                // show 185.
                int number = num - s.length();
                txt_num.setText(String.valueOf(number));
            }
        });
    }

    @OnClick({R.id.rl_right_tv})
    public void OnClick(View view) {
        putReport();
    }

    private void putReport() {
        // Trimmed so a reason made only of spaces counts as empty and is rejected.
        String cause = edt_introduce.getText().toString().trim();
        if (TextUtils.isEmpty(cause)) {
            JqStrUtil.showToast(this, "请输入举报理由");
            return;
        }
        // Checks run in the order reason, reporter, target; the first failure shows its toast and
        // returns without a request.
        if (TextUtils.isEmpty(myId)) {
            JqStrUtil.showToast(this, "当前用户未获取");
            return;
        }
        if (TextUtils.isEmpty(otherId)) {
            JqStrUtil.showToast(this, "被举报对象未获取");
            return;
        }

        JSONObject obj = new JSONObject();
        // The target id goes under a different key per prepage: groupID for "Group", titleid for
        // "circle", recid for "comment", reportID for anything else, including a null prepage. The
        // comparison is case-sensitive, so "group" falls to the user-report branch.
        if ("Group".equals(prepage)) {
            userjubaoUrl = "http://www.lovematch.example/mobile/regroup";
            obj.put("userID", myId);//当前用户id
            obj.put("groupID", otherId);
        } else if ("circle".equals(prepage)) {
            userjubaoUrl = "http://www.lovematch.example/mobile/circle/report";
            obj.put("userid", myId);
            obj.put("titleid", otherId);
        } else if ("comment".equals(prepage)) {
            userjubaoUrl = "http://www.lovematch.example/mobile/yuanquanCommentReport";
            obj.put("userid", myId);
            obj.put("recid", otherId);
        } else {
            userjubaoUrl = "http://www.lovematch.example/mobile/userreport";
            obj.put("userID", myId);
            obj.put("reportID", otherId);
        }

        obj.put("version", "3.21");
        obj.put("reason", cause);
        String param = JSON.toJSONString(obj);

        okHttpUtil.sendJsonStrByPostAsync(this,
                false,
                userjubaoUrl,
                param,
                new OkHttpUtil.OnGetJsonObject() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // Codes "128" and "900" only show the server's explanation and leave the
                        // screen open for another try; any other code gives no feedback.
                        String rsCode = jsonObject.getString("retcode");
                        String explanation = jsonObject.getString("explanation");
                        if ("1".equals(rsCode)) {
                            JqStrUtil.showToast(ReportUserActivity.this, explanation);
                            finish();
                        } else if ("128".equals(rsCode)) {
                            JqStrUtil.showToast(ReportUserActivity.this, explanation);
                        } else if ("900".equals(rsCode)) {
                            JqStrUtil.showToast(ReportUserActivity.this, explanation);
                        }
                    }
                },
                null
        );

    }
}
