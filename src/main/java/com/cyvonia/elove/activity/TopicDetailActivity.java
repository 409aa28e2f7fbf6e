/*
 * Shows one topic's header (title, hot count, optional poster, collapsible detail) above a
 * two-page pager of newest and hottest posts. onCreate stores the topic id from the intent and
 * starts the detail request without waiting, resolves the tab colours, then builds the pager. When
 * the reply arrives, the model is kept and drawn into the header. Tab text and underline
 * highlights are kept in step with the pager from both tab clicks and swipes. The publish button
 * opens the post composer only once the topic has loaded.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.ABaseFragmentAdapter;
import com.cyvonia.elove.entity.TopicModel;
import com.cyvonia.elove.fragment.HotTopicFragment;
import com.cyvonia.elove.fragment.NewTopicFragment;
import com.cyvonia.elove.util.EasyGlide;
import com.cyvonia.elove.util.MyLayoutManager;
import com.cyvonia.elove.util.OkHttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题内页
 */
public class TopicDetailActivity extends ABaseActivity {

    /**
     * Page 0 holds the newest-posts fragment, page 1 the hottest.
     */
    @BindView(R.id.vp_container)
    ViewPager vp_container;
    @BindView(R.id.tv_hot)
    TextView tv_hot;
    @BindView(R.id.tv_new)
    TextView tv_new;
    @BindView(R.id.iv_hot)
    ImageView iv_hot;
    @BindView(R.id.iv_new)
    ImageView iv_new;

    //上部分
    @BindView(R.id.tv_topic_title)
    TextView tv_topic_title;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.iv_poster)
    ImageView iv_poster;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_collapse)
    TextView tv_collapse;
    @BindView(R.id.iv_collapse)
    ImageView iv_collapse;
    @BindView(R.id.ll_collapse)
    LinearLayout ll_collapse;

    //颜色
    private int hongRes;
    private int blackRes;
    /**
     * Static, so it is shared by every instance and readable without one.
     */
    public static String topicid;



    //话题实体
    private TopicModel topicModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail, "话题", -1, MODE_BACK, HEIGHT_REDBG_WHITEFONT);
        getDataFromPrePage();
        loadTopic();//加载话题
        // Must run before the pager setup, because selectNew paints with hongRes, which would
        // still be 0 (transparent) otherwise.
        initColorAndView();
        initViewPagerAndAddListener();//加载底部最新最热界面
    }


    /**
     * 获取上一个界面传过来的参数
     */
    private void getDataFromPrePage() {
        // Null when the extra is missing; it is then sent as is.
        topicid = getIntent().getStringExtra("topicid");
    }

    /**
     * 加载话题
     */
    private void loadTopic() {
        String topicUrl = "http://www.app-server.example/mobile/topicDetail";
        JSONObject obj = new JSONObject();
        obj.put("topicid", topicid);
        obj.put("version", "3.21");
        String param = obj.toJSONString();

        okHttpUtil.sendJsonStrByPostAsync(this, true, topicUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String explanation = jsonObject.getString("explanation");
                // On success, the message string is parsed into a TopicModel and drawn; any other
                // code only toasts the explanation.
                if ("1".equals(rsCode)) {
                    String temp = jsonObject.getString("message");
                    topicModel = JSON.parseObject(temp, TopicModel.class);
                    setTopic2View();
                } else {
                    //提示数据错误
                    showToast(explanation);
                }
            }
        }, null);
    }

    /**
     * 将数据显示在界面上
     */
    private void setTopic2View() {
        // The title is wrapped in hash signs, e.g. "Travel" becomes "#Travel#".
        tv_topic_title.setText("#" + topicModel.getTitle() + "#");
        tv_number.setText(topicModel.getHot());

        // No poster hides the image entirely; otherwise it is sized, then loaded.
        if (TextUtils.isEmpty(topicModel.getPoster())) {
            iv_poster.setVisibility(View.GONE);
        } else {
            MyLayoutManager.setImageLayout(this, iv_poster, 0, 1, 1, 16, 9);
            EasyGlide.getInstance().showImage(false, topicModel.getPoster(), iv_poster, -1);
        }

        // With no detail text, both the text and the expand/collapse control are hidden.
        if (TextUtils.isEmpty(topicModel.getDetail())) {
            ll_collapse.setVisibility(View.GONE);
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(topicModel.getDetail());
            int line = tv_content.getLineCount();
            // Over three lines, the text is cut to three lines and the expand/collapse control
            // appears.
            if (line > 3) {
                tv_content.setMaxLines(3);
                ll_collapse.setVisibility(View.VISIBLE);
                ll_collapse.setVisibility(View.VISIBLE);
            } else {
                ll_collapse.setVisibility(View.GONE);
            }
            showAll();
        }
    }

    /**
     * 展开收起
     */
    private void showAll() {
        ll_collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label doubles as the state: "展开" means currently collapsed.
                // setSingleLine(false) lifts the three-line limit so the whole detail shows.
                if ("展开".equals(tv_collapse.getText())) {
                    tv_content.setEllipsize(null);
                    tv_content.setSingleLine(false);
                    tv_collapse.setText("收起");
                    iv_collapse.setImageResource(R.drawable.icon_extend);
                } else {
                    // Collapsing reapplies the three-line limit and flips the label back.
                    tv_content.setMaxLines(3);
                    tv_collapse.setText("展开");
                    iv_collapse.setImageResource(R.drawable.icon_retract);
                }
            }
        });
    }

    /**
     * 加载颜色
     */
    private void initColorAndView() {
        hongRes = ContextCompat.getColor(this, R.color.colorPrimary);
        blackRes = ContextCompat.getColor(this, R.color.blackFont);
    }

    /**
     * 加载底部最新最热话题
     */
    private void initViewPagerAndAddListener() {
        // Insertion order fixes the page indexes: new is 0, hot is 1.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(NewTopicFragment.newInstance());
        fragmentList.add(HotTopicFragment.newInstance());
        ABaseFragmentAdapter adapter = new ABaseFragmentAdapter(getSupportFragmentManager(), fragmentList);
        vp_container.setAdapter(adapter);
        // The screen starts on the newest page with its tab highlighted.
        selectNew();
        addPageChangeListener();
    }

    @OnClick({R.id.tv_hot, R.id.tv_new})
    public void onClick(View view) {
        // Both tabs are reset before one is highlighted, so at most one stays highlighted.
        setAllBlack();
        switch (view.getId()) {
            case R.id.tv_hot:
                selectHot();
                break;
            case R.id.tv_new:
                selectNew();
                break;
            default:
                break;
        }
    }

    /**
     * ViewPager的监听
     */
    private void addPageChangeListener() {
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes update the highlight; a tab click that changes the page also lands here
                // and repeats the same highlight.
                setAllBlack();
                if (position == 0) {
                    selectNew();
                } else {
                    selectHot();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 选择最热
     */
    private void selectHot() {
        setHotHong();
        vp_container.setCurrentItem(1);
    }

    /**
     * 选择最新
     */
    private void selectNew() {
        setNewHong();
        vp_container.setCurrentItem(0);
    }

    /**
     * 都设置成默认黑色
     */
    private void setAllBlack() {
        setNewBlack();
        setHotBlack();
    }

    private void setNewHong() {
        tv_new.setTextColor(hongRes);
        iv_new.setBackgroundColor(hongRes);
    }

    private void setHotHong() {
        tv_hot.setTextColor(hongRes);
        iv_hot.setBackgroundColor(hongRes);
    }

    private void setNewBlack() {
        tv_new.setTextColor(blackRes);
        iv_new.setBackgroundColor(Color.WHITE);
    }

    private void setHotBlack() {
        tv_hot.setTextColor(blackRes);
        iv_hot.setBackgroundColor(Color.WHITE);
    }

    /**
     * Separate handler for the publish button, distinct from the tab handler above.
     */
    @OnClick(R.id.btn_blue)
    public void OnClick(View view) {
        startPutRecentPage();
    }

    /**
     * 跳转到发布动态页面
     */
    private void startPutRecentPage() {
        // Taps before the topic has loaded, or after the request failed, do nothing.
        if (topicModel == null) {
            return;
        }
        Intent intent = new Intent(this, PutRecentActivity.class);
        // The composer receives the model's recid under the key "topicid", together with the
        // title.
        intent.putExtra("topicid", topicModel.getRecid());
        intent.putExtra("title", topicModel.getTitle());
        startActivity(intent);
    }
}
