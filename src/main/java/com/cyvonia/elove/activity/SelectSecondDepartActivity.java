/*
 * Shows the departments of one company in a tree list. The company id and name come from the
 * intent and the id is posted to the department list service. A reply with retcode 1 carries a
 * JSON array in message, which is parsed into department models, stamped with the company data and
 * shown expanded in the RecyclerView. Any other reply shows the explanation text as a toast.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.DepartmentGroupAdapter;
import com.cyvonia.elove.entity.DepartmentModel;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.widget.grouplist.adpater.TreeRecyclerAdapter;
import com.cyvonia.elove.widget.grouplist.adpater.TreeRecyclerType;
import com.cyvonia.elove.widget.grouplist.factory.ItemHelperFactory;
import com.cyvonia.elove.widget.grouplist.item.TreeItem;

import java.util.List;

public class SelectSecondDepartActivity extends ABaseActivity {

    @BindView(R.id.rv)
    RecyclerView rv;
    private String companyId;
    private String companyName;

    private List<DepartmentModel> mDepartmentList;
    private TreeRecyclerAdapter treeRecyclerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_second_depart, "选择部门");
        getDataFromPre();
        getDataFromServer();
    }


    /**
     * Reads the id and name extras, either of which may be null if the caller did not set it.
     */
    private void getDataFromPre() {
        Intent intent = getIntent();
        companyId = intent.getStringExtra("id");
        companyName = intent.getStringExtra("name");
    }

    private void getDataFromServer() {

        String companyListUrl = "http://www.service.example/mobile/departmentList";
        JSONObject obj = new JSONObject();
        obj.put("enterpriseid", companyId);
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, true, companyListUrl, param,
                new OkHttpUtil.OnGetJsonObject() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        String rsCode = jsonObject.getString("retcode");
                        String msg = jsonObject.getString("explanation");
                        if ("1".equals(rsCode)) {
                            String result = jsonObject.getString("message");
                            handleResult(result);
                        } else {
                            showToast(msg);
                        }

                    }
                }, null);

    }

    /**
     * Runs for each successful reply and replaces the RecyclerView's adapter and layout manager
     * with new ones.
     */
    private void handleResult(String result) {

        mDepartmentList = JSONArray.parseArray(result, DepartmentModel.class);
        convertDepartMentContainCompanyInfo();
        List<TreeItem> treeItemList = ItemHelperFactory.createTreeItemList(mDepartmentList, DepartmentGroupAdapter.class, null);
        treeRecyclerAdapter = new TreeRecyclerAdapter();
        treeRecyclerAdapter.setType(TreeRecyclerType.SHOW_EXPAND);
        treeRecyclerAdapter.setDatas(treeItemList);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(treeRecyclerAdapter);

    }

    /**
     * Copies the company id and name from the intent into every parsed department, so each tree
     * item carries them; an empty list is left unchanged.
     */
    private void convertDepartMentContainCompanyInfo() {
        for (int i = 0; i < mDepartmentList.size(); i++) {
            mDepartmentList.get(i).setCompanyId(companyId);
            mDepartmentList.get(i).setCompanyName(companyName);
        }


    }


}
