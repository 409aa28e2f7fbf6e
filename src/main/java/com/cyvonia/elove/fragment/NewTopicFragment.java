/*
 * Lists the newest circle posts for the topic whose id is held in TopicDetailActivity.topicid,
 * with pull-to-refresh and paged load-more. onActivityCreated reads the user id and builds the
 * adapter, and getCircleRecent then posts an offset and limit request and appends each page to
 * mAddList, which the adapter is redrawn from. Item callbacks open the detail, image preview,
 * video, user or topic screens, or toggle a like on the server and update the local count. A
 * static instance field exposes the live fragment so refresh() can be called from outside; it is
 * set in initView and cleared in onDestroyView.
 */
package com.cyvonia.elove.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.activity.CircleDetailActivity;
import com.cyvonia.elove.activity.OtherPersonCenterActivity;
import com.cyvonia.elove.activity.PlayCircleVideoActivity;
import com.cyvonia.elove.activity.PreviewAvatarActivity;
import com.cyvonia.elove.activity.PreviewImgActivity;
import com.cyvonia.elove.activity.TopicDetailActivity;
import com.cyvonia.elove.adapter.CircleRecentAdapter201801;
import com.cyvonia.elove.entity.CircleNewModel;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.widget.pulltorefresh.PullToRefreshLayout;
import com.cyvonia.elove.widget.pulltorefresh.PullableRecylerView;

import java.util.ArrayList;
import java.util.List;

public class NewTopicFragment extends ABaseFragment implements PullToRefreshLayout.OnRefreshListener{
    @BindView(R.id.rv_book)
    PullableRecylerView rv_book;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refresh_view;
    @BindView(R.id.rlay_nodata)
    RelativeLayout rlay_nodata;
    private List<CircleNewModel> mList;
    private CircleRecentAdapter201801 adapter;
    private String userId;
    private int clickPosition;
    /**
     * Null whenever no view exists, so outside callers must check it before calling refresh().
     */
    public static NewTopicFragment instance;
    /**
     * Holds all pages loaded so far, while mList holds only the last page returned; the adapter is
     * always given mAddList.
     */
    private List<CircleNewModel> mAddList;
    /**
     * Passed to OkHttpUtil with each list request; it is true only for the first load, because
     * loadFirstPageData and onLoadMore set it false.
     */
    private boolean isshow = true;
    /**
     * page is sent as offset and pagesize as limit, so the second page is offset 2 with limit 10.
     */
    private int page = 1, pagesize = 10;
    public NewTopicFragment() {
    }
    public static NewTopicFragment newInstance() {
        return new NewTopicFragment();
    }
    @Override
    protected void initView() {
        instance = this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (instance != null) {
            instance = null;
        }
    }
    public void refresh() {
        // Starts over from the first page and discards the posts already loaded.
        loadFirstPageData();
    }
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_topic_layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // userId must be read before initAdapter, because initAdapter sends the first request,
        // which includes userId.
        getDataFromSp();
        initAdapter();
    }

    private void initAdapter() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_book.setLayoutManager(layoutManager);
        adapter = new CircleRecentAdapter201801(getActivity());
        rv_book.setAdapter(adapter);
        refresh_view.setOnRefreshListener(this);
        // The list must exist before getCircleRecent, because its response callback appends to it.
        mAddList = new ArrayList<>();
        getCircleRecent();
        adapter.setOnItemClickListener(new CircleRecentAdapter201801.OnItemClickListener() {
            @Override
            public void likeOrNot(CircleNewModel model, int position) {
                likeOrNotThisCircle(model, position);
            }
            @Override
            public void comment(CircleNewModel model, int position) {
                Intent intent = new Intent(getActivity(), CircleDetailActivity.class);
                intent.putExtra("circleid", model.getYuanquanid());
                // The position is kept so onActivityResult can swap in the updated post under the
                // same request code 272.
                clickPosition = position;
                startActivityForResult(intent, 272);
            }
            @Override
            public void clickPicOrVideo(List<CircleNewModel.PicturesBean> mList, int position) {
                Intent intent;
                // One picture goes to PreviewAvatarActivity with a single URL; two or more go to
                // PreviewImgActivity with every URL in order plus the tapped position as a string,
                // e.g. three pictures with the second tapped give imgUrls of length 3 and
                // currentItem "1".
                if (mList.size() == 1) {
                    //单拉正方形的就行了
                    intent = new Intent(getActivity(), PreviewAvatarActivity.class);
                    intent.putExtra("imageUrl", mList.get(0).getImg());
                } else {//普通的就可以单张或多张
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
                Intent intent = new Intent(getActivity(), OtherPersonCenterActivity.class);
                intent.putExtra("otherid", userid);
                startActivity(intent);
            }
            @Override
            public void enterTopicDetailPage(CircleNewModel model) {
                Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                intent.putExtra("topicid",model.getTopicid());
                startActivity(intent);
            }
        });
    }

    private void likeOrNotThisCircle(final CircleNewModel model,final int position) {
        String circleLikeUrl = "http://www.app-server.example/mobile/circle/like";
        JSONObject obj = new JSONObject();
        obj.put("version", "3.21");
        obj.put("userid", userId);
        obj.put("titleid", model.getYuanquanid());
        // islike 0 sends action 1; any other value sends action 2.
        if (model.getIslike() == 0) {//未点赞
            obj.put("action", 1);
        } else {//已点赞
            obj.put("action", 2);
        }
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(getActivity(), true, circleLikeUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
               String explanation = jsonObject.getString("explanation");
                if ("1".equals(rsCode)) {
                    // likenum is parsed as an int, so a non-numeric value throws
                    // NumberFormatException here. For example, likenum "5" with islike 0 becomes
                    // islike 1 and likenum "6".
                    int num = Integer.parseInt(model.getLikenum());
                    if (model.getIslike() == 0) {//点赞前
                        model.setIslike(1);
                        model.setLikenum(String.valueOf(num + 1));
                    } else {
                        model.setIslike(0);
                        model.setLikenum(String.valueOf(num - 1));
                    }
                    // The model was changed in place, so set only runs when indexOf finds it; the
                    // adapter is redrawn from the whole list either way.
                    int index = mAddList.indexOf(model);
                    if (index >= 0) {
                        mAddList.set(index, model);
                    }
                    adapter.updateRecylerView(mAddList);
                } else {
                    showToast(explanation);
                }
            }
        }, null);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any result carrying a model under request code 272 replaces
        // the post at the remembered position.
        if (requestCode == 272 && data != null) {
            CircleNewModel model = (CircleNewModel) data.getSerializableExtra("model");
            if (model!=null){
                mAddList.remove(clickPosition);
                mAddList.add(clickPosition, model);
                adapter.updateRecylerView(mAddList);
            }
        }
    }
    private void getDataFromSp() {
        userId = SpUtils.getString("userid");
    }
    /**
     * 获取最新的圆圈
     */
    private void getCircleRecent() {
        String circleUrl = "http://www.app-server.example/mobile/yuanquanList";
        JSONObject obj = new JSONObject();
        obj.put("version", "3.21");
        obj.put("userid", userId);
        obj.put("offset", page);
        obj.put("limit", pagesize);
        // The topic id comes from a static field of TopicDetailActivity, and sort "new" asks for
        // the newest posts.
        obj.put("topicid",TopicDetailActivity.topicid);
        obj.put("sort","new");
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(getActivity(), isshow, circleUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                if ("1".equals(rsCode)) {
                    String result = jsonObject.getString("message");
                    mList = JSONArray.parseArray(result, CircleNewModel.class);
                    // Each page is appended to mAddList; loadFirstPageData replaces mAddList with
                    // a new list before reloading the first page.
                    mAddList.addAll(mList);
                    // An empty first page shows the no-data view; a non-empty page hides it and
                    // redraws; an empty later page ends load-more with status 2.
                    if (page == 1 && mAddList.isEmpty() && mList.isEmpty()) {
                        rlay_nodata.setVisibility(View.VISIBLE);
                        adapter.updateRecylerView(mAddList);
                        refresh_view.refreshFinish(0);
                    } else if (!mList.isEmpty()) {
                        rlay_nodata.setVisibility(View.GONE);
                        adapter.updateRecylerView(mAddList);
                        if (1 == page) {
                            refresh_view.refreshFinish(0);
                        } else {
                            refresh_view.refreshFinish(0);
                        }
                    } else if (mList.isEmpty()) {
                        refresh_view.loadmoreFinish(2);
                    }
                } else if (1 == page) {
                    refresh_view.refreshFinish(0);
                } else {
                    page--;
                    refresh_view.loadmoreFinish(0);

                }
            }
        }, null);
    }
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        loadFirstPageData();
    }
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page number is raised before the request, and getCircleRecent undoes this if the
        // server rejects it.
        page++;
        isshow = false;
        getCircleRecent();
    }
    private void loadFirstPageData() {
        // Starts a new list rather than clearing the old one, then requests page 1 without
        // changing the stored topic or user id.
        mAddList = new ArrayList<>();
        page = 1;
        isshow = false;
        getCircleRecent();
    }
}
