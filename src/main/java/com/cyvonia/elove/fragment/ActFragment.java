/*
 * Shows a list of activities with a header card for a weekend event, each loaded by POST. On
 * activity creation it reads userid, sets up the RecyclerView and adapter, then requests the
 * weekend header. Only a header response with retcode "1" or "2" builds the header and triggers
 * the first list request, so the list always waits for the header. The paging fields page,
 * pagesize and isshow are shared by loadActList and the refresh and load-more callbacks. mAddList
 * collects every loaded page and is replaced on refresh; taps on the header or a row open a detail
 * screen with an "actid" extra.
 */
package com.cyvonia.elove.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cyvonia.elove.R;
import com.cyvonia.elove.activity.CommonActDetailActivity;
import com.cyvonia.elove.activity.WeekendActDetail;
import com.cyvonia.elove.adapter.ActAdapter;
import com.cyvonia.elove.entity.ActBean;
import com.cyvonia.elove.entity.WeekendActBean;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.util.SupportMultiScreenUtil;
import com.cyvonia.elove.widget.pulltorefresh.PullToRefreshLayout;
import com.cyvonia.elove.widget.pulltorefresh.PullableRecylerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动
 */
public class ActFragment extends ABaseFragment implements PullToRefreshLayout.OnRefreshListener {


    /**
     * This fragment is its refresh listener, and each list response ends its spinner through
     * refreshFinish or loadmoreFinish.
     */
    @BindView(R.id.act_refresh)
    PullToRefreshLayout act_refresh;

    @BindView(R.id.rv_act)
    PullableRecylerView rv_act;

    /**
     * mList holds only the latest page parsed from a response. mAddList gathers all pages and is
     * what the adapter is given; it is recreated in initAdapter and loadFirstPageData rather than
     * cleared.
     */
    private ActAdapter adapter;
    private List<ActBean> mList, mAddList;

    /**
     * Comes from the weekendAct response, or is a placeholder built when retcode is "2";
     * setData2ViewOrClick reads it.
     */
    private WeekendActBean weekendBean;

    private String userid;
    /**
     * The 1-based page number, sent as "offset". It rises before each load-more and drops back by
     * one when a later page fails, so a retry asks for the same page.
     */
    private int page = 1;
    private int pagesize = 10;
    /**
     * Passed as the second argument of sendJsonStrByPostAsync. It is true only for the first list
     * load after creation; refresh and load-more set it to false.
     */
    private boolean isshow = true;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_act_layout;
    }

    @Override
    protected void initView() {

    }

    /**
     * Order matters: loadActList sends userid, so it is read first, and the adapter must exist
     * before setEvents attaches its click listener.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDataFromSp();
        initAdapter();
        setEvents();
    }

    private void getDataFromSp() {
        userid = SpUtils.getString("userid");
    }

    /**
     * mAddList is created here, before loadWeekendAct, because the list response chained after it
     * appends to mAddList.
     */
    private void initAdapter() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_act.setLayoutManager(layoutManager);
        adapter = new ActAdapter(getActivity());
        rv_act.setAdapter(adapter);
        mAddList = new ArrayList<>();
        loadWeekendAct();
    }

    //加载周末约上面的数据
    private void loadWeekendAct() {
        // A retcode other than "1" or "2" only shows the explanation toast, so neither the header
        // nor the list is loaded.
        String bannerUrl = "https://api.dating.example/mobile/weekendAct";
        JSONObject obj = new JSONObject();
        obj.put("version", "3.21");
        String param = obj.toJSONString();

        okHttpUtil.sendJsonStrByPostAsync(getActivity(), true, bannerUrl,
                param, new OkHttpUtil.OnGetJsonObject() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        String rsCode = jsonObject.getString("retcode");
                        String explanation = jsonObject.getString("explanation");
                        if ("1".equals(rsCode)) {
                            String result = jsonObject.getString("message");
                            // "message" is parsed as a single WeekendActBean, not an array.
                            weekendBean = JSON.parseObject(result, WeekendActBean.class);
                            setHeader(rv_act);
                            loadActList();
                        } else if ("2".equals(rsCode)) {
                            // An empty actid sends setData2ViewOrClick down its local-drawable
                            // branch, and a tap on the header then shows a toast.
                            weekendBean = new WeekendActBean();
                            weekendBean.setActid("");
                            weekendBean.setPosterId(R.drawable.weekend_default);
                            setHeader(rv_act);
                            loadActList();
                        } else {
                            showToast(explanation);
                        }
                    }
                }, null);
    }


    /**
     * The parameter shadows the field of the same name. The view is inflated against the list for
     * its layout params but not attached, because the adapter places it as the header.
     */
    private void setHeader(PullableRecylerView rv_act) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.act_list_header_layout,
                rv_act, false);
        SupportMultiScreenUtil.scale(view);
        setData2ViewOrClick(view);
        adapter.setHeaderView(view);
    }

    private void setData2ViewOrClick(View view) {

        ImageView iv_poster = (ImageView) view.findViewById(R.id.iv_poster);
        TextView tv_addr = (TextView ) view.findViewById(R.id.tv_addr);
        TextView tv_state  = (TextView)view.findViewById(R.id.tv_state);
        RelativeLayout rlay_blur = (RelativeLayout) view.findViewById(R.id.rlay_blur);

        // Final so the click listener below can read it; an empty id picks every placeholder
        // behaviour here.
        final String id = weekendBean.getActid();

        if (!TextUtils.isEmpty(id)) {
            // Loaded as a Bitmap so its real size is known when it arrives; the ImageView is then
            // resized by getMyLayout to keep the poster's aspect ratio.
            Glide.with(getActivity()).load(weekendBean.getPoster()).asBitmap().
                    into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap bitmap,
                                            GlideAnimation<? super Bitmap> glideAnimation) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    iv_poster.setLayoutParams(getMyLayout((double) width / (double) height));
                    iv_poster.setImageBitmap(bitmap);
                }
            });

            // "0" shows the deadline text, "1" and "2" show the same in-progress text, and any
            // other value, null included, shows the ended text.
            String state = weekendBean.getActState();

            tv_addr.setText(weekendBean.getCity());

            if ("0".equals(state)) {
                tv_state.setText(String.format("报名截止时间：%s", weekendBean.getDeadline()));
            } else if ("1".equals(state)) {
                tv_state.setText("进行中");
            } else if ("2".equals(state)) {
                tv_state.setText("进行中");
            } else {
                tv_state.setText("已结束");
            }
        } else {
            // Loads the local drawable id set on the placeholder instead of a poster URL.
            Glide.with(getActivity()).load(weekendBean.getPosterId()).asBitmap().
                    into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap,
                                            GlideAnimation<? super Bitmap> glideAnimation) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    iv_poster.setLayoutParams(getMyLayout((double) width / (double) height));
                    iv_poster.setImageBitmap(bitmap);
                }
            });

            // Hides rlay_blur; tv_addr and tv_state are left unset in this branch.
            rlay_blur.setVisibility(View.GONE);
        }


        // The whole header is clickable: an empty id shows a toast, otherwise it opens
        // WeekendActDetail.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TextUtils.isEmpty(id)){
                    showToast("最近无周末约见，等待下一波吧~");
                }else{
                    startWeekendActPage(id);
                }
            }
        });

    }

    private void startWeekendActPage(String id) {
        Intent intent = new Intent(getActivity(), WeekendActDetail.class);
        intent.putExtra("actid",id);
        startActivity(intent);
    }

    /**
     * "offset" carries the page number, not an item index: the third page sends offset 3 with
     * limit 10.
     */
    private void loadActList(){
        String circleUrl = "https://api.dating.example/mobile/actList";
        JSONObject obj = new JSONObject();
        obj.put("version","3.21");
        obj.put("userid",userid);
        obj.put("offset",page);
        obj.put("limit",pagesize);
        String param = obj.toJSONString();

        okHttpUtil.sendJsonStrByPostAsync(getActivity(),isshow, circleUrl, param,
                new OkHttpUtil.OnGetJsonObject() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        String rsCode = jsonObject.getString("retcode");
                        if("1".equals(rsCode)){
                            String result = jsonObject.getString("message");
                            // The page is appended before the empty check, so an empty page adds
                            // nothing to mAddList.
                            mList = JSONArray.parseArray(result,ActBean.class);
                            mAddList.addAll(mList);
                            if(!mList.isEmpty()) {
                                adapter.updateRecylerView(mAddList);
                                // Both branches call refreshFinish(0), so a non-empty load-more
                                // page is also closed through refreshFinish.
                                if (1 == page) {
                                    act_refresh.refreshFinish(0);
                                } else {
                                    act_refresh.refreshFinish(0);

                                }

                            }else if (1 == page) {
                                // The adapter still gets the empty list, so after a refresh the
                                // rows of the old first page disappear.
                                adapter.updateRecylerView(mAddList);
                                act_refresh.refreshFinish(0);
                            }else{
                                // An empty later page ends the load-more state.
                                act_refresh.loadmoreFinish(2);
                            }
                        } else if (1 == page) {
                            // A failed first page only stops the refresh; a failed later page also
                            // rolls page back.
                            act_refresh.refreshFinish(0);
                        } else {
                            page--;
                            act_refresh.loadmoreFinish(0);
                        }
                    }
                },null);
    }

    private void setEvents() {

        act_refresh.setOnRefreshListener(this);

        adapter.setOnItemClickListener(new ActAdapter.OnItemClickListener() {
            @Override
            public void itemClick(ActBean bean) {
                startActDetailPage(bean);
            }
        });


    }

    /**
     * Only the actid is passed to CommonActDetailActivity, not the whole bean.
     */
    private void startActDetailPage(ActBean  bean) {
        Intent intent = new Intent(getActivity(), CommonActDetailActivity.class);
        intent.putExtra("actid",bean.getActid());
        startActivity(intent);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        loadFirstPageData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // page rises before the request; the failure branch of loadActList undoes it.
        page++;
        isshow = false;
        loadActList();
    }

    private void loadFirstPageData() {
        // Only the list is reloaded; the header built from weekendBean stays as it is. A new
        // mAddList keeps the new page 1 from being appended after the old rows.
        mAddList = new ArrayList<>();
        page = 1;
        isshow = false;
        loadActList();
    }


    /**
     * Lets other classes reload the first page just as a pull-down does.
     */
    public void refresh() {
        loadFirstPageData();
    }

    /**
     * Width is the screen width and height is width divided by rate, cut to an int. A 750x375
     * poster gives rate 2.0, so on a 1080-pixel-wide screen the view becomes 1080x540.
     */
    private RelativeLayout.LayoutParams getMyLayout(double rate){
        int width = getResources().getDisplayMetrics().widthPixels;
        double height = (double)width/rate;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,(int)height);
        return  lp;
    }
}
