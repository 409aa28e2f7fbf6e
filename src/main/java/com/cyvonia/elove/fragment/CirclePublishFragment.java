/*
 * Shows the circle posts listed for the stored user id in a paged, pull-to-refresh list, and lets
 * the user like, open, preview and delete those posts. onActivityCreated reads the user id from
 * preferences, wires the adapter and its click callbacks, then fetches page one. Pull-down resets
 * to page one with a fresh list, while pull-up increments the page and appends. Every network
 * reply arrives through an OkHttpUtil callback that edits mAddList, the accumulated list, and
 * hands it back to the adapter with updateRecylerView. Opening a post's detail stores
 * clickPosition and uses request code 272, so onActivityResult can swap the edited post into that
 * slot.
 */
package com.cyvonia.elove.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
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
import com.cyvonia.elove.util.SupportMultiScreenUtil;
import com.cyvonia.elove.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CirclePublishFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener {
    private RecyclerView lv_gift;
    private RelativeLayout rlay_nodata;
    private PullToRefreshLayout circleRefreshView;
    /**
     * Page number sent to the server as "offset". It starts at 1, is reset to 1 on refresh and is
     * incremented before each load-more request.
     */
    private int page = 1;
    /**
     * Sent as "limit", the number of posts requested per page.
     */
    private int pagesize = 10;
    private String userId;
    /**
     * mList holds only the most recent page parsed from the server; mAddList accumulates all
     * loaded pages and is what the adapter is given after every change.
     */
    private List<CircleNewModel> mList, mAddList;
    private CircleRecentAdapter201801 adapter;
    private OkHttpUtil okHttpUtil = OkHttpUtil.getInstance();
    /**
     * Index of the post whose detail screen was opened, kept so onActivityResult knows which list
     * slot to replace.
     */
    private int clickPosition;
    /**
     * Passed as the second argument of each list request; it is true only for the very first load
     * and is set to false by both refresh and load-more.
     */
    private Boolean isshow = true;
    /**
     * Created lazily on the first long-click and set back to null on cancel or on a successful
     * delete, so the next long-click builds it again.
     */
    private AlertDialog dialog;
    private LinearLayout del_conversation, cancel_del_conversation;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle_publish, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: userId must be read before any request, and the adapter must exist before
        // retrieveDataAndSet, because the response callback calls adapter.updateRecylerView.
        getDataFromSp();
        setLayoutAndAdapter();
        retrieveDataAndSet();
        setEvents();
    }

    private void initView(View view) {
        lv_gift = view.findViewById(R.id.lv_gift);
        rlay_nodata = view.findViewById(R.id.rlay_nodata);
        circleRefreshView = view.findViewById(R.id.circleRefreshView);
    }

    private void getDataFromSp() {
        userId = SpUtils.getString("userid");
    }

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
                startActivityForResult(intent, 272);
            }

            @Override
            public void clickPicOrVideo(List<CircleNewModel.PicturesBean> mList, int position) {
                Intent intent;
                // A single picture opens the one-image previewer with just its URL. Two or more
                // open the gallery previewer with the tapped position as a string, plus an array
                // of every picture URL in list order.
                if (mList.size() == 1) {
                    intent = new Intent(getActivity(), PreviewAvatarActivity.class);
                    intent.putExtra("imageUrl", mList.get(0).getImg());//图片地址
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

            @Override
            public void enterTopicDetailPage(CircleNewModel model) {
                Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                intent.putExtra("topicid", model.getTopicid());
                startActivity(intent);
            }
        });

        adapter.setOnItemLongClickListener(new CircleRecentAdapter201801.OnItemLongClickListener() {
            @Override
            public void del(CircleNewModel model, int position) {
                showSureDialog(model, position);
            }
        });
    }

    /**
     * Builds the delete/cancel dialog on first use; while that dialog still exists, later
     * long-clicks only re-bind the delete button and show it again.
     */
    private void showSureDialog(CircleNewModel model, int position) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getActivity()).create();
            // show() comes before setContentView on the window, so the inflated longclick_choice
            // layout replaces the content that AlertDialog sets up when it is first shown.
            dialog.show();
            View view = getActivity().getLayoutInflater().inflate(R.layout.longclick_choice, null);
            SupportMultiScreenUtil.scale(view);
            Window window = dialog.getWindow();
            window.setContentView(view);
            del_conversation = window.findViewById(R.id.del_conversation);
            cancel_del_conversation = window.findViewById(R.id.cancel_del_conversation);
            cancel_del_conversation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                        // Nulling the field makes the next long-click inflate a fresh dialog
                        // instead of reusing this one.
                        dialog = null;
                    }
                }
            });

            del_conversation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    del(model, position);
                }
            });
        } else {
            // the reused dialog must delete the item that was long-clicked now
            del_conversation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    del(model, position);
                }
            });
            dialog.show();
        }
    }


    /**
     * Asks the server to delete the post by its circle id. On retcode "1" the same object is
     * removed from mAddList by equality, not by position, the list is redrawn and the dialog is
     * discarded. Any other code shows the server's explanation in a toast and leaves the dialog
     * open.
     */
    private void del(CircleNewModel model, int position) {
        String delCircleUrl = "https://www.circle-app.example/mobile/circle/delete";
        JSONObject obj = new JSONObject();
        obj.put("version", "3.21");
        obj.put("userid", userId);
        obj.put("titleid", model.getYuanquanid());
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(getActivity(), false, delCircleUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String explanation = jsonObject.getString("explanation");
                if ("1".equals(rsCode)) {
                    mAddList.remove(model);
                    adapter.updateRecylerView(mAddList);
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                } else {
                    JqStrUtil.showToast(getActivity(), explanation);
                }
            }
        }, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the detail screen launched with 272 is handled, and only when it returns a "model"
        // extra. The returned object overwrites the entry at clickPosition, so that index must
        // still point at the same post.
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
     * 点赞或取消点赞
     */
    private void likeOrNotThisCircle(CircleNewModel model, int position) {
        String circleLikeUrl = "https://www.circle-app.example/mobile/circle/like";
        JSONObject obj = new JSONObject();
        obj.put("version", "3.21");
        obj.put("userid", userId);
        obj.put("titleid", model.getYuanquanid());
        // Action 1 is sent when the post is not yet liked (islike 0) and action 2 otherwise, so
        // the same tap toggles the like.
        if (model.getIslike() == 0) {
            obj.put("action", 1);
        } else {
            obj.put("action", 2);
        }
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(getActivity(), true, circleLikeUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String explanation = jsonObject.getString("explanation");
                if ("1".equals(rsCode)) {
                    // likenum is kept as a string and parsed here. For example, likenum "5" with
                    // islike 0 becomes islike 1 and "6", and a second successful tap brings it
                    // back to 0 and "5".
                    int num = Integer.parseInt(model.getLikenum());
                    if (model.getIslike() == 0) {
                        model.setIslike(1);
                        model.setLikenum(String.valueOf(num + 1));
                    } else {
                        model.setIslike(0);
                        model.setLikenum(String.valueOf(num - 1));
                    }

                    // The model was changed in place, so indexOf finds that same entry and set
                    // keeps it in its slot before the adapter is refreshed.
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


    private void retrieveDataAndSet() {
        //这里一上来应该直接加载第一页的数据
        mAddList = new ArrayList<>();
        getCircleRecent();

    }

    private void setEvents() {

    }

    private void getCircleRecent() {
        String receivegiftUrl = "https://www.circle-app.example/mobile/listYuanquanPublish";
        JSONObject obj = new JSONObject();
        obj.put("version", "3.21");
        obj.put("userid", userId);
        obj.put("offset", page);
        obj.put("limit", pagesize);
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(getActivity(), isshow, receivegiftUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                // Codes other than "1" fall through without touching the list, the no-data view or
                // the refresh layout.
                if ("1".equals(rsCode)) {
                    String result = jsonObject.getString("message");
                    mList = JSONArray.parseArray(result, CircleNewModel.class);
                    // The new page is appended before the checks below, so mAddList already
                    // includes it when they run.
                    mAddList.addAll(mList);
                    // Three outcomes follow. An empty first page shows the no-data view. A
                    // non-empty page hides that view, redraws and calls refreshFinish(0) whether
                    // it is page 1 or later. An empty later page calls loadmoreFinish(2). For
                    // example, if page 3 returns [], the 20 posts from pages 1 and 2 stay and
                    // loadmoreFinish(2) is called.
                    if (page == 1 && mAddList.isEmpty() && mList.isEmpty()) {
                        rlay_nodata.setVisibility(View.VISIBLE);
                        adapter.updateRecylerView(mAddList);
                        circleRefreshView.refreshFinish(0);
                    } else if (!mList.isEmpty()) {
                        rlay_nodata.setVisibility(View.GONE);
                        adapter.updateRecylerView(mAddList);
                        if (1 == page) {
                            circleRefreshView.refreshFinish(0);
                        } else {
                            circleRefreshView.refreshFinish(0);

                        }
                    } else if (mList.isEmpty()) {
                        circleRefreshView.loadmoreFinish(2);
                    }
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
        // page is incremented before the request, so the next page is asked for and its posts are
        // appended to the existing list.
        page++;
        isshow = false;
        getCircleRecent();
    }

    private void loadFirstPageData() {
        // Replacing mAddList drops every loaded page; the adapter is only handed the new list once
        // page 1's response arrives.
        mAddList = new ArrayList<>();
        page = 1;
        isshow = false;
        getCircleRecent();
    }
}
