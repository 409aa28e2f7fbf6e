/*
 * Shows the user's enterprise certification and lets them submit it. onCreate posts a query,
 * parses the returned record into CompanyAuthModel and copies its fields into state and views. The
 * status string decides what is editable: "1" passed, "0" under review, and anything else editable
 * with a submit button. A new intent delivered to the activity replaces the chosen company and
 * department. submit validates the fields held here and posts them; on success it sets "kind" to 0
 * in SpUtils and finishes.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.common.CommonDataUtil;
import com.cyvonia.elove.entity.CompanyAuthModel;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;

public class CompanyAuthActivity extends ABaseActivity {

    @BindView(R.id.tv_company)
    TextView tv_company;
    @BindView(R.id.tv_auth)
    TextView tv_auth;
    @BindView(R.id.iv_mobile_edit)
    ImageView iv_mobile_edit;
    @BindView(R.id.et_mobile)
    EditText et_mobile;
    @BindView(R.id.tv_reason)
    TextView tv_reason;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_name)
    TextView tv_name;

    private CompanyAuthModel model;
    /**
     * status comes from the server record; only "-1" and "2" allow choosing a company and
     * submitting.
     */
    private String status, name, mobile, company, reason, companyId, departmentId, sex;
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_auth, "企业认证");
        getDataFromSp();
        initData2View();
    }

    private void getDataFromSp() {
        userid = SpUtils.getString("userid");
    }

    private void initData2View() {
        String reqCompanyAuthUrl = "http://www.lovematch.example/mobile/enterpriseAuthQuery";
        JSONObject obj = new JSONObject();
        obj.put("userid", userid);
        obj.put("version", "3.21");
        String param = obj.toJSONString();

        // The request is tagged with this activity so onDestroy can cancel it; retcode "1" means
        // success, and otherwise the explanation is toasted.
        okHttpUtil.sendJsonStrByPostAsync(this, true, reqCompanyAuthUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String msg = jsonObject.getString("explanation");
                if ("1".equals(rsCode)) {
                    String result = jsonObject.getString("message");
                    // The "message" field carries the record as a JSON string, which is parsed
                    // again into the model.
                    model = JSONObject.parseObject(result, CompanyAuthModel.class);
                    setData2View();
                } else {
                    showToast(msg);
                }
            }
        }, null);
    }

    private void setData2View() {
        status = model.getStatus();
        name = model.getName();
        sex = model.getSex();
        mobile = model.getPhone();
        company = model.getDepartname();
        companyId = model.getEnterprise();
        departmentId = model.getDepartment();
        reason = model.getReason();
        if ("1".equals(status)) {
            et_mobile.setEnabled(false);
            iv_mobile_edit.setVisibility(View.GONE);
            tv_auth.setText("已通过");
        } else if ("0".equals(status)) {
            et_mobile.setEnabled(false);
            iv_mobile_edit.setVisibility(View.GONE);
            tv_auth.setText("审核中");
        } else {
            et_mobile.setEnabled(true);
            iv_mobile_edit.setVisibility(View.VISIBLE);
            tv_auth.setText("提交");
        }

        // A rejected record ("2") also falls into the editable branch above and additionally shows
        // the rejection reason.
        if ("2".equals(status)) {
            tv_reason.setText("未通过原因：" + reason);
        }
        tv_name.setText(name);
        if (!TextUtils.isEmpty(sex)){
            // The sex code is mapped through CommonDataUtil.sexMap to its display label.
            tv_sex.setText(CommonDataUtil.sexMap.get(sex));
        }
        et_mobile.setText(mobile);
        if (mobile != null) {
            // Puts the caret at the end of the number; the null check covers a record with no
            // phone.
            et_mobile.setSelection(mobile.length());
        }
        tv_company.setText(company);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Overwrites companyId and departmentId from the server record and shows only the new
        // company name; the model itself is not changed.
        super.onNewIntent(intent);
        String companyName = intent.getStringExtra("name");
        companyId = intent.getStringExtra("companyId");
        departmentId = intent.getStringExtra("departmentId");
        tv_company.setText(companyName);
    }

    @OnClick({R.id.iv_mobile_edit, R.id.rl_company, R.id.tv_auth})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_mobile_edit:
                enableEditMobile();
                break;
            case R.id.rl_company:
                startCompany();
                break;
            case R.id.tv_auth:
                submit();
                break;
        }
    }

    private void enableEditMobile() {
        // The pencil is hidden for statuses "1" and "0", so this is reachable only when the record
        // is editable.
        et_mobile.setEnabled(true);
    }

    private void startCompany() {
        // For any status other than "-1" or "2", taps on the company row are ignored.
        if ("-1".equals(status) || "2".equals(status)) {
            Intent intent = new Intent(this, SelectCompanyActivity.class);
            startActivity(intent);
        }
    }

    private void submit() {
        if ("-1".equals(status) || "2".equals(status)) {
            // Use the number currently in the field, which the user may have edited
            mobile = et_mobile.getText().toString().trim();
            // Checks run in order and the first failure toasts and stops; name and sex come only
            // from the server record, so they cannot be fixed on this screen.
            if (TextUtils.isEmpty(name)){
                showToast("请先去进行实名认证哦~");
            } else if (TextUtils.isEmpty(sex)){
                showToast("性别丢失了哦~");
            } else if (TextUtils.isEmpty(mobile)) {
                showToast("请输入手机号");
            } else if (!JqStrUtil.isMobileNo(mobile)) {
                showToast("请输入合法的手机号");
            } else if (TextUtils.isEmpty(companyId)) {
                showToast("请选择企业");
            } else {
                String subCompanyAuthUrl = "http://www.lovematch.example/mobile/enterpriseAuthReq";
                JSONObject obj = new JSONObject();
                obj.put("userid", userid);
                obj.put("phone", mobile);
                obj.put("enterprise", companyId);
                // Only companyId is required, so departmentId may be sent as null.
                obj.put("department", departmentId);
                obj.put("version", "3.21");
                String param = obj.toJSONString();

                okHttpUtil.sendJsonStrByPostAsync(this, true, subCompanyAuthUrl, param, new OkHttpUtil.OnGetJsonObject() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        String rsCode = jsonObject.getString("retcode");
                        String msg = jsonObject.getString("explanation");
                        if ("1".equals(rsCode)) {
                            // The explanation toast below is shown for both success and failure,
                            // on success after finish has been called.
                            SpUtils.setInt("kind", 0);
                            finish();
                        }
                        showToast(msg);
                    }
                }, null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending requests tagged with this activity when it is destroyed.
        okHttpUtil.cancelTag(this);
    }
}
