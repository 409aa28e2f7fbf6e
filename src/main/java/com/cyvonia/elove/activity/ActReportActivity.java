/*
 * Screen for reporting an activity. It reads the activity id, type and title from the starting
 * intent, and the reporter id from SpUtils. A counter under the text box shows how many of 300
 * characters remain. The toolbar's right-hand button posts the trimmed reason as JSON and closes
 * the screen on success.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;

public class ActReportActivity extends ABaseActivity {

    @BindView(R.id.edt_report)
    EditText edt_report;
    @BindView(R.id.txt_num)
    TextView txt_num;
    @BindView(R.id.tv_actTitle)
    TextView tv_actTitle;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.rl_right_tv)
    RelativeLayout rl_right_tv;

    private static final String TAG = "ActReportActivity";

    private String actid, actTitle, reportid;
    private int type;
    /**
     * Character budget shown in txt_num, counted down as the user types.
     */
    private int num = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The resource-title overload gives a back-arrow toolbar and primary-colour status bar.
        setContentView(R.layout.activity_report, R.string.act_report);
        getDataFromActDetailAndSp();
        initView();
        initEvent();
    }

    /**
     * 从ActDetailActivity传过来的actid，type 以及从SP读出来的 userid
     */
    private void getDataFromActDetailAndSp() {
        Intent intent = getIntent();
        actid = intent.getStringExtra("actid");
        // The actType extra must be present and numeric, or parseInt throws and the screen fails
        // to open.
        type = Integer.parseInt(intent.getStringExtra("actType"));
        actTitle = intent.getStringExtra("actTitle");
        reportid = SpUtils.getString("userid");
    }

    private void initView() {
        txt_num.setText(String.valueOf(num));
        tv_actTitle.setText(actTitle);
        tv_right.setText(getString(R.string.actreport_commit));
        rl_right_tv.setVisibility(View.VISIBLE);
    }

    private void initEvent() {
        edt_report.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining count comes from the full text, spaces included, so 12 typed
                // characters show 288.
                int number = num - s.length();
                txt_num.setText(String.valueOf(number));
            }
        });
    }

    @OnClick(R.id.rl_right_tv)
    public void OnClick(View view) {
        reportAct();
    }

    /**
     * 举报活动
     */
    private void reportAct() {
        String reportActUrl = "http://www.matchmaking.example/mobile/act/reportact";
        JSONObject obj = new JSONObject();
        // Trimmed, so leading and trailing spaces are not sent, though they were counted in the
        // display.
        String reason = edt_report.getText().toString().trim();
        obj.put("actid", actid);
        obj.put("reportid", reportid);
        obj.put("reason", reason);
        obj.put("type", type);
        // The version sent is this fixed string, not BuildConfig.VERSION_NAME.
        obj.put("version", "3.21");
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, true, reportActUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String retCode = jsonObject.getString("retcode");
                String explanation = jsonObject.getString("explanation");
                // On success the screen closes, but the server's explanation is shown either way.
                if("1".equals(retCode)){
                    finish();
                }
                JqStrUtil.showToast(ActReportActivity.this,explanation);
            }
        }, null);
    }
}
