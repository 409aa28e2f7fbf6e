/*
 * Shows a list of reasons and returns the chosen one to the calling screen as a result. The title
 * extra decides everything: only the cancel-reason title fills the list, keeps one item selected
 * and lets the confirm button answer. The title must be read before the layout is set, and the
 * list must be built before the adapter is created.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.CommonReasonAdapter;
import com.cyvonia.elove.entity.CommonReasonOrInfoBean;
import com.cyvonia.elove.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class ReasonListOrInputActivity extends ABaseActivity {

    @BindView(R.id.rl_right_tv)
    RelativeLayout rl_right_tv;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.et_reason)
    EditText et_reason;
    @BindView(R.id.rv_reason)
    RecyclerView rv_reason;
    private String userid;
    private String title;
    //当前item
    private CommonReasonOrInfoBean selectBean;
    private List<CommonReasonOrInfoBean> mList;
    private CommonReasonAdapter adapter;
    /**
     * The four fixed cancel reasons; the last, the other-reason entry, is the only choice that
     * shows the free-text field and returns typed text instead of the item content.
     */
    public String[] mCancelList = {"等待时间过长", "服务费过高", "不想申请了", "其他原因"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first because the title is passed into setContentView and every later step branches
        // on it.
        getDataFromPre();
        setContentView(R.layout.activity_reason_list_or_input,title);
        initView();
        //根据标题不同初始化不同数据
        initDataAccordTitle();
        setData2View();
    }


    private void initView() {
        tv_right.setText("确认");
        rl_right_tv.setVisibility(View.VISIBLE);
    }


    /**
     * 初始化上个页面的数据
     */
    private void getDataFromPre() {
        userid = SpUtils.getString("userid");
        title = getIntent().getStringExtra("title");
    }

    private void initDataAccordTitle() {
        if ("取消原因".equals(title)) {
            initCancelReasonData();
        }
    }

    /**
     * Builds one bean per fixed reason, in array order, with only its content set.
     */
    private void initCancelReasonData() {
        mList = new ArrayList<>();
        for (int i = 0; i < mCancelList.length; i++) {
            CommonReasonOrInfoBean bean = new CommonReasonOrInfoBean();
            bean.setContent(mCancelList[i]);
            mList.add(bean);
        }
    }

    private void setData2View() {
        adapter = new CommonReasonAdapter(this, R.layout.item_reason_select,mList);
        rv_reason.setLayoutManager(new LinearLayoutManager(this));
        rv_reason.setAdapter(adapter);
        adapter.setListener(new CommonReasonAdapter.OnItemClickListener() {
            @Override
            public void select(CommonReasonOrInfoBean bean) {
                selectBean = bean;
                if("取消原因".equals(title)){
                    handleCancelReason(bean);
                }

            }
        });
    }

    /**
     * 处理取消原因
     *
     * @param bean 选中的条目
     */
    private void handleCancelReason(CommonReasonOrInfoBean bean) {
        // Single selection by matching text: the item whose content equals the tapped one is
        // flagged and all others are cleared, so tapping the second row leaves only that row
        // selected.
        for (int i = 0; i < mList.size(); i++) {
            CommonReasonOrInfoBean data = mList.get(i);
            if (data.getContent().equals(bean.getContent())) {
                data.isSelect = true;
            } else {
                data.isSelect = false;
            }
        }
        //刷新数据
        adapter.notifyDataSetChanged();
        if ("其他原因".equals(bean.getContent())) {
            et_reason.setVisibility(View.VISIBLE);
        } else {
            et_reason.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.rl_right_tv)
    public void onClick(View view){
        if("取消原因".equals(title)){
            setReasonBack();
        }
    }

    /*点击确认之后的回显*/
    private void setReasonBack() {
        //未选择原因时不处理
        if (selectBean == null) {
            return;
        }
        String reason = "";
        if ("其他原因".equals(selectBean.getContent())) {
            // Typed text is trimmed and returned even when empty, so the caller may receive an
            // empty reason.
            reason = et_reason.getText().toString().trim();
        } else {
            reason = selectBean.getContent();
        }
        Intent intent = new Intent();
        // The caller reads the reason from the data extra, for example the service-fee string when
        // that row was chosen.
        intent.putExtra("data", reason);
        setResult(RESULT_OK, intent);
        finish();
    }
}
