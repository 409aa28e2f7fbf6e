/*
 * Shows the user's collected circle posts in a paged pull-to-refresh list. onCreateView inflates
 * the layout and finds its views, then onActivityCreated reads userId, sets up the adapter and its
 * callbacks, and requests page 1. The adapter callbacks route to like toggling, the post detail
 * (opened for a result), image or video preview, a user's profile, and topic pages. mAddList holds
 * every loaded row; both a returned detail model and a like response change it and redraw the
 * adapter.
 */
package com.cyvonia.elove.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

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
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CircleCollectFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener {

    /**
     * The RecyclerView that shows the collected posts.
     */
    private RecyclerView lv_gift;
    private CircleRecentAdapter201801 adapter;
    private List<CircleNewModel> mList, mAddList;
    /**
     * Made visible only when the first page comes back with no rows.
     */
    private RelativeLayout rlay_nodata;

    private String userId;

    private int page = 1;
    private int pagesize = 10;

    /**
     * Shared singleton from OkHttpUtil.getInstance(), used for both the list and like requests.
     */
    private OkHttpUtil okHttpUtil = OkHttpUtil.getInstance();

    private PullToRefreshLayout circleRefreshView;

    /**
     * The position of the row whose detail page was opened; onActivityResult replaces the row at
     * this index.
     */
    private int clickPosition;

    /**
     * A boxed Boolean passed as the second argument of sendJsonStrByPostAsync. It is true only for
     * the first load; refresh and load-more set it to false.
     */
    private Boolean isshow = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle_publish, container, false);
        initView(view);
        return view;
    }

    /**
     * userId must be read before the first request sends it, and the adapter must exist before
     * retrieveDataAndSet, whose response updates it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDataFromSp();
        setLayoutAndAdapter();
        retrieveDataAndSet();
        setEvents();
    }

    private void initView(View view) {

        lv_gift = (RecyclerView) view.findViewById(R.id.lv_gift);
        rlay_nodata = (RelativeLayout) view.findViewById(R.id.rlay_nodata);
        circleRefreshView = (PullToRefreshLayout) view.findViewById(R.id.circleRefreshView);
    }

    /**
     * 从SP中获取需要的数据
     */
    private void getDataFromSp() {
        userId = SpUtils.getString("userid");
    }

    /**
     * The refresh listener is registered here, so setEvents has nothing left to do.
     */
    private void setLayoutAndAdapter() {
        lv_gift.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CircleRecentAdapter201801(getActivity());
        lv_gift.setAdapter(adapter);

        circleRefreshView.setOnRefreshListener(this);
        adapter.setOnItemClickListener(new CircleRecentAdapter201801.OnItemClickListener() {

            @Override
            public void likeOrNot(CircleNewModel model, int position) {
                likeOrNotThisCircle(model, position);
            }

            @Override
            public void comment(CircleNewModel model, int position) {
                Intent intent = new Intent(getActivity(), CircleDetailActivity.class);
                intent.putExtra("circleid", model.getYuanquanid());
                clickPosition = position;
                // 272 is the request code that onActivityResult matches.
                startActivityForResult(intent, 272);
            }

            @Override
            public void clickPicOrVideo(List<CircleNewModel.PicturesBean> mList, int position) {

                Intent intent;

                // A single picture opens PreviewAvatarActivity with just its URL. Several pictures
                // open PreviewImgActivity with every URL in order and the tapped position as a
                // String, so position 2 is sent as "2".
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
                Intent intent = new Intent(getActivity(), OtherPersonCenterActivity.class);
                intent.putExtra("otherid", userid);
                startActivity(intent);
            }

            /**
             * 进入话题详情页
             * @param model
             */
            @Override
            public void enterTopicDetailPage(CircleNewModel model) {
                Intent intent1 = new Intent(getActivity(), TopicDetailActivity.class);
                intent1.putExtra("topicid", model.getTopicid());
                startActivity(intent1);
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying a non-null "model" replaces the row at clickPosition and redraws;
        // other results change nothing.
        if (requestCode == 272 && data != null) {
            CircleNewModel model = (CircleNewModel) data.getSerializableExtra("model");
            if (model != null) {
                mAddList.remove(clickPosition);
                mAddList.add(clickPosition, model);
                adapter.updateRecylerView(mAddList);
            }

        }
    }

    /**
     * 朋友圈点赞或者取消赞
     *
     * @param model 元圈
     */
    private void likeOrNotThisCircle(final CircleNewModel model, final int position) {
        String circleLikeUrl = "https://api.dating.example/mobile/circle/like";
        JSONObject obj = new JSONObject();
        obj.put("version", "3.21");
        obj.put("userid", userId);
        obj.put("titleid", model.getYuanquanid());
        // Sends action 1 when islike is 0, otherwise action 2.
        if (model.getIslike() == 0) {
            obj.put("action", 1);
        } else {
            obj.put("action", 2);
        }
        String param = obj.toJSONString();

        okHttpUtil.sendJsonStrByPostAsync(getActivity(), true, circleLikeUrl, param,
                new OkHttpUtil.OnGetJsonObject() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        String rsCode = jsonObject.getString("retcode");
                        String explanation = jsonObject.getString("explanation");
                        if ("1".equals(rsCode)) {
                            // On success the like state flips and the count moves with it: likenum
                            // "5" with islike 0 becomes islike 1 and "6"; "5" with islike 1
                            // becomes 0 and "4".
                            int num = Integer.parseInt(model.getLikenum());
                            if (model.getIslike() == 0) {
                                model.setIslike(1);
                                model.setLikenum(String.valueOf(num + 1));
                            } else {
                                model.setIslike(0);
                                model.setLikenum(String.valueOf(num - 1));
                            }
                            // The model was changed in place, so its row already shows the new
                            // state. The set puts the same object back, and the update redraws the
                            // list.
                            int index = mAddList.indexOf(model);
                            if (index >= 0) {
                                mAddList.set(index, model);
                            }
                            adapter.updateRecylerView(mAddList);
                        } else {
                            JqStrUtil.showToast(getActivity(), explanation);
                        }
                    }
                }, null);

    }

    /**
     * 设置此界面数据
     */
    private void retrieveDataAndSet() {
        // Creates the list that the first response appends to.
        mAddList = new ArrayList<>();
        getCircleRecent();
    }

    /**
     * 设置事件监听
     */
    private void setEvents() {

    }

    /**
     * 获取收藏的圈子动态列表
     */
    private void getCircleRecent() {
        // "offset" carries the page number with a limit of 10 per page, as in the activity list.
        String receivegiftUrl = "https://api.dating.example/mobile/listYuanquanCollection";
        JSONObject obj = new JSONObject();
        obj.put("version", "3.21");
        obj.put("userid", userId);
        obj.put("offset", page);
        obj.put("limit", pagesize);
        String param = obj.toJSONString();

        okHttpUtil.sendJsonStrByPostAsync(getActivity(),isshow, receivegiftUrl, param,
                new OkHttpUtil.OnGetJsonObject() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        String rsCode = jsonObject.getString("retcode");
                        if ("1".equals(rsCode)) {
                            String result = jsonObject.getString("message");
                            mList = JSONArray.parseArray(result, CircleNewModel.class);
                            // The page is appended before the checks below, so an empty mAddList
                            // also means this page was empty.
                            mAddList.addAll(mList);
                            // Only a first page with no rows at all shows the no-data view.
                            if (1 == page && mAddList.isEmpty() && mList.isEmpty()) {
                                rlay_nodata.setVisibility(View.VISIBLE);
                                adapter.updateRecylerView(mAddList);
                                circleRefreshView.refreshFinish(0);
                            } else if (!mList.isEmpty()) {
                                // Any non-empty page hides the no-data view; both paging branches
                                // call refreshFinish(0).
                                rlay_nodata.setVisibility(View.GONE);
                                adapter.updateRecylerView(mAddList);
                                if (1 == page) {
                                    circleRefreshView.refreshFinish(0);
                                } else {
                                    circleRefreshView.refreshFinish(0);

                                }
                            } else if (mList.isEmpty()) {
                                // Reached only past page 1: on page 1 mAddList is new, so an empty
                                // mList there already matched the first branch.
                                circleRefreshView.loadmoreFinish(2);
                            }
                        }
                    }
                }, null);
    }

    /**
     * 刷新更新事件监听
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        loadFirstPageData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // page rises before the request; this class never rolls it back.
        page++;
        isshow = false;
        getCircleRecent();
    }

    /**
     * 加载第一页的数据
     */
    private void loadFirstPageData() {
        // A new mAddList and page 1, so the refreshed first page replaces the old rows instead of
        // being appended to them.
        mAddList = new ArrayList<>();
        page = 1;
        isshow = false;
        getCircleRecent();
    }

}
