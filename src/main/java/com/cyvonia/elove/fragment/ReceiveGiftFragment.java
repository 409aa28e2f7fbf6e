/*
 * Shows the gifts the current user has received in a two-column grid. onActivityCreated reads the
 * stored user id, builds the grid and its adapter, posts one asynchronous request with action 1,
 * and then attaches the item click handler. A successful reply is parsed into GiftBean objects,
 * appended to giftAddList and handed to the adapter, while an empty reply shows the no-data layout
 * instead. A tap opens GiftDetailListActivity with the tapped gift's recid and the same action
 * value.
 */
package com.cyvonia.elove.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.activity.GiftDetailListActivity;
import com.cyvonia.elove.adapter.ReceiveGiftAdapter;
import com.cyvonia.elove.entity.GiftBean;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiveGiftFragment extends Fragment {
    private RecyclerView lv_gift;
    private RelativeLayout rlay_nodata;
    private ReceiveGiftAdapter adapter;
    private OkHttpUtil okHttpUtil = OkHttpUtil.getInstance();
    private List<GiftBean> giftList;
    /**
     * The click handler indexes into this list by grid position, so it must hold the same items,
     * in the same order, as the list given to the adapter.
     */
    private List<GiftBean> giftAddList;
    private String userId;
    private Boolean isshow = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gift_receive_layout, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters: userId must be set before the request body is built. The adapter must
        // exist before setEvents attaches a listener to it and before a reply calls
        // updateRecylerView on it.
        super.onActivityCreated(savedInstanceState);
        getDataFromSp();
        setLayoutAndAdapter();
        retrieveDataAndSet();
        setEvents();
    }

    private void initView(View view) {
        lv_gift = (RecyclerView) view.findViewById(R.id.lv_gift);
        rlay_nodata = (RelativeLayout) view.findViewById(R.id.rlay_nodata);
    }

    private void getDataFromSp() {
        userId = SpUtils.getString("userid");
    }

    private void setLayoutAndAdapter() {
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setAutoMeasureEnabled(true);
        lv_gift.setLayoutManager(manager);
        adapter = new ReceiveGiftAdapter(getActivity());
        lv_gift.setAdapter(adapter);
    }

    private void retrieveDataAndSet() {
        // Created before the request goes out, because the response callback appends to it and the
        // click handler reads its size.
        giftAddList = new ArrayList<>();
        getReceiveGiftList();
    }

    private void setEvents() {
        adapter.setOnItemClickListener(new ReceiveGiftAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // While no gifts have arrived, a tap does nothing; otherwise the position is used
                // directly as an index into giftAddList.
                if (giftAddList.size() > 0) {
                    GiftBean model = giftAddList.get(position);
                    Intent intent = new Intent(getActivity(), GiftDetailListActivity.class);
                    intent.putExtra("name", model.getRecid());
                    intent.putExtra("action", 1);
                    startActivity(intent);
                }
            }
        });
    }

    private void getReceiveGiftList() {
        String receivegiftUrl = "http://www.app.example/mobile/gift/mygift";
        JSONObject obj = new JSONObject();
        obj.put("userid", userId);
        obj.put("version", "3.21");
        // Action 1 selects received gifts from this endpoint, and the same value is forwarded to
        // the detail screen on tap.
        obj.put("action", 1);
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(getActivity(), isshow, receivegiftUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                // Any retcode other than "1" leaves both the grid and the no-data layout as they
                // were.
                if ("1".equals(rsCode)) {
                    String result = jsonObject.getString("message");
                    // The message field carries a JSON array as text. A null or empty parse result
                    // shows the no-data layout instead of touching the adapter.
                    giftList = JSONArray.parseArray(result, GiftBean.class);
                    if (giftList != null && !giftList.isEmpty()) {
                        rlay_nodata.setVisibility(View.GONE);
                        giftAddList.addAll(giftList);
                        adapter.updateRecylerView(giftAddList);
                    } else {
                        rlay_nodata.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        okHttpUtil.cancelTag(this);
    }
}
