/*
 * Lists the school names passed in by the province screen and, when one is tapped, goes back to
 * the profile editor with that school. The intent is read before the layout is set because its
 * title becomes the header text.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.SchoolAdapter;
import com.cyvonia.elove.widget.rvhelper.adapter.MultiItemTypeAdapter;

import java.util.List;

/**
 * 选择学校界面
 */
public class ChooseSchoolActivity extends ABaseActivity {

    @BindView(R.id.rv_school)
    RecyclerView rv_school;

    private String title;
    private List<String> mSchoolList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDataFromPre();
        setContentView(R.layout.activity_choose_school, title,-1, MODE_BACK, HEIGHT_REDBG_WHITEFONT);
        setData2View();
    }

    /**
     * 获取上一页面传过来的数据
     */
    private void getDataFromPre() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        mSchoolList = intent.getStringArrayListExtra("school");
    }

    private void setData2View() {
        SchoolAdapter adapter = new SchoolAdapter(this, R.layout.item_school_layout, mSchoolList);
        rv_school.setLayoutManager(new LinearLayoutManager(this));
        rv_school.setItemAnimator(new DefaultItemAnimator());
        rv_school.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // The clicked item is the school name itself, cast to String.
                startNewIntent((String) o);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });
    }

    private void startNewIntent(String school) {
        Intent intent = new Intent(this, EditMyInfoActivity.class);
        // CLEAR_TOP with SINGLE_TOP returns to an existing EditMyInfoActivity, closes the screens
        // above it and hands it this intent through onNewIntent instead of creating a new
        // instance. If none is in the stack, a new one starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("school",school);
        startActivity(intent);
    }
}
