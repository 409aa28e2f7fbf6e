/*
 * Shows the signed-in user's contacts of type "1" in a pull-to-refresh list. It follows the same
 * steps as the focus list: read the stored user id, set up the list and refresh listener, post a
 * JSON request, then show either the rows or the empty-state layout. Tapping an avatar opens that
 * user's profile. Tapping a row opens a one-to-one chat and passes the contact's id, nickname and
 * avatar. Pending requests by the host activity are cancelled on destroy.
 */
package com.cyvonia.elove.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.activity.ChatActivity;
import com.cyvonia.elove.activity.OtherPersonCenterActivity;
import com.cyvonia.elove.adapter.NewContactAdapter;
import com.cyvonia.elove.entity.ContactPersonModel;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.widget.pulltorefresh.PullToRefreshLayout;
import com.cyvonia.elove.widget.pulltorefresh.PullableDownOnlyRecylerView;

import java.util.List;

/**
 * 我的好友碎片
 */
public class MyFriendFragment extends ABaseFragment implements PullToRefreshLayout.OnRefreshListener {

    @BindView(R.id.rv_book)
    PullableDownOnlyRecylerView rv_book;

    @BindView(R.id.refresh_view)
    PullToRefreshLayout refresh_view;

    @BindView(R.id.rlay_nodata)
    RelativeLayout rlay_nodata;

    private NewContactAdapter adapter;
    private List<ContactPersonModel> contactList;


    private String userId;

    /**
     * Controls the first argument after the activity in each request. It starts true and is set to
     * false for good on the first pull-to-refresh.
     */
    private boolean isshow = true;

    //通讯录类型：1好朋友，3关注
    private String contact_type = "1";



    public static MyFriendFragment newInstance() {
        return new MyFriendFragment();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_item_book;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // userId has to be set before loadData builds the body. Setting the listener before the
        // first load means a pull during that load also triggers onRefresh.
        getDataFromSp();
        setRecyclerView();
        loadData();
    }


    private void setRecyclerView() {
        rv_book.setLayoutManager(new LinearLayoutManager(getActivity()));
        refresh_view.setOnRefreshListener(this);
    }

    private void startSingleChat(ContactPersonModel model) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        // chatType 1 is passed as a plain int, and the user ID is lower-cased. A contact with a
        // null user ID throws before the chat screen starts.
        intent.putExtra("chatType", 1);
        intent.putExtra("userId", model.getUserID().toLowerCase());
        intent.putExtra("nikeName", model.getNickname());
        intent.putExtra("avatar", model.getAvatar());
        startActivity(intent);
    }

    private void startOtherMainPage(ContactPersonModel model) {
        Intent intent = new Intent(getActivity(), OtherPersonCenterActivity.class);
        intent.putExtra("otherid", model.getUserID());
        startActivity(intent);
    }

    private void getDataFromSp() {
        // No default is applied, so a missing value reaches the request unchanged.
        userId = SpUtils.getString("userid");
    }


    private void loadData() {
        String url = "http://www.app-backend.example/mobile/contactlist";

        JSONObject obj = new JSONObject();
        obj.put("userID", userId);
        obj.put("version", "3.21");
        obj.put("type", contact_type);
        // The body carries userID, version and type "1". The url and version are fixed and the
        // same as on the focus screen.
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(getActivity(),isshow, url, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                // A code of "1" means "message" holds the contact array. An empty array parses to
                // an empty list and shows the empty-state layout.
                if ("1".equals(rsCode)) {
                    rlay_nodata.setVisibility(View.GONE);
                    refresh_view.setVisibility(View.VISIBLE);
                    String friendlist = jsonObject.getString("message");
                    contactList = JSON.parseArray(friendlist, ContactPersonModel.class);
                    if (contactList == null || contactList.isEmpty()) {
                        rlay_nodata.setVisibility(View.VISIBLE);
                        refresh_view.setVisibility(View.GONE);
                    }else {
                        // A new adapter replaces the previous one on every success, so rows never
                        // pile up across refreshes.
                        adapter = new NewContactAdapter(getActivity(), contactList, contact_type);
                        rv_book.setAdapter(adapter);
                        // Unlike the focus list, avatar and row taps go to different screens: the
                        // avatar opens the profile and the row opens a chat.
                        adapter.setListener(new NewContactAdapter.ClickListener() {
                            @Override
                            public void avatarClick(ContactPersonModel model) {
                                startOtherMainPage(model);
                            }

                            @Override
                            public void itemClick(ContactPersonModel model) {
                                startSingleChat(model);
                            }
                        });
                    }
                    // Ends the pull-to-refresh in every branch. Any other retcode leaves
                    // the views as they were.
                    refresh_view.refreshFinish(0);
                } else if ("122".equals(rsCode)) {
                    // "122" hides the list just like an empty result. Other codes only stop the
                    // animation and leave the previous rows visible.
                    rlay_nodata.setVisibility(View.VISIBLE);
                    refresh_view.setVisibility(View.GONE);
                    refresh_view.refreshFinish(0);
                } else {
                    refresh_view.refreshFinish(0);
                }
            }
        }, new OkHttpUtil.OnUnGetJsonObject() {
            @Override
            public void onResponse() {
                // A failed request keeps the current views and only ends the pull animation.
                refresh_view.refreshFinish(0);
            }
        });

    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Once cleared, isshow is never set back, so every request after the first pull passes
        // false.
        isshow = false;
        loadData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels with the host activity object, the same one each request in loadData is sent
        // with.
        okHttpUtil.cancelTag(getActivity());
    }
}
