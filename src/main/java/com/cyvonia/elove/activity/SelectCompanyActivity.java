/*
 * Shows a paged list of companies fetched from the server and sends a tapped company either to a
 * department-selection screen or to the company-authentication screen. Pages are requested by
 * number: offset starts at "1" with 20 per page, each successful page is appended to mAddList, and
 * the whole accumulated list is handed to the adapter. Pull-to-refresh resets to page one and
 * clears the accumulated list, load-more advances the page, and a failed request steps the page
 * back so the next load-more asks for it again.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.SelectCompanyAdapter;
import com.cyvonia.elove.entity.CompanyModel;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.widget.pulltorefresh.PullToRefreshLayout;
import com.cyvonia.elove.widget.pulltorefresh.PullableRecylerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择公司
 */

public class SelectCompanyActivity extends ABaseActivity implements PullToRefreshLayout
        .OnRefreshListener{
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refresh_view;
    @BindView(R.id.rv)
    PullableRecylerView rv;
    @BindView(R.id.rlay_nodata)
    RelativeLayout rlay_nodata;

    private SelectCompanyAdapter adapter;
    /**
     * mList holds only the page just parsed; mAddList is the running total across pages and is
     * what the adapter shows.
     */
    private List<CompanyModel> mList;
    private List<CompanyModel> mAddList;
    /**
     * Kept as strings because they go into the JSON body as they are; offset is parsed to an int
     * whenever it is stepped.
     */
    private String offset="1";
    private String limit="20";
    private String children;
    /**
     * True only for the first load from onCreate; refresh and load-more set it false before
     * requesting, and it is passed to the request call.
     */
    private boolean isshow=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_company,"选择企业");
        setAdapter();
        getDataFromServer();
    }

    private void setAdapter() {
        mAddList=new ArrayList<>();
        adapter=new SelectCompanyAdapter(this,R.layout.item_company_layout);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        adapter.setListener(new SelectCompanyAdapter.ItemClickListener() {
            @Override
            public void onItemClick(SelectCompanyAdapter.CompanyHolder holder, CompanyModel model) {
                startSecondPage(model);
            }
        });
        refresh_view.setOnRefreshListener(this);
    }

    private void startSecondPage(CompanyModel model) {
        String children = model.getChildren();
        String companyId=model.getEnterpriseID();
        // children "1" opens SelectSecondDepartActivity with the company's name and id; any other
        // value, including null, opens authentication directly.
        if ("1".equals(children)) {
            Intent intent=new Intent(this, SelectSecondDepartActivity.class);
            intent.putExtra("name",model.getEnterpriseName());
            intent.putExtra("id",companyId);
            startActivity(intent);
        }else{
            startCompanyAuthPage(model);
        }
    }

    private void startCompanyAuthPage(CompanyModel model) {
        Intent intent=new Intent(this,CompanyAuthActivity.class);
        // If CompanyAuthActivity is already in the task, the activities above it are finished
        // and it receives this intent in onNewIntent instead of being created again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("companyId",model.getEnterpriseID());
        intent.putExtra("name",model.getEnterpriseName());
        startActivity(intent);
    }

    private void getDataFromServer() {
        String companyListUrl="http://www.lovematch.example/mobile/enterpriseList";
        JSONObject obj=new JSONObject();
        obj.put("limit",limit);
        obj.put("offset",offset);

        String param=obj.toJSONString();

        okHttpUtil.sendJsonStrByPostAsync(this,
                isshow,
                companyListUrl,
                param,
                new OkHttpUtil.OnGetJsonObject() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        String rsCode=jsonObject.getString("retcode");
                        String msg=jsonObject.getString("explanation");
                        if ("1".equals(rsCode)) {
                            String result=jsonObject.getString("message");
                            handleResult(result);
                        }else{
                            showToast(msg);
                            // Undoes the increment from onLoadMore so the failed page is retried:
                            // if page 3 fails, offset returns to 2 and the next load-more requests
                            // 3 again; page 1 is never stepped below 1.
                            if (!"1".equals(offset)) offset=String.valueOf(Integer.parseInt(offset)-1);
                            refresh_view.refreshFinish(1);
                        }
                    }
                },null);
    }

    private void handleResult(String result) {
        mList=JSONArray.parseArray(result,CompanyModel.class);
        mAddList.addAll(mList);
        // An empty total means nothing has loaded at all, so the no-data view is shown and the
        // adapter is emptied.
        if (mAddList.isEmpty()) {
            rlay_nodata.setVisibility(View.VISIBLE);
            adapter.updateList(mAddList);
            refresh_view.refreshFinish(0);
        }else{

            rlay_nodata.setVisibility(View.GONE);
            // A non-empty total with an empty new page means the list has run out: the adapter is
            // left as it is and loadmoreFinish(2) is signalled instead of refreshFinish.
            if (!mList.isEmpty()) {
                adapter.updateList(mAddList);
                refresh_view.refreshFinish(0);
            }else{
                refresh_view.loadmoreFinish(2);
            }
        }
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        isshow = false;
        offset = "1";
        // Clearing before the request keeps handleResult from appending page one onto the old
        // pages.
        mAddList.clear();
        getDataFromServer();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isshow=false;
        // The page advances before the request; the failure branch in getDataFromServer reverses
        // it.
        offset=String.valueOf(Integer.parseInt(offset)+1);
        getDataFromServer();
    }

}
