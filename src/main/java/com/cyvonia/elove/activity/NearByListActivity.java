/*
 * Shows a list of nearby users passed in the launching intent's "list" extra, with the user count
 * in the title. The list goes to the adapter, or the no-data view shows when it is empty. Tapping
 * a user opens that user's profile with their otherid.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.NearbyUserListAdapter;
import com.cyvonia.elove.entity.NearByUserModel;

import java.util.List;

public class NearByListActivity extends ABaseActivity{

    @BindView(R.id.rv)
    RecyclerView rv;


    @BindView(R.id.rlay_nodata)
    RelativeLayout rlay_nodata;
    private NearbyUserListAdapter adapter;
    private List<NearByUserModel.UserListBean> mList;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Despite its name, this reads the intent rather than preferences, and it must run before
        // setContentView because the title is built from the list size.
        getDataFromSp();
        setContentView(R.layout.activity_nearby_list, title, -1, MODE_BACK, HEIGHT_REDBG_WHITEFONT);
        setAdapter();
        handleData2View();
    }

    private void getDataFromSp() {
        // The caller must supply the "list" extra, since its size is read on the next line.
        mList = (List<NearByUserModel.UserListBean>) getIntent().getSerializableExtra("list");
        // Three users give the title "附近人(3)".
        title = "附近人(" + mList.size() + ")";
    }

    private void setAdapter() {
        adapter = new NearbyUserListAdapter(this, R.layout.item_sys_recommend,"nearby");
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        adapter.setListener(new NearbyUserListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(NearByUserModel.UserListBean model, int position) {
                startDetailPage(model);
            }
        });
    }

    private void startDetailPage(NearByUserModel.UserListBean model) {
        Intent intent = new Intent(this, OtherPersonCenterActivity.class);
        intent.putExtra("otherid", model.getOtherid());
        startActivity(intent);
    }

    private void handleData2View() {
        // With an empty list the adapter is never filled, so the RecyclerView stays empty behind
        // the no-data view.
        if (mList.isEmpty()) {
            rlay_nodata.setVisibility(View.VISIBLE);
        } else {
            rlay_nodata.setVisibility(View.GONE);
            adapter.updateListView(mList);
        }
    }


}
