/*
 * Shows the users who follow the current user. Once the activity is created it reads the user id
 * from preferences, sets up a linear list with pull-to-refresh, and posts a contact-list request
 * of type "2". A successful non-empty reply installs a fresh adapter, while an empty list or
 * retcode "122" shows the no-data layout instead. Tapping an avatar or a row opens that user's
 * profile, and onDestroy cancels pending requests tagged with the activity.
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

public class MyFansFragment extends ABaseFragment implements PullToRefreshLayout.OnRefreshListener {
    /**
     * 通讯录联系人信息对象
     */
    private List<ContactPersonModel> contactList;
    /**
     * 通讯录适配器
     */
    private NewContactAdapter adapter;

    @BindView(R.id.rv_book)
    PullableDownOnlyRecylerView rv_book;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refresh_view;
    //暂无数据布局
    @BindView(R.id.rlay_nodata)
    RelativeLayout rlay_nodata;


    /**
     * True only for the first load; onRefresh sets it to false for every later load. It is passed
     * as the second argument of the request.
     */
    private boolean isshow = true;//页面初始默认开启加载框

    private String userId;

    /**
     * Sent as the request's "type" and also handed to the adapter.
     */
    private String contact_type = "2";  //关注我的

    /**
     * 获取实例
     */
    public static MyFansFragment newInstance() {
        MyFansFragment fragment = new MyFansFragment();
        return fragment;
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
        // userId must be read before loadData builds the request body, and the refresh listener is
        // attached before the first load starts.
        getDataFromSp();//获取缓存数据
        setRecyclerView();
        loadData();
    }

    /**
     * 设置RecyclerView
     */
    private void setRecyclerView() {
        rv_book.setLayoutManager(new LinearLayoutManager(getActivity()));
        refresh_view.setOnRefreshListener(this);
    }

    private void startSingleChat(final ContactPersonModel model) {
        // 单聊
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("chatType", 1);
        intent.putExtra("userId", model.getUserID().toLowerCase());
        intent.putExtra("nikeName", model.getNickname());
        intent.putExtra("avatar", model.getAvatar());
        startActivity(intent);
    }

    /**
     * 点击头像，进入他人的个人中心
     * @param model
     */
    private void startOtherMainPage(ContactPersonModel model){
        Intent intent = new Intent(getActivity(), OtherPersonCenterActivity.class);
        // The profile page receives the id unchanged.
        intent.putExtra("otherid", model.getUserID());
        startActivity(intent);
    }


    /**
     * 从缓存中拿数据
     */
    private void getDataFromSp() {
        userId = SpUtils.getString("userid");
    }

    /**
     * 获取关注我的联系人列表
     */
    private void loadData() {
        String url = "http://www.dating-app.example/mobile/contactlist";
        JSONObject obj = new JSONObject();
        //设置当前联系人数据的用户ID
        obj.put("userID", userId);
        //设置版本号
        obj.put("version", "3.21");
        obj.put("type", contact_type);
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(getActivity(), isshow, url, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Every response path, and the failure callback, ends with refreshFinish(0), so
                // the pull indicator is always released.
                String rsCode = jsonObject.getString("retcode");
                if ("1".equals(rsCode)) {
                    //设置有数据
                    rlay_nodata.setVisibility(View.GONE);
                    refresh_view.setVisibility(View.VISIBLE);
                    //获取联系人信息，将JSONString转换成模型对象
                    String contactString = jsonObject.getString("message");
                    contactList = JSON.parseArray(contactString, ContactPersonModel.class);
                    // The layouts are first switched to the data view, then switched back to
                    // no-data when the parsed list is null or empty.
                    if (contactList == null || contactList.isEmpty()) {
                        //设置没数据
                        rlay_nodata.setVisibility(View.VISIBLE);
                        refresh_view.setVisibility(View.GONE);
                    } else {
                        //列表适配器的处理
                        adapter = new NewContactAdapter(getActivity(), contactList, contact_type);
                        rv_book.setAdapter(adapter);
                        adapter.setListener(new NewContactAdapter.ClickListener() {
                            @Override
                            public void avatarClick(ContactPersonModel model) {
                                startOtherMainPage(model);
                            }

                            @Override
                            public void itemClick(ContactPersonModel model) {
                                startOtherMainPage(model);
                            }
                        });
                    }
                    //刷新完成
                    refresh_view.refreshFinish(0);
                } else if ("122".equals(rsCode)){
                    //设置没数据
                    rlay_nodata.setVisibility(View.VISIBLE);
                    // Retcode "122" shows the no-data layout. Any other non-"1" code keeps the
                    // current visibility.
                    refresh_view.setVisibility(View.GONE);
                    //刷新完成
                    refresh_view.refreshFinish(0);
                } else {
                    //刷新完成
                    refresh_view.refreshFinish(0);
                }
            }
        }, new OkHttpUtil.OnUnGetJsonObject() {
            @Override
            public void onResponse() {
                //刷新完成
                refresh_view.refreshFinish(0);
            }
        });

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // From here on, loads pass false for the second argument.
                isshow = false;
                loadData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        okHttpUtil.cancelTag(getActivity());
    }
}
