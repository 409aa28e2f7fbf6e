/*
 * Shows a paged feed of circle posts in a RecyclerView, with a banner header, pull-to-refresh and
 * load-more. On activity creation it reads userid and location from SpUtils, builds the adapter
 * and requests the banner ads. Only after the banner response arrives does it request the first
 * page of posts. The fields page, isshow and mAddList are shared between the refresh and load-more
 * callbacks and the network responses. Most click handlers use the same gate: a user who is not
 * logged in is sent to login, an empty MainActivity.instance.vipTime opens the membership dialog,
 * and otherwise the target page starts.
 */
package com.cyvonia.elove.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.activity.CircleDetailActivity;
import com.cyvonia.elove.activity.CommonActDetailActivity;
import com.cyvonia.elove.activity.CommonH5Activity;
import com.cyvonia.elove.activity.HotTopicActivity;
import com.cyvonia.elove.activity.LoginActivity;
import com.cyvonia.elove.activity.MainActivity;
import com.cyvonia.elove.activity.MemberCardActivity;
import com.cyvonia.elove.activity.NewsActivity;
import com.cyvonia.elove.activity.OtherPersonCenterActivity;
import com.cyvonia.elove.activity.PlayCircleVideoActivity;
import com.cyvonia.elove.activity.PreviewAvatarActivity;
import com.cyvonia.elove.activity.PreviewImgActivity;
import com.cyvonia.elove.activity.PutRecentActivity;
import com.cyvonia.elove.activity.SysRecommendActivity;
import com.cyvonia.elove.activity.TopicDetailActivity;
import com.cyvonia.elove.adapter.CircleRecentAdapter201801;
import com.cyvonia.elove.entity.AdvertisementModel;
import com.cyvonia.elove.entity.CircleNewModel;
import com.cyvonia.elove.util.EasyGlide;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.util.SupportMultiScreenUtil;
import com.cyvonia.elove.widget.dialog.CustomDialog;
import com.cyvonia.elove.widget.pulltorefresh.PullToRefreshLayout;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnRefreshListener so that circleRefreshView can call onRefresh and onLoadMore on this
 * fragment, which setEvents registers.
 */
public class FindFragment201801 extends ABaseFragment implements PullToRefreshLayout.OnRefreshListener {


    @BindView(R.id.rv_circle)
    RecyclerView rv_circle;
    @BindView(R.id.rl_nodata)
    RelativeLayout rl_nodata;
    /**
     * mList holds only the posts of the latest page response, while mAddList accumulates every
     * page loaded since the last reset and is what the adapter displays.
     */
    private List<CircleNewModel> mList;
    private List<CircleNewModel> mAddList;

    ImageView iv_qa_publish;
    /**
     * Adapter position saved when a post's detail page is opened for a result; onActivityResult
     * uses it to replace that entry.
     */
    private int clickPosition;
    @BindView(R.id.circleRefreshView)
    PullToRefreshLayout circleRefreshView;
    private CircleRecentAdapter201801 adapter;
    private String userid;
    private String lng;
    private String lat;
    /**
     * One-based page number, sent as "offset" with limit pagesize; onLoadMore increments it before
     * requesting and a failed later page rolls it back.
     */
    private int page = 1;
    private int pagesize = 10;
    MZBannerView slide_view;
    /**
     * Passed as the second argument of sendJsonStrByPostAsync for list requests; it is true only
     * for the first load, because both refresh and load-more set it to false.
     */
    private boolean isshow = true;
    private List<AdvertisementModel> mAdList;
    RelativeLayout rl_person_service;
    private RelativeLayout rl_emotion_test;
    private RelativeLayout rl_ask_for;
    /**
     * Static reference to the live fragment, set in initView and onActivityCreated and cleared in
     * onDestroy, so other code can call refresh() through it.
     */
    public static FindFragment201801 instance;

    @Override
    protected void initView() {
        instance = this;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_friend_circle201801;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        instance = this;
        // Order matters: the location must be read before initAdapter, because initAdapter
        // triggers getBanner, which sends lat and lng; the adapter must exist before setEvents
        // attaches its listener.
        getDataFromSp();
        initAdapter();
        setEvents();
    }

    private void getDataFromSp() {
        //获取用户的userid和位置
        userid = SpUtils.getString("userid");
        lat = SpUtils.getString("lat");
        lng = SpUtils.getString("lng");
    }

    private void initAdapter() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_circle.setLayoutManager(layoutManager);
        adapter = new CircleRecentAdapter201801(getActivity());
        rv_circle.setAdapter(adapter);
        mAddList = new ArrayList<>();
        // Starts the request chain: getBanner's response is what calls getCircleRecent, so the
        // feed's first page loads only after the banner reply.
        getBanner();
    }

    private void getBanner() {
        String bannerUrl = "https://www.app.example/mobile/rollingAd";
        JSONObject obj=new JSONObject();
        obj.put("version", "3.21");
        obj.put("lng", lng);
        obj.put("lat", lat);
        String param= obj.toJSONString();
        // Both retcode branches go on to getCircleRecent, so the feed still loads when the banner
        // call reports an error; the header is added only on retcode "1".
        okHttpUtil.sendJsonStrByPostAsync(getActivity(), true,bannerUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode=jsonObject.getString("retcode");
                String explanation=jsonObject.getString("explanation");
                if("1".equals(rsCode)){
                    String result=jsonObject.getString("message");
                    // mAdList is assigned only here and before setHeader, so it is already set
                    // whenever slide_view exists; onResume relies on this.
                    mAdList = JSONArray.parseArray(result, AdvertisementModel.class);
                    setHeader(rv_circle);
                    getCircleRecent();
                }else{
                    showToast(explanation);
                    getCircleRecent();
                }
            }
        }, null);
    }

    //分页获取朋友圈列表数据
    private void getCircleRecent() {
        // Reread on every call, so a login that happens after the fragment was created is included
        // in later requests.
        userid = SpUtils.getString("userid");
        String circleUrl = "https://www.app.example/mobile/yuanquanList";
        JSONObject obj=new JSONObject();
        obj.put("version", "3.21");
        obj.put("userid", userid);
        // For example, the first load and every refresh send offset 1 and limit 10, and the second
        // load-more sends offset 3.
        obj.put("offset", page);
        obj.put("limit", pagesize);
        String param= obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(getActivity(), isshow,circleUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode=jsonObject.getString("retcode");
                if("1".equals(rsCode)){
                    String result=jsonObject.getString("message");
                    mList = JSONArray.parseArray(result, CircleNewModel.class);
                    // Appended before branching, so mAddList already includes this page when the
                    // branches test it.
                    mAddList.addAll(mList);
                    // Page 1 with no posts, for example a refresh that returns [] into the freshly
                    // reset mAddList: the empty view is shown and the adapter receives the empty
                    // list.
                    if (page == 1 && mAddList.isEmpty() && mList.isEmpty()) {
                        rl_nodata.setVisibility(View.VISIBLE);
                        adapter.updateRecylerView(mAddList);
                        circleRefreshView.refreshFinish(0);
                    } else if (!mList.isEmpty()) {
                        rl_nodata.setVisibility(View.GONE);
                        adapter.updateRecylerView(mAddList);
                        if (1 == page) {
                            circleRefreshView.refreshFinish(0);
                        } else {
                            circleRefreshView.loadmoreFinish(0);
                        }
                    } else if (mList.isEmpty()) {
                        circleRefreshView.loadmoreFinish(2);
                    }
                } else {
                    // On a non-"1" retcode, page 1 only ends the refresh; a later page is rolled
                    // back so the next load-more asks for the same page again (page 3 fails, page
                    // becomes 2, and the next onLoadMore requests 3).
                    if (1 == page) {
                        circleRefreshView.refreshFinish(0);
                    } else {
                        page--;
                        circleRefreshView.loadmoreFinish(0);
                    }
                }
            }
        }, null);
    }

    /**
     * 设置顶部的标签
     */
    private void setHeader(RecyclerView rv_circle) {
        // Inflated with rv_circle as parent but not attached, so the parent's layout params apply
        // while the adapter decides where the header goes.
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.item_brand, rv_circle, false);
        SupportMultiScreenUtil.scale(view);
        setData2ViewOrClick(view);
        adapter.setHeaderView(view);
    }

    private void setData2ViewOrClick(View view) {
        // The header fields are assigned only here, so they remain null until a successful banner
        // response; onPause and onResume therefore check slide_view for null.
        slide_view = (MZBannerView) view.findViewById(R.id.slide_view);
        rl_person_service = (RelativeLayout) view.findViewById(R.id.rl_person_service);
        rl_emotion_test = (RelativeLayout) view.findViewById(R.id.rl_emotion_test);
        rl_ask_for = (RelativeLayout) view.findViewById(R.id.rl_ask_for);
        iv_qa_publish = (ImageView) view.findViewById(R.id.iv_qa_publish);
        TextView tv_hot_topic=(TextView) view.findViewById(R.id.tv_hot_topic);

        tv_hot_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startHotTopicPage();
            }
        });
        //滑动控件
        slide_view.setPages(mAdList, new MZHolderCreator() {
            @Override
            public MZViewHolder createViewHolder() {
                return new ViewPagerHolder();
            }
        });
        //多于一张广告时自动轮播
        if (mAdList.size() > 1) {
            slide_view.start();
        }
        setBrandClick();
    }

    //进入话题大厅
    private void startHotTopicPage() {
        // Gate shared by most click handlers: login first, then an empty or null vipTime in
        // MainActivity.instance means the user is not a member and gets the purchase dialog.
        if (!JqStrUtil.isLogin()) {
            startLoginPage();
        } else {
            if (TextUtils.isEmpty(MainActivity.instance.vipTime)) {
                showUpDialog();
            } else {
                Intent intent = new Intent(getActivity(), HotTopicActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Inner, non-static holder so that createView can use rv_circle and the click listener can
     * call the fragment's navigation methods.
     */
    public final class ViewPagerHolder implements MZViewHolder<AdvertisementModel> {
        private ImageView mImageView;
        private TextView tvLogin;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.sliding_play_view_item, rv_circle, false);
            mImageView = (ImageView) view.findViewById(R.id.viewPager_item_image);
            tvLogin = (TextView) view.findViewById(R.id.goto_login);
            return view;
        }

        @Override
        public void onBind(Context context, int position, final AdvertisementModel data) {
            EasyGlide.getInstance().showImage(false, data.getPhoto(), mImageView, -1);
            // The goto_login view is hidden on every banner page regardless of login state.
            tvLogin.setVisibility(View.GONE);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!JqStrUtil.isLogin()) {
                        startLoginPage();
                    } else {
                        if (TextUtils.isEmpty(MainActivity.instance.vipTime)) {
                            showUpDialog();
                        } else {
                            // Type 1 opens an activity, 2 opens the link in the H5 page, and 3
                            // opens a member's page; any other type does nothing on click, even
                            // for a logged-in member.
                            if (1 == data.getType()) {
                                //活动模块
                                startActPage(data);
                            } else if (2 == data.getType()) {
                                //链接模块
                                startLinkPage(data);
                            } else if (3 == data.getType()) {
                                //会员区域模块
                                startMemMainPage(data);
                            }
                        }
                    }
                }
            });
        }
    }



    /**
     * 进入会员主页
     */
    private void startMemMainPage(AdvertisementModel data) {
        Intent intent = new Intent(getActivity(), OtherPersonCenterActivity.class);
        // The ad's skipID is used as the other member's id.
        intent.putExtra("otherid", data.getSkipID());
        startActivity(intent);
    }

    /**
     * 进入链接页面
     */
    private void startLinkPage(AdvertisementModel data) {
        Intent intent = new Intent(getActivity(), CommonH5Activity.class);
        intent.putExtra("title", "广告");
        intent.putExtra("url", data.getSkipURL());
        startActivity(intent);
    }

    /**
     * 进入活动页面
     */
    private void startActPage(AdvertisementModel data) {
        Intent intent = new Intent(getActivity(), CommonActDetailActivity.class);
        intent.putExtra("actid", data.getSkipID());
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // slide_view is null until the banner header has been built.
        if (slide_view != null) {
            slide_view.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (slide_view != null) {
            // If slide_view is set, mAdList is also set, so size() cannot hit a null list here.
            if (mAdList.size() > 1) {
                slide_view.start();
            }
        }
    }

    /**
     * 设置朋友圈标签的点击事件
     */
    private void setBrandClick() {
        iv_qa_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否登录完成
                if (!JqStrUtil.isLogin()) {
                    startLoginPage();
                } else {
                    if (TextUtils.isEmpty(MainActivity.instance.vipTime)) {
                        showUpDialog();
                    } else {
                        startPutCircle();
                    }
                }
            }
        });
        //进入私人红娘的条目
        rl_person_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!JqStrUtil.isLogin()) {
                    startLoginPage();
                } else {
                    if (TextUtils.isEmpty(MainActivity.instance.vipTime)) {
                        showUpDialog();
                    } else {
                        //进入个人服务页面
                        startPersonService();
                    }
                }
            }
        });
        rl_ask_for.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!JqStrUtil.isLogin()) {
                    startLoginPage();
                } else {
                    if (TextUtils.isEmpty(MainActivity.instance.vipTime)) {
                        showUpDialog();
                    } else {
                        startZxPage();
                    }
                }
            }
        });

        rl_emotion_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!JqStrUtil.isLogin()) {
                    startLoginPage();
                } else {
                    if (TextUtils.isEmpty(MainActivity.instance.vipTime)) {
                        showUpDialog();
                    } else {
                        //缘分测试页面
                        startTestPage();
                    }
                }
            }
        });
    }

    /**
     * 进入私人红娘页面
     */
    private void startPersonService() {
        //个人红娘
        Intent intent = new Intent(getContext(), CommonH5Activity.class);
        intent.putExtra("title", "私人红娘");
        startActivity(intent);
    }

    /***
     * 缘分测试页面
     */
    private void startTestPage() {
        Intent intent = new Intent(getContext(), CommonH5Activity.class);
        intent.putExtra("title", "缘分测试");
        startActivity(intent);
    }

    /**
     * 系统推荐页面
     */
    private void startRecommend() {
        Intent intent = new Intent(getContext(), SysRecommendActivity.class);
        intent.putExtra("title", "系统推荐");
        startActivity(intent);
    }

    /***
     * 跳转到资讯页面
     */
    private void startZxPage() {
        Intent intent = new Intent(getContext(), NewsActivity.class);
        startActivity(intent);
    }

    /***
     * 跳转到登录页面
     */
    private void startLoginPage() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }



    private void setEvents() {
        //添加刷新控件的监听
        circleRefreshView.setOnRefreshListener(this);
        // All post-level interactions from the adapter come back through this listener; likes,
        // comments, member pages and topics use the login-and-vipTime gate, but picture and video
        // previews do not.
        adapter.setOnItemClickListener(new CircleRecentAdapter201801.OnItemClickListener() {



            @Override
            public void likeOrNot(CircleNewModel model, int position) {
                if (!JqStrUtil.isLogin()) {
                    //跳转到登录页面
                    startLoginPage();
                } else {
                    if (TextUtils.isEmpty(MainActivity.instance.vipTime)) {
                        showUpDialog();
                    } else {
                        //在后台进行点赞和取消点赞的操作
                        likeOrNotThisCircle(model, position);
                    }
                }
            }

            @Override
            public void comment(CircleNewModel model, int position) {
                if (!JqStrUtil.isLogin()) {
                    //跳转到登录页面
                    startLoginPage();
                } else {
                    if (TextUtils.isEmpty(MainActivity.instance.vipTime)) {
                        showUpDialog();
                    } else {
                        Intent intent = new Intent(getActivity(), CircleDetailActivity.class);
                        intent.putExtra("circleid", model.getYuanquanid());
                        clickPosition = position;
                        // Request code 272 is what onActivityResult matches; clickPosition is
                        // saved first so that the returned model replaces the right entry.
                        startActivityForResult(intent, 272);
                    }
                }
            }

            @Override
            public void clickPicOrVideo(List<CircleNewModel.PicturesBean> mList, int position) {
                Intent intent;
                // The parameter mList shadows the field. A single picture opens the avatar preview
                // with just its URL; otherwise, including an empty list, every URL goes into an
                // array for PreviewImgActivity. For example, three pictures give a three-element
                // array plus the tapped position as a string.
                if (mList.size() == 1) {
                    intent = new Intent(getActivity(), PreviewAvatarActivity.class);
                    intent.putExtra("imageUrl", mList.get(0).getImg());
                } else {
                    intent = new Intent(getActivity(), PreviewImgActivity.class);
                    intent.putExtra("currentItem", String.valueOf(position));
                    Bundle bundle = new Bundle();
                    String[] imgUrls = new String[mList.size()];
                    for (int i = 0; i < mList.size(); i++) {
                        imgUrls[i] = mList.get(i).getImg();
                    }
                    bundle.putStringArray("imgUrls", imgUrls);
                    intent.putExtras(bundle);
                }
                startActivity(intent);
            }

            @Override
            public void showVideo(String videoUrl, String picUrl) {
                Intent intent = new Intent(getActivity(), PlayCircleVideoActivity.class);
                intent.putExtra("path", videoUrl);
                intent.putExtra("img", picUrl);
                startActivity(intent);
            }

            @Override
            public void enterOtherCenter(String userid) {
                if (!JqStrUtil.isLogin()) {
                    startLoginPage();
                } else {
                    if (TextUtils.isEmpty(MainActivity.instance.vipTime)) {
                        showUpDialog();
                    } else {
                        Intent intent = new Intent(getActivity(), OtherPersonCenterActivity.class);
                        intent.putExtra("otherid", userid);
                        startActivity(intent);
                    }
                }

            }

            @Override
            public void enterTopicDetailPage(CircleNewModel model) {
                if (!JqStrUtil.isLogin()) {
                    startLoginPage();
                } else {
                    if (TextUtils.isEmpty(MainActivity.instance.vipTime)) {
                        showUpDialog();
                    } else {
                        Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                        intent.putExtra("topicid", model.getTopicid());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, not resultCode; any returned Intent that carries a
        // "model" extra replaces the entry.
        if (requestCode == 272) {  //朋友圈评论码
            if (data != null) {
                CircleNewModel model = (CircleNewModel) data.getSerializableExtra("model");
                //在取到数据之后,要进行条目的刷新
                if (model != null) {
                    //更新列表的对象的刷新.
                    mAddList.remove(clickPosition);
                    mAddList.add(clickPosition, model);
                    adapter.updateRecylerView(mAddList);
                }
            }
        }
    }


    /**
     * 跳转到发布笑点页面
     */
    private void startPutCircle() {
        Intent intent = new Intent(getActivity(), PutRecentActivity.class);
        startActivity(intent);
    }

    /**
     * 喜欢或者取消喜欢这个笑点
     */
    private void likeOrNotThisCircle(final CircleNewModel model, final int position) {
        userid = SpUtils.getString("userid");
        String circleLikeUrl = "https://www.app.example/mobile/circle/like";
        JSONObject obj=new JSONObject();
        obj.put("version", "3.21");
        obj.put("userid", userid);
        obj.put("titleid", model.getYuanquanid());
        // The action is chosen from the current state: islike 0 sends 1 (like), and any other
        // value sends 2 (unlike).
        if(model.getIslike()==0){
            obj.put("action", 1);
        }else{
            obj.put("action", 2);
        }
        String param= obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(getActivity(), true,circleLikeUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode=jsonObject.getString("retcode");
                String explanation=jsonObject.getString("explanation");
                if(("1").equals(rsCode)){
                    //当前点赞数量
                    int num = Integer.parseInt(model.getLikenum());
                    //对是否喜欢进行取反的处理
                    if (model.getIslike() == 0) {
                        //点赞
                        model.setIslike(1);
                        model.setLikenum(String.valueOf(num + 1));
                    } else {
                        //取消点赞
                        model.setIslike(0);
                        model.setLikenum(String.valueOf(num - 1));
                    }
                    //刷新条目的更新
                    int index = mAddList.indexOf(model);
                    if (index >= 0) {
                        mAddList.set(index, model);
                    }
                    adapter.updateRecylerView(mAddList);
                }else{
                    JqStrUtil.showToast(getActivity(),explanation);
                }
            }
        }, null);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        //刷新条目
        loadFirstPageData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Incremented before the request; getCircleRecent decrements it again when a later page
        // fails.
        page++;
        isshow = false;
        getCircleRecent();
    }

    private void loadFirstPageData() {
        // A new list discards all accumulated pages, so the page-1 response starts from empty and
        // the empty-view branch can apply.
        mAddList = new ArrayList<CircleNewModel>();
        page = 1;
        isshow = false;
        getCircleRecent();
    }


    /**
     * 供外部调用，重新加载朋友圈第一页
     */
    public void refresh() {
        // Same path as a pull-to-refresh: reset the list, go back to page 1 and reload without the
        // isshow flag.
        loadFirstPageData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference so that nothing keeps reaching the destroyed fragment
        // through instance.
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * 显示升级提示
     */
    private void showUpDialog() {
        // The positive button opens the member card purchase page and then dismisses; the negative
        // button only dismisses.
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle("会员购买提示");
        builder.setMessage("您还不是会员,是否现在购买会员卡？");
        builder.setPositiveButton("去购买", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                startMemberCardPage();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 启动会员卡购买页面
     */
    private void startMemberCardPage() {
        Intent intent = new Intent(getActivity(), MemberCardActivity.class);
        startActivity(intent);
    }
}
