/*
 * Runs a paged questionnaire. On creation it reads the user id from shared preferences, posts it
 * to the server for the question list, and builds one EmotionQuestionFragment per question inside
 * a pager whose swiping is turned off. Pages change only through the previous and next controls or
 * automatically after each answer. Both routes go through changePage, which switches the page 100
 * ms later and then refreshes the counter, the arrows and the submit bar. Answers arrive through
 * comfirmData and are stored in answerList at the index of their question, so the test can be
 * submitted only once answerList holds one entry per question.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.CommonFragmentAdapter;
import com.cyvonia.elove.common.JqBaseActivity;
import com.cyvonia.elove.entity.QuestionModel;
import com.cyvonia.elove.fragment.EmotionQuestionFragment;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 性格测试界面
 */
public class CharacterTestActivity extends JqBaseActivity implements View.OnClickListener, EmotionQuestionFragment.MyListener {
    private static final String TAG = "CharacterTestActivity";

    private ImageView ivBack;
    private NoScrollViewPager mViewPager;
    private ArrayList<Fragment> fragmentlist;
    private ImageView iv_pre, iv_next;
    private TextView tv_current_total, tv_commit;
    private String userid;

    /**
     * Page index that changePage stores here; its delayed runnables read this field when they run,
     * not when they are posted.
     */
    private int currentPage;
    /**
     * Direction marker, either "iv_next" or "iv_pre", set before every call to changePage to pick
     * which branch it takes.
     */
    private String flag;
    /**
     * One map per answered question, with keys testcode and answercode, kept so that entry i
     * belongs to page i.
     */
    private List<HashMap<String, String>> answerList;
    private List<QuestionModel> mQuesionList;
    private TextView tvTitle;
    private RelativeLayout rl_commit;
    private LinearLayout ll_pre, ll_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character_test);
        // Created before the question list is requested and never reassigned, so comfirmData and
        // commitAnswer can use it without a null check.
        answerList = new ArrayList<>();
        getDataFromSp();
        initView();  //初始化控件
        getEmotionList();
        setEvents();  //设置上一页 下一页提交按钮事件
    }

    /**
     * 从shardpreferences中获取数据
     */
    private void getDataFromSp() {
        userid = SpUtils.getString("userid");
    }

    private void initView() {
        tvTitle = easyFind(R.id.tvTitle);
        tv_current_total = easyFind(R.id.tv_current_total);
        tvTitle.setText("我的测试");
        ivBack = easyFind(R.id.img_leftBtn);
        iv_pre = easyFind(R.id.iv_pre);
        iv_next = easyFind(R.id.iv_next);
        tv_commit = easyFind(R.id.tv_commit);
        rl_commit = easyFind(R.id.rl_commit);
        ivBack.setVisibility(View.VISIBLE);
        mViewPager = easyFind(R.id.container);
        mViewPager.setNoScroll(true);
        ll_next = easyFind(R.id.ll_next);
        ll_pre = easyFind(R.id.ll_pre);
    }

    /**
     * 从服务器获取心情测试集合
     */
    private void getEmotionList() {
        String emotionListUrl = "http://www.service.example/mobile/discover/emotionlist";
        JSONObject obj = new JSONObject();
        obj.put("userid", userid);
        obj.put("version", "3.21");
        String param = obj.toJSONString();
        // The request is sent with the base class's okHttpUtil, and only retcode "1" builds pages;
        // any other code leaves the pager empty and mQuesionList unset.
        okHttpUtil.sendJsonStrByPostAsync(this, true, emotionListUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                if ("1".equals(rsCode)) {
                    String result = jsonObject.getString("emotionlist");
                    // Parses the emotionlist string into one QuestionModel per question; the order
                    // of this list fixes the page order.
                    mQuesionList = JSON.parseArray(result, QuestionModel.class);
                    createPage();
                }
            }
        }, null);
    }


    /**
     * 初步设置viewpager
     */
    private void createPage() {
        fragmentlist = new ArrayList<>();
        for (int i = 0; i < mQuesionList.size(); i++) {
            QuestionModel model = mQuesionList.get(i);
            Fragment mFragment = new EmotionQuestionFragment();
            Bundle args = new Bundle();
            // Each fragment receives its question as a serializable argument under the key model.
            args.putSerializable("model", model);
            mFragment.setArguments(args);
            fragmentlist.add(mFragment);
        }
        mViewPager.setAdapter(new CommonFragmentAdapter(getSupportFragmentManager(), fragmentlist));
        setCurrentPage();  //设置当前页数
    }

    /**
     * 设置当前页数
     */
    private void setCurrentPage() {
        // Shows a 1-based position, e.g. current item 0 of 5 questions gives "1/5". Both arrows
        // are shown first and then hidden at the ends, so with a single question both stay hidden.
        tv_current_total.setText((mViewPager.getCurrentItem() + 1) + "/" + mQuesionList.size());
        iv_pre.setVisibility(View.VISIBLE);
        iv_next.setVisibility(View.VISIBLE);
        if (mViewPager.getCurrentItem() == 0) {
            iv_pre.setVisibility(View.GONE);
        }
        if (mViewPager.getCurrentItem() == (mQuesionList.size() - 1)) {
            iv_next.setVisibility(View.GONE);
        }
    }

    /**
     * 设置点击事件
     */
    private void setEvents() {
        ivBack.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        ll_next.setOnClickListener(this);
        ll_pre.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_leftBtn:
                finish();
                break;
            case R.id.ll_next:
                flag = "iv_next";
                changePage();  //点击下一题时 判断当前答案是否存在 存在则进到下一页 否则不处理
                break;
            case R.id.ll_pre:
                flag = "iv_pre";
                changePage();
                break;
            case R.id.tv_commit:
                commitAnswer();   //获取答案 并提交到服务器   进入性格测试结果页
                break;
        }
    }

    /**
     * 获取答案 并提交到服务器
     */
    private void commitAnswer() {
        String commitUrl = "http://www.service.example/mobile/discover/emotionkeys";
        Log.d(TAG, "commitAnswer: " + answerList.size());
        // Only the counts are compared, so every question needs an entry; e.g. 4 answers for 5
        // questions shows the reminder toast and sends nothing.
        if (answerList.size() != mQuesionList.size()) {
            JqStrUtil.showToast(CharacterTestActivity.this, "请答完所有题目之后再提交哦");
        } else {
            // Serializing the maps and parsing them back gives a JSONArray, so keyslist goes out
            // as an array of objects rather than as a string.
            String answerStr = JSON.toJSONString(answerList, true);
            JSONArray answerJsonArray = JSON.parseArray(answerStr);
            Log.d(TAG, "commitAnswer: " + answerJsonArray);
            JSONObject obj = new JSONObject();
            obj.put("keyslist", answerJsonArray);
            obj.put("userid", userid);
            obj.put("version", "3.21");
            String param = obj.toJSONString();
            okHttpUtil.sendJsonStrByPostAsync(this, true, commitUrl, param, new OkHttpUtil.OnGetJsonObject() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    String rsCode = jsonObject.getString("retcode");
                    String explanation = jsonObject.getString("explanation");
                    if ("1".equals(rsCode)) {
                        //如果选择另一半界面已打开 则刷新
                        if (SelectTorVcharaActivity.instance != null) {
                            SelectTorVcharaActivity.instance.refresh();
                        }
                        Intent intent = new Intent(CharacterTestActivity.this, CharacterResultActivity.class);
                        startActivity(intent);
                        // Finishing after starting the result screen removes the test from the
                        // back stack.
                        finish();
                    } else {
                        JqStrUtil.showToast(CharacterTestActivity.this, explanation);
                    }

                }
            }, null);
        }
    }

    /**
     * 判断页面切换
     */
    private void changePage() {
        currentPage = mViewPager.getCurrentItem();
        //点击下一题时 判断当前答案是否存在 存在则进到下一页 否则不处理
        if (("iv_next").equals(flag) && mQuesionList != null && currentPage < mQuesionList.size() - 1 && answerList != null && answerList.size() > currentPage) {
            // The switch runs 100 ms later; judgeLastAndSetPageNo then updates the controls for
            // the page now shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mViewPager.setCurrentItem(currentPage + 1);
                    judgeLastAndSetPageNo();
                }
            }, 100);
        }

        // Going back needs no answer and stops only at the first page.
        if (("iv_pre").equals(flag) && currentPage > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mViewPager.setCurrentItem(currentPage - 1);
                    judgeLastAndSetPageNo();
                }
            }, 100);
        }
    }

    /**
     * 判断是否是最后一页 并设置当前页数
     */
    private void judgeLastAndSetPageNo() {
        // The submit bar is visible only while the last question is showing.
        if (mViewPager.getCurrentItem() == mQuesionList.size() - 1) {
            rl_commit.setVisibility(View.VISIBLE);
        } else {
            rl_commit.setVisibility(View.GONE);
        }

        setCurrentPage();
    }

    @Override
    public void comfirmData(String answercode) {
        HashMap<String, String> map = new HashMap<>();
        int currentPage = mViewPager.getCurrentItem();
        map.put("testcode", mQuesionList.get(currentPage).getTestcode());
        map.put("answercode", answercode);
        // The old entry at this index is removed first when the page already has an answer (size -
        // 1 >= index) or when every question is answered. E.g. with 2 answers, re-answering page 0
        // removes and reinserts index 0, while answering page 2 just appends.
        if (answerList.size() - 1 >= currentPage || answerList.size() == mQuesionList.size()) {
            answerList.remove(currentPage);
        }
        // Inserting at the page index keeps answerList aligned with the pages. This depends on
        // pages being answered in order, which changePage ensures by blocking next until the
        // current page has an answer.
        answerList.add(currentPage, map);
        flag = "iv_next";
        changePage();
    }


}
