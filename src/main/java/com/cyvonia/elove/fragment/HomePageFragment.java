/*
 * Drives a home screen with two switchable panes: a swipeable card deck of recommended users
 * loaded page by page, and three horizontal recommendation lists (address, focus and match) loaded
 * side by side. initView sets up the background and pull-to-refresh, then onActivityCreated reads
 * the arguments, builds the card adapter and fires the card request and the three list requests.
 * Each list request posts message 1 to the handler on success, on failure, or when the user is not
 * logged in, and the handler stops the refresh spinner once refreshCount reaches 3. Card pages
 * accumulate in mlistAdd, and getMoreData advances pageNo as the deck nears its end. Most taps
 * first check login and then MainActivity.instance.vipTime, leading to the login page, a
 * membership dialog or the target screen.
 */
package com.cyvonia.elove.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.activity.LoginActivity;
import com.cyvonia.elove.activity.MainActivity;
import com.cyvonia.elove.activity.MemberCardActivity;
import com.cyvonia.elove.activity.NearbyMapActivity;
import com.cyvonia.elove.activity.MsgActivity;
import com.cyvonia.elove.activity.OtherPersonCenterActivity;
import com.cyvonia.elove.adapter.RecommendItemAdapter;
import com.cyvonia.elove.adapter.RvCardAdapter;
import com.cyvonia.elove.entity.HomePageRecommendModel;
import com.cyvonia.elove.entity.NotifyModel;
import com.cyvonia.elove.entity.RecommendUserInfoModel;
import com.cyvonia.elove.util.BitmapUtils;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.util.StatusBarUtil;
import com.cyvonia.elove.widget.dialog.CustomDialog;
import com.cyvonia.elove.widget.slide_card.DiscreteScrollView;
import com.cyvonia.elove.widget.slide_card.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment registers itself as both the deck's current-item listener and the swipe-refresh
 * listener.
 */
public class HomePageFragment extends ABaseFragment implements DiscreteScrollView.CurrentItemChangeListener,
        SwipeRefreshLayout.OnRefreshListener
{
    private static final String TAG = "HomePageFragment";

    @BindView(R.id.slide_card)
    DiscreteScrollView slide_card;
    @BindView(R.id.tv_recommend)
    TextView tv_recommend;
    @BindView(R.id.tv_square)
    TextView tv_square;
    @BindView(R.id.view_top)
    View view_top;
    @BindView(R.id.rl_msg)
    RelativeLayout rl_msg;
    @BindView(R.id.ll_recommend)
    LinearLayout ll_recommend;
    @BindView(R.id.ll_square)
    LinearLayout ll_square;
    @BindView(R.id.iv_recommend)
    ImageView iv_recommend;
    @BindView(R.id.iv_square)
    ImageView iv_square;
    @BindView(R.id.ll_bg)
    LinearLayout ll_bg;
    @BindView(R.id.rlay_nodata)
    RelativeLayout rlay_nodata;
    @BindView(R.id.right_unread_img)
    public ImageView right_unread_img;

    @BindView(R.id.rv_address)
    RecyclerView rv_address;
    @BindView(R.id.tv_no_data_address)
    TextView tv_no_data_address;
    @BindView(R.id.rv_focus)
    RecyclerView rv_focus;
    @BindView(R.id.tv_no_data_focus)
    TextView tv_no_data_focus;
    @BindView(R.id.rv_match)
    RecyclerView rv_match;
    @BindView(R.id.tv_no_data_match)
    TextView tv_no_data_match;
    @BindView(R.id.tv_refresh)
    TextView tv_refresh;


    @BindView(R.id.rl_left)
    RelativeLayout rl_left;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refresh_layout;

    /**
     * Kept so the square tab can restore the image background after the recommend tab replaced it
     * with flat gray, without decoding the bitmap again.
     */
    private BitmapDrawable drawable;

    private RvCardAdapter cardAdapter;

    /**
     * Read from the arguments under the key "message" and passed on to MsgActivity as the extra
     * "model".
     */
    private NotifyModel model;

    private Bundle fragmentArgs;

    /**
     * mlist holds only the page just parsed, while mlistAdd collects every page since the last
     * refresh and is what the card adapter shows. mlistAdd is created in onActivityCreated, before
     * setAdapter registers the scroll listener that reads its size.
     */
    private List<RecommendUserInfoModel> mlist;
    private List<RecommendUserInfoModel> mlistAdd;

    private String userId;
    /**
     * Kept as a string because it goes straight into the JSON body. getMoreData parses it, adds
     * one and stores it back, and refresh resets it to "0".
     */
    private String pageNo = "0";
    private String pageSize = "10";
    /**
     * Counts finished list requests. The handler stops the spinner when it reaches 3, one for each
     * of the three lists.
     */
    private int refreshCount = 0;
    /**
     * Lets only one page request run at a time. getMoreData sets it, and both callbacks of
     * getRecommendList clear it.
     */
    private boolean isLoadingMore = false;

    private int hongRes;
    private int whiteRes;
    private int blackFont;
    private int grayRes;
    /**
     * Static handle to the live fragment, set in initView and cleared in onDestroy.
     */
    public  static HomePageFragment instance;
    @Override
    protected void initView() {
        instance = this;
        // Colors must be resolved first, because hongRes is read below for the spinner.
        initColor();
        // The top spacer gets the status bar height so the content starts below the status bar.
        view_top.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                StatusBarUtil.intStatusView()));

        // The scaled background is wrapped once and kept in drawable, and every switch back to the
        // square tab reuses it.
        Bitmap bitmap = BitmapUtils.compressBySize(getResources(), R.drawable.icon_homepage_bg, 720, 1280);
        drawable = new BitmapDrawable(bitmap);
        ll_bg.setBackground(drawable);

        // The retry text starts hidden and only appears when the card request fails.
        tv_refresh.setVisibility(View.GONE);
        refresh_layout.setColorSchemeColors(hongRes);
        refresh_layout.setOnRefreshListener(this);
    }

    /**
     * Resolves all four colors once from the attached context, so the tab-switch methods can apply
     * them directly.
     */
    private void initColor() {
        hongRes = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        whiteRes = ContextCompat.getColor(getContext(), R.color.white);
        blackFont = ContextCompat.getColor(getContext(), R.color.blackFont);
        grayRes = ContextCompat.getColor(getContext(), R.color.common_gray_bg);
    }
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_homepage_layout_new;
    }

    /**
     * rl_left, rl_msg and rl_recommend all go through the same login-then-membership check.
     * rl_square always switches, and tv_refresh retries the card request.
     */
    @OnClick({R.id.rl_left, R.id.rl_msg, R.id.rl_recommend,
             R.id.rl_square,R.id.tv_refresh
              })
    public void OnClick(View view)
    {
        switch (view.getId())
        {
            case R.id.rl_left:

                if(!JqStrUtil.isLogin()){
                    startLoginPage();
                }else{
                    // An empty or null vipTime on the main activity counts as no membership and
                    // brings up the purchase dialog instead of the target.
                    if(TextUtils.isEmpty(MainActivity.instance.vipTime)){
                        showUpDialog();
                    }else{
                        startNearByPage();
                    }
                }

                break;
            case R.id.rl_msg:
                if(!JqStrUtil.isLogin()){
                    startLoginPage();
                }else{
                    if(TextUtils.isEmpty(MainActivity.instance.vipTime)){
                        showUpDialog();
                    }else{
                        startMsgPage();
                    }
                }

                break;
            case R.id.rl_recommend:
                if(!JqStrUtil.isLogin()){
                    startLoginPage();
                }else{
                    if(TextUtils.isEmpty(MainActivity.instance.vipTime)){
                        showUpDialog();
                    }else{
                        // The recommend tab replaces the image background with flat gray. The
                        // square branch below puts the saved drawable back.
                        ll_bg.setBackgroundColor(grayRes);
                        setRecommendSelect();
                        showRecommend();
                    }
                }

                break;
            case R.id.rl_square:
                setSquareSelect();
                ll_bg.setBackground(drawable);
                showSquare();
                break;
            case R.id.tv_refresh:
                // Hides the retry text and requests the current pageNo again, so the page whose
                // request failed is asked for once more.
                tv_refresh.setVisibility(View.GONE);
                getRecommendList();
                break;
            default:
                break;
        }
    }

    /**
     * The positive button opens the member card page and then dismisses the dialog. The negative
     * button only dismisses it.
     */
    private void showUpDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle("会员购买提示");
        builder.setMessage("您还不是会员,是否现在购买会员卡？");
        builder.setPositiveButton("去购买", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {

                startMemberCardPage();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    private void startMemberCardPage() {
        Intent intent = new Intent(getActivity(), MemberCardActivity.class);
        startActivity(intent);
    }

    private void setSquareSelect() {
        tv_recommend.setTextColor(blackFont);
        tv_square.setTextColor(hongRes);
        iv_recommend.setBackgroundColor(whiteRes);
        iv_square.setBackgroundColor(hongRes);
    }

    private void setRecommendSelect() {
        tv_recommend.setTextColor(hongRes);
        tv_square.setTextColor(blackFont);
        iv_recommend.setBackgroundColor(hongRes);
        iv_square.setBackgroundColor(whiteRes);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments are read first so that model is set before any tap can open the message
        // page. The list is created before setAdapter because the scroll callbacks read its size.
        getDataFromActivity();
        mlistAdd = new ArrayList<>();
        setAdapter();
        // getRecommendList sets the userId field synchronously before its request goes out.
        // Calling it first means the three list requests that follow send that id.
        getRecommendList();
        getRecommendPageList();
    }

    /**
     * The three requests run without waiting for each other. Each one ends with a single message
     * 1, which gives the handler its count of three.
     */
    private void getRecommendPageList() {
        getAddressList();
        getFocusList();
        getMatchList();
    }

    private void getMatchList() {
        // When not logged in, the empty text is shown and message 1 is still posted, so the
        // refresh counter can still reach 3.
        if(!isLogin()){
            setMatchNoDataUi();
            handler.sendEmptyMessage(1);
        }else{
            String matchUrl = "https://www.appserver.example/mobile/recommendQGPP";
            JSONObject obj = new JSONObject();
            obj.put("userid",userId);
            obj.put("version","3.21");
            String param = obj.toJSONString();
            okHttpUtil.sendJsonStrByPostAsync(getActivity(), false, matchUrl, param, new OkHttpUtil.OnGetJsonObject() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    String rsCode = jsonObject.getString("retcode");
                    // Only retcode "1" replaces the list. Any other code leaves the current match
                    // list as it is but still counts as finished.
                    if("1".equals(rsCode)){
                        String result = jsonObject.getString("message");
                        List<HomePageRecommendModel> mList = JSONArray.parseArray(result,HomePageRecommendModel.class);
                        setMatchAdapter(mList);
                    }
                    handler.sendEmptyMessage(1);
                }
            }, new OkHttpUtil.OnUnGetJsonObject() {
                @Override
                public void onResponse() {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * Each call builds a new adapter and a horizontal layout manager, replacing whatever was
     * shown. An empty result shows the no-data text instead.
     */
    private void setMatchAdapter(List<HomePageRecommendModel> mList) {
        if(!mList.isEmpty()){
            tv_no_data_match.setVisibility(View.GONE);
            rv_match.setVisibility(View.VISIBLE);
            RecommendItemAdapter adapter = new RecommendItemAdapter(getActivity(),R.layout.item_layout_recommend,mList);
            rv_match.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
            rv_match.setAdapter(adapter);
            adapter.setListener(new RecommendItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(HomePageRecommendModel model) {
                    startRecommendOtherPage(model);
                }
            });
        }else{
            setMatchNoDataUi();
        }
    }

    private void setMatchNoDataUi() {
        rv_match.setVisibility(View.GONE);
        tv_no_data_match.setVisibility(View.VISIBLE);
    }

    /**
     * Follows the same flow as getMatchList, except that retcode "0" also switches the focus list
     * to its empty state.
     */
    private void getFocusList() {
        if(!isLogin()){
            setFocusNoDataUi();
            handler.sendEmptyMessage(1);
        }else{
            String focusUrl = "https://www.appserver.example/mobile/recommendMMGZ";
            JSONObject obj = new JSONObject();
            obj.put("userid",userId);
            obj.put("version","3.21");
            String param = obj.toJSONString();
            okHttpUtil.sendJsonStrByPostAsync(getActivity(), false, focusUrl, param, new OkHttpUtil.OnGetJsonObject() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    String rsCode = jsonObject.getString("retcode");
                    jsonObject.getString("explanation");
                    if("1".equals(rsCode)){
                        String result = jsonObject.getString("message");
                        List<HomePageRecommendModel> mList = JSONArray.parseArray(result, HomePageRecommendModel.class);
                        setFocusAdapter(mList);
                    }else if("0".equals(rsCode)){
                        setFocusNoDataUi();
                    }
                    handler.sendEmptyMessage(1);
                }
            }, new OkHttpUtil.OnUnGetJsonObject() {
                @Override
                public void onResponse() {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * Same shape as setMatchAdapter, applied to the focus views. A tapped item goes through the
     * login and membership check before opening the profile.
     */
    private void setFocusAdapter(List<HomePageRecommendModel> mList) {
        if(!mList.isEmpty()){
            rv_focus.setVisibility(View.VISIBLE);
            tv_no_data_focus.setVisibility(View.GONE);
            RecommendItemAdapter adapter = new RecommendItemAdapter(getActivity(),R.layout.item_layout_recommend,mList);
            rv_focus.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
            rv_focus.setAdapter(adapter);
            adapter.setListener(new RecommendItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(HomePageRecommendModel model) {
                    startRecommendOtherPage(model);
                }
            });
        }else{
            setFocusNoDataUi();
        }
    }

    private void setFocusNoDataUi() {
        rv_focus.setVisibility(View.GONE);
        tv_no_data_focus.setVisibility(View.VISIBLE);
    }

    /**
     * Same flow as getMatchList for the address list. A code other than "1" leaves the current
     * list on screen.
     */
    private void getAddressList() {
        if(!isLogin()){
            setAddressNoDataUi();
            handler.sendEmptyMessage(1);
        }else{
            String addressUrl = "https://www.appserver.example/mobile/recommendDLQY";
            JSONObject obj = new JSONObject();
            obj.put("userid",userId);
            obj.put("version","3.21");
            String param = obj.toJSONString();
            okHttpUtil.sendJsonStrByPostAsync(getActivity(), false, addressUrl, param, new OkHttpUtil.OnGetJsonObject() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    String rsCode = jsonObject.getString("retcode");
                    if("1".equals(rsCode)){
                        String result = jsonObject.getString("message");
                        List<HomePageRecommendModel> mList = JSONArray.parseArray(result, HomePageRecommendModel.class);
                        setAddressAdapter(mList);
                    }
                    handler.sendEmptyMessage(1);
                }
            }, new OkHttpUtil.OnUnGetJsonObject() {
                @Override
                public void onResponse() {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * An empty result hides the list and shows the no-data text. Otherwise a new horizontal
     * adapter replaces the old one.
     */
    private void setAddressAdapter(List<HomePageRecommendModel> mList) {
        if(!mList.isEmpty()){
            rv_address.setVisibility(View.VISIBLE);
            tv_no_data_address.setVisibility(View.GONE);
            RecommendItemAdapter adapter = new RecommendItemAdapter(getActivity(),R.layout.item_layout_recommend,mList);
            rv_address.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
            rv_address.setAdapter(adapter);
            adapter.setListener(new RecommendItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(HomePageRecommendModel model) {
                    startRecommendOtherPage(model);
                }
            });
        }else{
            setAddressNoDataUi();
        }
    }

    private void setAddressNoDataUi() {
        rv_address.setVisibility(View.GONE);
        tv_no_data_address.setVisibility(View.VISIBLE);
    }


    /**
     * Reads the stored user id on every call and sends a fixed constant id when it is empty. Each
     * page holds up to 10 entries. With retcode "1" the page is appended, so page 0 with 10 users
     * and then page 1 with 10 more leaves 20 cards in mlistAdd. Retcode "114" calls doRetry
     * instead.
     */
    private void getRecommendList() {
        userId = SpUtils.getString("userid");
        JSONObject obj = new JSONObject();
        if(TextUtils.isEmpty(userId)){
            userId = "00000000000000000000000000000000";
        }
        obj.put("userID",userId);
        obj.put("page",pageNo);
        obj.put("pagesize",pageSize);
        obj.put("version","3.21");
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(getActivity(),false,"https://www.appserver.example/mobile/homepagenew",param,new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                // Cleared before the retcode is checked, so a later page can be requested even
                // when this response carried a non-success code.
                isLoadingMore = false;
                String rsCode = jsonObject.getString("retcode");
                if("1".equals(rsCode)){
                    String jsonString = jsonObject.getString("message");
                    mlist = JSON.parseArray(jsonString, RecommendUserInfoModel.class);
                    mlistAdd.addAll(mlist);
                    // Tests the accumulated size rather than this page. An empty later page
                    // therefore keeps the existing cards visible, and the no-data view appears
                    // only when nothing has loaded at all.
                    if(mlistAdd.size() <= 0){
                        rlay_nodata.setVisibility(View.VISIBLE);
                    }else{
                        rlay_nodata.setVisibility(View.GONE);
                        show();
                    }
                }
                if("114".equals(rsCode)){
                    doRetry();
                }
            }
        }, new OkHttpUtil.OnUnGetJsonObject() {
            @Override
            public void onResponse() {
                isLoadingMore = false;
                // On failure pageNo is not rolled back, so tapping the retry text asks again for
                // the same page number.
                tv_refresh.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Each call creates a new adapter, which drops every card the old one held. Side cards shrink
     * to 0.8 of full size.
     */
    private void setAdapter() {
        cardAdapter = new RvCardAdapter(getActivity(), R.layout.card_item);
        slide_card.setAdapter(cardAdapter);
        slide_card.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build());
        slide_card.setCurrentItemChangeListener(this);
        slide_card.setScrollStateChangeListener(new DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>() {
            @Override
            public void onScrollStart(RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {

                Log.d(TAG, "onScroll: 滑动"+adapterPosition);

                // Prefetch check. With 10 cards loaded, a scroll that starts from position 5 asks
                // for the next page. Because it compares for equality, only that exact position
                // triggers it.
                if(adapterPosition == mlistAdd.size()-5){
                    getMoreData();
                }

            }

            @Override
            public void onScrollEnd(RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {

                // Fallback for when a scroll settles on the last card, position 9 of 10. The
                // isLoadingMore guard stops a duplicate request if the prefetch is still running.
                if(adapterPosition == mlistAdd.size()-1){
                    getMoreData();
                }
            }

            @Override
            public void onScroll(float position) {

            }
        });
        cardAdapter.setListener(new RvCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecommendUserInfoModel model) {
                startOtherPage(model);
            }
        });
    }

    private void showSquare() {
        ll_square.setVisibility(View.VISIBLE);
        ll_recommend.setVisibility(View.GONE);
    }

    private void showRecommend() {
        ll_square.setVisibility(View.GONE);
        ll_recommend.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the same gating as the header buttons before opening the profile, passing the card's
     * id as the extra "otherid".
     */
    private void startOtherPage(RecommendUserInfoModel model) {
        if(!JqStrUtil.isLogin()){
            startLoginPage();
        }else{
            if(TextUtils.isEmpty(MainActivity.instance.vipTime)){
                showUpDialog();
            }else{
                Intent intent=new Intent(getActivity(), OtherPersonCenterActivity.class);
                intent.putExtra("otherid",model.getOtherID());
                startActivity(intent);
            }
        }
    }

    /**
     * Same as startOtherPage, but the id comes from the recommendation model's getter.
     */
    private void startRecommendOtherPage(HomePageRecommendModel model) {
        if(!JqStrUtil.isLogin()){
            startLoginPage();
        }else{
            if(TextUtils.isEmpty(MainActivity.instance.vipTime)){
                showUpDialog();
            }else{
                Intent intent=new Intent(getActivity(), OtherPersonCenterActivity.class);
                intent.putExtra("otherid",model.getOtherid());
                startActivity(intent);
            }
        }
    }

    private void getDataFromActivity() {
        // The fragment must be created with arguments, because the next line reads from them
        // directly.
        fragmentArgs = getArguments();

        //接收主界面传过来的消息数据
        model = (NotifyModel) fragmentArgs.getSerializable("message");
    }

    private void startLoginPage() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    private void startMsgPage() {
        Intent intent = new Intent(getActivity(), MsgActivity.class);
        // Forwards the notification data received from the hosting screen.
        intent.putExtra("model",model);
        startActivity(intent);
    }

    private void startNearByPage() {
        Intent intent = new Intent(getActivity(), NearbyMapActivity.class);
        startActivity(intent);
    }

    /**
     * Returns at once while a page request is in flight. Otherwise it advances the page, for
     * example from "0" to "1", and requests it.
     */
    private void getMoreData() {
        if(isLoadingMore){
            return;
        }
        isLoadingMore = true;
        pageNo = String.valueOf(Integer.parseInt(pageNo)+1);
        getRecommendList();
    }

    /**
     * Pushes the cards already collected back into the adapter and notifies only position 0. It is
     * called when the server answers with code "114".
     */
    public void doRetry()
    {
        if (mlistAdd != null)
        {
            cardAdapter.updateList(mlistAdd);
            cardAdapter.notifyItemChanged(0);
        }
    }

    /**
     * cardAdapter is normally already built by setAdapter. The null branch creates a bare adapter
     * without the scale transformer or click listener.
     */
    private void show() {
        if(cardAdapter == null){
            cardAdapter = new RvCardAdapter(getActivity(),R.layout.card_item);
            slide_card.setAdapter(cardAdapter);
            cardAdapter.updateList(mlistAdd);
        }else{
            cardAdapter.updateList(mlistAdd);
        }

    }

    /**
     * Only logs the new position next to the list size minus 8.
     */
    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        Log.d(TAG, "onCurrentItemChanged: "+adapterPosition+":"+(mlistAdd.size()-8));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static handle so it no longer points at a destroyed fragment.
        if (instance != null) {
            instance = null;
        }

    }

    /**
     * A pull resets the counter and reloads only the three lists. The card deck and its page
     * number are left untouched.
     */
    @Override
    public void onRefresh() {

        refreshCount = 0;
        getRecommendPageList();

    }

    /**
     * A Handler built with no arguments handles its messages on the looper of the thread that
     * creates the fragment, which is where the spinner is stopped.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(msg.what == 1){//每个推荐列表加载完成计数一次，三个都完成后停止刷新
                refreshCount++;
                // The spinner stops only at exactly 3. onRefresh sets the counter back to 0 before
                // each pull.
                if(refreshCount == 3){
                    refresh_layout.setRefreshing(false);
                }
            }
        }
    };

    /**
     * Full reload. It empties the collected cards, swaps in a new adapter, and resets pageNo
     * before getRecommendList reads it, so the deck restarts from page 0 while the three lists
     * reload alongside it.
     */
    public void refresh(){

        mlistAdd.clear();//首先清除原列表数据
        setAdapter();
        pageNo = "0";//重新设置页码数为0
        getRecommendList();
        getRecommendPageList();

    }


}
