/*
 * Shows a personality test report: it posts the current user's id and an optional other user's id
 * to the server, lists each returned trait description as text, and draws the trait scores on a
 * radar chart over four fixed background rings. onCreate reads otherid from the intent and userid
 * from shared preferences, sets up the views for either the user's own report or another user's
 * report, and then requests the data. The response callback chooses whose descriptions to list and
 * whether to chart one score set or two. getRadarData appends to the chart list fields. The share
 * button opens a Umeng share board for the user's own report, and onActivityResult hands platform
 * results back to Umeng.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.cyvonia.elove.R;
import com.cyvonia.elove.common.Constant;
import com.cyvonia.elove.common.JqBaseActivity;
import com.cyvonia.elove.entity.CharacterModel;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

/**
 * 性格分析报告
 */

public class CharacterResultActivity extends JqBaseActivity {

    private ImageView ivBack, ivMore;
    private LinearLayout ll_findher,ll_result_content;
    private TextView tvTitle,tv_prompt;

    private RadarChart radarChart_mine;
    private TextView tv_radarChart_mine;

    /**
     * Id of the user whose report is being viewed. When it is empty or absent, this screen shows
     * the user's own report; the value sets the header and prompt in initView and helps pick the
     * branch in the response callback.
     */
    private String otherid;

    private static final String TAG = "CharacterResultActivity";

    /**
     * Axis labels, one per trait, taken from the first list passed to getRadarData. The next field
     * holds the matching scores.
     */
    public ArrayList<String> x = new ArrayList<>();
    public ArrayList<Entry> y = new ArrayList<>();
    /**
     * Entries for the four background rings: ys1 to ys4 hold the constant values 6, 9, 12 and 15
     * at every axis index.
     */
    public ArrayList<Entry> ys1 = new ArrayList<>();
    public ArrayList<Entry> ys2 = new ArrayList<>();
    public ArrayList<Entry> ys3 = new ArrayList<>();
    public ArrayList<Entry> ys4 = new ArrayList<>();
    /**
     * Every data set handed to the chart: the four rings first, then the score sets. radarData
     * wraps x and this list once getRadarData has run.
     */
    public ArrayList<RadarDataSet> radarDataSets = new ArrayList<>();
    public RadarData radarData = null;
    /**
     * Labels and scores of the second person, filled only when own and other results are charted
     * together.
     */
    public ArrayList<String> x1 = new ArrayList<>();
    public ArrayList<Entry> y1 = new ArrayList<>();

    private String userid;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character_result);

        // Order matters: initView reads otherid, so it must be loaded first, and the views must
        // exist before the response callback and the listeners touch them.
        getDataFromSpAndPrePage();
        initView();
        getCharacterResult();
        setEvents();
    }

    private void getDataFromSpAndPrePage() {
        Intent intent = getIntent();
        otherid = intent.getStringExtra("otherid");
        userid = SpUtils.getString("userid");
    }

    private void getCharacterResult() {
        String getResultUrl = "https://www.lovetest.example/mobile/discover/emotionresult";
        final JSONObject obj = new JSONObject();
        obj.put("userid",userid);
        obj.put("otherid",otherid);
        obj.put("version","3.21");
        final String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(CharacterResultActivity.this, true, getResultUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String explanation = jsonObject.getString("explanation");
                // A retcode of "1" means success; any other value shows the server's explanation
                // as a toast.
                if ("1".equals(rsCode)) {
                    String uresultliststr = jsonObject.getString("uresultlist");
                    String oresultliststr = jsonObject.getString("oresultlist");
                    Log.d(TAG, "onResponse: " + uresultliststr);
                    // This parsed list only sets hasOwn, so an empty or missing own result string
                    // gives hasOwn false.
                    List<CharacterModel> uList = JqStrUtil.isEmpty(uresultliststr) ? null : JSON.parseArray(uresultliststr, CharacterModel.class);
                    boolean hasOwn = uList != null && uList.size() > 0;
                    // Own report only: own results exist, no other results came back and no
                    // otherid was given. Example: otherid empty, uresultlist with 5 items and
                    // oresultlist empty gives 5 text blocks and a 5-axis chart of own scores. If
                    // otherid is set but oresultlist is empty, neither branch runs, no text
                    // appears and the chart stays invisible from initView.
                    if (!JqStrUtil.isEmpty(uresultliststr) && JqStrUtil.isEmpty(oresultliststr) && JqStrUtil.isEmpty(otherid)) {
                        List<CharacterModel> mList = JSON.parseArray(uresultliststr, CharacterModel.class);
                        if (mList != null && mList.size() > 0) {
                            tv_radarChart_mine.setVisibility(View.GONE);
                            radarChart_mine.setVisibility(View.VISIBLE);
                            dataIntoView(mList);
                            drawShape(mList, null);
                        } else {
                            tv_radarChart_mine.setVisibility(View.VISIBLE);
                            radarChart_mine.setVisibility(View.GONE);
                            tv_radarChart_mine.setText("未获取到数据");
                        }
                    }else if(!JqStrUtil.isEmpty(oresultliststr)){
                        List<CharacterModel> oList = JSON.parseArray(oresultliststr, CharacterModel.class);
                        if (oList != null && oList.size() > 0) {
                            tv_radarChart_mine.setVisibility(View.GONE);
                            radarChart_mine.setVisibility(View.VISIBLE);
                            dataIntoView(oList);
                            if (!hasOwn) {
                                drawShape(oList, null);
                            }
                        } else {
                            tv_radarChart_mine.setVisibility(View.VISIBLE);
                            radarChart_mine.setVisibility(View.GONE);
                            tv_radarChart_mine.setText("未获取到数据");
                        }
                    }
                    // This cannot run on the same response as the drawShape calls above, because
                    // those need the other list or the own results to be empty. So the shared chart
                    // lists, which are never cleared, are filled only once per response.
                    if (hasOwn && !JqStrUtil.isEmpty(oresultliststr)) {

                        // In the overlay the own list sets the axis count and labels, and the
                        // other list is drawn over it in blue.
                        List<CharacterModel> mList = JSON.parseArray(uresultliststr, CharacterModel.class);
                        List<CharacterModel> oList = JSON.parseArray(oresultliststr, CharacterModel.class);
                        drawShape(mList, oList);
                    }
                } else {
                    JqStrUtil.showToast(CharacterResultActivity.this, explanation);
                }
            }
        }, new OkHttpUtil.OnUnGetJsonObject() {
            @Override
            public void onResponse() {
                // Request failure: the chart is hidden and the text view shows a network error
                // message.
                tv_radarChart_mine.setVisibility(View.VISIBLE);
                radarChart_mine.setVisibility(View.GONE);
                tv_radarChart_mine.setText("网络出错啦！");

            }
        });
    }

    /**
     * Appends one text view per model under any existing content. Each branch of the response
     * calls this once.
     */
    private void dataIntoView(List<CharacterModel> mList) {

        LinearLayout.LayoutParams lp = initLayoutParam();

        int size = mList.size();
        for (int i = 0; i < size; i++) {
            CharacterModel model = mList.get(i);
            TextView tv = new TextView(this);
            tv.setLayoutParams(lp);
            tv.setLineSpacing(1f,1.5f);
            // Trims the description and shows it with 1.5x line spacing and 45 px top and 10 px
            // bottom padding.
            tv.setText(model.getCharacterInfo().trim());
            tv.setPadding(0,45,0,10);
            ll_result_content.addView(tv);
        }
    }

    /**
     * The axis count comes from the first list, so with two lists the second is read only up to
     * that count.
     */
    private void drawShape(List<CharacterModel> mList, List<CharacterModel> oList) {
        int size = mList.size();
        getRadarData(size, mList, oList);
        showChart(radarData);
    }

    /**
     * Fills the field lists and builds radarData from x and radarDataSets. Both lists are read by
     * position, so trait i of each list lands on axis i. oList must hold at least count entries.
     */
    public void getRadarData(int count, List<CharacterModel> mList, List<CharacterModel> oList) {
        // Example: a count of 5 gives each ring list 5 entries, which form concentric pentagons at
        // 6, 9, 12 and 15 on a scale whose maximum is 15 (set in showChart). Each ring fill has
        // alpha 75, so where fills overlap the inner bands look darker.
        for (int i = 0;i < count; i++){
            ys1.add(new Entry(6, i));
            ys2.add(new Entry(9, i));
            ys3.add(new Entry(12, i));
            ys4.add(new Entry(15, i));
        }

        // Data sets get no label; the legend is turned off in showChart anyway.
        RadarDataSet RadarDataSets1 = new RadarDataSet(ys1, null);
        RadarDataSets1.setLineWidth(0f);//设置线宽
        RadarDataSets1.setColor(Color.rgb(254, 78, 119));//设置颜色
        RadarDataSets1.setFillAlpha(75);//设置透明度
        RadarDataSets1.setDrawFilled(true); //设置区域填充
        RadarDataSets1.setDrawValues(false);
        radarDataSets.add(RadarDataSets1);

        RadarDataSet RadarDataSets2 = new RadarDataSet(ys2, null);
        RadarDataSets2.setLineWidth(0f);//设置线宽
        RadarDataSets2.setColor(Color.rgb(254, 78, 119));//设置颜色
        RadarDataSets2.setFillAlpha(75);//设置透明度
        RadarDataSets2.setDrawFilled(true); //设置区域填充
        RadarDataSets2.setDrawValues(false);
        radarDataSets.add(RadarDataSets2);

        RadarDataSet RadarDataSets3 = new RadarDataSet(ys3, null);
        RadarDataSets3.setLineWidth(0f);//设置线宽
        RadarDataSets3.setColor(Color.rgb(254, 78, 119));//设置颜色
        RadarDataSets3.setFillAlpha(75);//设置透明度
        RadarDataSets3.setDrawFilled(true); //设置区域填充
        RadarDataSets3.setDrawValues(false);
        radarDataSets.add(RadarDataSets3);

        RadarDataSet RadarDataSets4 = new RadarDataSet(ys4, null);
        RadarDataSets4.setLineWidth(0f);//设置线宽
        RadarDataSets4.setColor(Color.rgb(254, 78, 119));//设置颜色
        RadarDataSets4.setFillAlpha(75);//设置透明度
        RadarDataSets4.setDrawFilled(true); //设置区域填充
        RadarDataSets4.setDrawValues(false);
        radarDataSets.add(RadarDataSets4);

        if(mList != null && mList.size() > 0){
            for (int i = 0; i < count; i++) {
                x.add(mList.get(i).getCharacter());
            }
            for (int i = 0; i < count; i++) {
                // Entry(value, index) puts the score on axis i. A score of 12 reaches the third
                // ring; 15 reaches the outer edge.
                y.add(new Entry(mList.get(i).getCharacterscore(), i));
            }

            RadarDataSet typeSet_mine = new RadarDataSet(y, null);
            typeSet_mine.setLineWidth(0f);//设置线宽
            typeSet_mine.setColor(Color.rgb(254, 78, 119));//设置颜色
            // The own shape is opaque and in the same pink as the rings, and it is added after
            // them in the set list.
            typeSet_mine.setFillAlpha(255);//设置透明度
            typeSet_mine.setDrawFilled(true); //设置区域填充
            typeSet_mine.setDrawValues(false); //设置具体数值不显示

            radarDataSets.add(typeSet_mine);
        }

        if(oList != null && oList.size() > 0) {
            for (int j = 0; j < count; j++) {
                x1.add(oList.get(j).getCharacter());
            }
            for (int j = 0; j < count; j++) {
                y1.add(new Entry(oList.get(j).getCharacterscore(), j));
            }
            RadarDataSet typeSet_her = new RadarDataSet(y1, null);
            typeSet_her.setLineWidth(0f);//设置线宽
            // The other person's shape is blue at alpha 150 and added last, so the shape under it
            // stays partly visible.
            typeSet_her.setColor(Color.rgb(115, 212, 255));//设置颜色
            typeSet_her.setFillAlpha(150);//设置透明度
            typeSet_her.setDrawFilled(true); //设置区域填充
            typeSet_her.setDrawValues(false);
            radarDataSets.add(typeSet_her);
        }

        // Axis labels come only from x, meaning the first list's traits.
        radarData = new RadarData(x, radarDataSets);

    }

    public void showChart(RadarData radarData){

        // Grows the view from zero to full size around its centre over 2 s, alongside the chart's
        // own animateXY animation.
        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(2000);

        XAxis xAxis = radarChart_mine.getXAxis();
        YAxis yAxis = radarChart_mine.getYAxis();

        yAxis.setDrawLabels(false);
        // A maximum of 15 matches the outer ring, so the rings sit at 6/15, 9/15 and 12/15 of the
        // radius.
        yAxis.setAxisMaxValue(15f);
        xAxis.setSpaceBetweenLabels(5); // 设置x 轴标签的间距
        radarChart_mine.setRotationEnabled(false); // 禁止旋转
        radarChart_mine.setDescription("");// 设置右下角描述
        radarChart_mine.setWebColor(getResources().getColor(R.color.default_background));       // 设置蜘蛛网的色彩
        radarChart_mine.setWebColorInner(getResources().getColor(R.color.hobby7));
        radarChart_mine.setAnimation(animation);
        // Sets the data before invalidating so the redraw uses the new sets.
        radarChart_mine.setData(radarData);
        radarChart_mine.invalidate();       // 刷新表格
        radarChart_mine.animateXY(2000, 2000, Easing.EasingOption.EaseInOutQuad, Easing.EasingOption.EaseInOutQuad); // 启动动画
        Legend legend = radarChart_mine.getLegend();
        legend.setEnabled(false);
    }

    /**
     * Returns wrap-content parameters; one instance is shared by every text view that a single
     * dataIntoView call creates.
     */
    private LinearLayout.LayoutParams initLayoutParam() {

        LinearLayout ll = new LinearLayout(CharacterResultActivity.this);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setPadding(0, 50, 0, 50);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        return lp;

    }

    private void initView() {
        tvTitle = (TextView) easyFind(R.id.tvTitle);
        tv_prompt = (TextView) easyFind(R.id.tv_prompt);
        tvTitle.setText("性格分析");
        ivBack = (ImageView) easyFind(R.id.img_leftBtn);
        ivMore = (ImageView) easyFind(R.id.img_rightBtn);
        ivMore.setImageResource(R.drawable.icon_share);
        ivBack.setVisibility(View.VISIBLE);
        ll_findher = (LinearLayout) easyFind(R.id.ll_findher);
        ll_result_content = (LinearLayout) easyFind(R.id.ll_result_content);
        radarChart_mine = (RadarChart) easyFind(R.id.radarChart_mine);
        tv_radarChart_mine = (TextView) easyFind(R.id.tv_radarChart_mine);
        // A non-empty otherid means another user's report: sharing and the find-her entry are
        // hidden and the prompt refers to "TA".
        if (!JqStrUtil.isEmpty(otherid)) {
            ivMore.setVisibility(View.GONE);
            tv_prompt.setText("TA完成了测试，其实TA是......");
            ll_findher.setVisibility(View.GONE);
        } else {
            ivMore.setVisibility(View.VISIBLE);
            tv_prompt.setText("您完成了测试，其实您是......");
            ll_findher.setVisibility(View.VISIBLE);
        }
        // INVISIBLE keeps the chart's space until the response arrives. Touch is off, so the chart
        // does not react to gestures.
        radarChart_mine.setVisibility(View.INVISIBLE);
        radarChart_mine.setTouchEnabled(false);
    }

    private void setEvents() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initUmengShare();
            }
        });

        ll_findher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findher();
            }
        });
    }

    private void findher() {
        Intent intent = new Intent(CharacterResultActivity.this,FindYoursHerActivity.class);
        startActivity(intent);
    }

    //-===================三方分享============================
    private void initUmengShare() {
        // The app logo serves as the share image.
        UMImage image = new UMImage(this, BitmapFactory.decodeResource(this.getResources(), R.mipmap.app_logo));

        /** 调用友盟第三方组件实现分享 */
        ShareAction action = new ShareAction(this);
        // Opens a board listing the Constant.DISPLAY_LIST platforms. The link carries userid, so
        // it points to the user's own report. A click on the board goes to mShareBoardlistener
        // instead of sharing straight away.
        action.setDisplayList(Constant.DISPLAY_LIST).withTitle("我的百婚百情感测评报告，快来看看吧~").withText("来自百婚百App").withTargetUrl("https://www.lovetest.example/qgcs/?id=" + userid).withMedia(image)
                .setShareboardclickCallback(mShareBoardlistener).open();
    }

    /**
     * 分享点击监听器
     */
    private ShareBoardlistener mShareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            UMImage image = new UMImage(CharacterResultActivity.this, BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo));
            ShareAction shareAction = new ShareAction(CharacterResultActivity.this);
            shareAction.setPlatform(share_media).setCallback(mUmShareListener);
            shareAction.withTitle("我的百婚百情感测评报告，快来看看吧~").withText("来自百婚百App").withTargetUrl("https://www.lovetest.example/qgcs/?id=" + userid).withMedia(image).share();
        }
    };

    /**
     * 平台分享接口监听器
     */
    private UMShareListener mUmShareListener = new UMShareListener() {
        // Confirms a completed share with a long toast.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            /**分享完成的调用，分享结果在此处显示*/
            Toast.makeText(CharacterResultActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        // A failed share shows a toast; the Throwable is not shown.
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            /**分享失败的调用，错误信息在此回调*/
            Toast.makeText(CharacterResultActivity.this, "分享失败", Toast.LENGTH_LONG).show();
        }

        // Cancelling a share gives the user no feedback.
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            /** 保存或分享取消的时候调用此回调*/
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results from the platform screens on to the Umeng SDK so it can finish the share
        // flow and fire its callbacks.
        UMShareAPI.get(CharacterResultActivity.this).onActivityResult(requestCode, resultCode, data);
    }
}
