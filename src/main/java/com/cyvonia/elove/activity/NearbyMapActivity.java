/*
 * Shows nearby users as clustered markers on a Baidu map, around either the home or the company
 * position. onResume, each tab switch and each filter result lead to reqUserList, which fetches up
 * to 50 users and the map centre. The response centres the map and loads each user's avatar. Every
 * finished avatar posts to MyHandler, and once all have arrived the items go to the cluster
 * manager together. requestCount is shared by the request and the avatar callbacks, so replies
 * from an older request are ignored. The action sheet opens the location-setting screens or the
 * filter screen. onActivityResult stores the filter before onResume fetches again.
 */
package com.cyvonia.elove.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.clusterutil.MarkerManager;
import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.clusterutil.clustering.MyClusterManager;
import com.baidu.mapapi.clusterutil.clustering.view.MyClusterRenderer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.NearByUserModel;
import com.cyvonia.elove.util.BitmapUtils;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.widget.dialog.CustomDialog;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NearbyMapActivity extends ABaseActivity implements ActionSheet.ActionSheetListener {

    /**
     * These position codes are sent as positionType and also as the "flag" extra to
     * LocateSettingActivity.
     */
    public static final String HOME_LOCATE = "2";
    public static final String COMPANY_LOCATE = "1";
    @BindView(com.cyvonia.elove.R.id.map)
    MapView map;
    @BindView(R.id.tv_recommend)
    TextView tv_recommend;
    @BindView(R.id.tv_square)
    TextView tv_square;
    @BindView(R.id.iv_square)
    ImageView iv_square;
    @BindView(R.id.iv_msg)
    ImageView iv_msg;
    @BindView(R.id.iv_recommend)
    ImageView iv_recommend;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.right_unread_img)
    ImageView right_unread_img;
    @BindView(R.id.rl_msg)
    RelativeLayout rl_msg;
    private String userid;
    private String positionType;
    private BaiduMap baiduMap;
    /**
     * The map centre from the last successful response; it stays null until then, and initMap
     * skips centring while it is null.
     */
    private Double lat;
    private Double lng;
    /**
     * Centre at zoom 19, built by initMap; setMapStatus animates back to it.
     */
    private MapStatus mMapStatus;
    private LatLng latlng;
    private int hongRes;
    private int whiteRes;
    private int blackFont;
    private int grayRes;
    /**
     * The users from the last successful response; readyCount is compared against its size.
     */
    private List<NearByUserModel.UserListBean> userList;
    /**
     * Built anew for each response, in the order the avatars finish.
     */
    private List<MyItem> items;
    /**
     * A new manager is made for each response, and the map listeners are pointed at it.
     */
    private MyClusterManager manager;

    private MyHandler handler;
    /**
     * Every marker bitmap made so far, kept so that clearCache can recycle them.
     */
    private List<Bitmap> mList = new ArrayList<>();
    /**
     * Counts users whose avatar is done for the current response; reset in setUser2Map.
     */
    private int readyCount;
    /** Counts the user list requests: an avatar that arrives after a newer request is dropped. */
    private int requestCount;
    /** The filter picked in NearbySearchActivity: codes, "" when unset. */
    private String sex = "", distance = "", age = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.cyvonia.elove.R.layout.activity_nearby_map, "", -1, 2, 7);
        initColor();
        initView();
        initData();
    }

    private void initColor() {
        hongRes = ContextCompat.getColor(this, com.cyvonia.elove.R.color.colorPrimary);
        whiteRes = ContextCompat.getColor(this, com.cyvonia.elove.R.color.white);
        blackFont = ContextCompat.getColor(this, com.cyvonia.elove.R.color.blackFont);
        grayRes = ContextCompat.getColor(this, com.cyvonia.elove.R.color.common_gray_bg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // baiduMap is assigned only in initMap after the first successful response, so the first
        // resume has nothing to clear.
        if (baiduMap != null) {
            baiduMap.clear();
        }
        reqUserList();
    }

    /**
     * The "square" tab carries the home label, set in initView, and this highlights it in the
     * primary colour.
     */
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


    private void initData() {
        userid = SpUtils.getString("userid");
        positionType = HOME_LOCATE; // 默认家的
        // The handler holds the activity only weakly, so avatar messages can't keep a finished
        // activity alive.
        handler = new MyHandler(this);
    }


    private void initView() {
        iv_msg.setImageResource(com.cyvonia.elove.R.drawable.icon_more_black);
        rl_msg.setVisibility(View.VISIBLE);
        iv_left.setImageResource(com.cyvonia.elove.R.drawable.icon_left_arrow_black);
        tv_square.setText("家");
        tv_recommend.setText("公司");
        right_unread_img.setVisibility(View.GONE);
    }

    private void initMap() {
        // Runs on every successful response; the map object and its settings are taken again each
        // time.
        baiduMap = map.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        map.showZoomControls(false);
        if (lat != null && lng != null) {
            latlng = new LatLng(lat, lng);
            mMapStatus = new MapStatus.Builder().target(latlng).zoom(19).build();
            setMapStatus();
        }
    }

    private void setMapStatus() {
        if (baiduMap == null || mMapStatus == null) {
            return;
        }
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        baiduMap.animateMapStatus(mMapStatusUpdate);
    }

    @OnClick({com.cyvonia.elove.R.id.rl_recommend, com.cyvonia.elove.R.id.rl_left, com.cyvonia.elove.R.id.rl_msg, com.cyvonia.elove.R.id.rl_square, com.cyvonia.elove.R.id.rl_locate,
            com.cyvonia.elove.R.id.rl_del, com.cyvonia.elove.R.id.rl_add, com.cyvonia.elove.R.id.rl_ding})
    public void OnClick(View view) {
        switch (view.getId()) {
            // The "recommend" tab is the company tab. Switching clears the old markers and bitmap
            // references, then requests with the new positionType.
            case com.cyvonia.elove.R.id.rl_recommend:
                setRecommendSelect();
                positionType = COMPANY_LOCATE;
                if (baiduMap != null) {
                    baiduMap.clear();
                    mList.clear();
                }
                reqUserList();
                break;
            case com.cyvonia.elove.R.id.rl_left:
                finish();
                break;
            case com.cyvonia.elove.R.id.rl_msg:
                chooseSetLocateDialog();
                break;
            case com.cyvonia.elove.R.id.rl_square:
                setSquareSelect();
                positionType = HOME_LOCATE;
                if (baiduMap != null) {
                    baiduMap.clear();
                    mList.clear();
                }
                reqUserList();
                break;
            case com.cyvonia.elove.R.id.rl_locate:
            // Both buttons return to the centre from the last response and do nothing before one
            // has arrived.
            case com.cyvonia.elove.R.id.rl_ding:
                setMapStatus();
                break;
            case com.cyvonia.elove.R.id.rl_del:
                delMap();
                break;
            case com.cyvonia.elove.R.id.rl_add:
                addMap();
                break;
        }
    }

    /**
     * 底部选择设置地点弹出框
     */
    private void chooseSetLocateDialog() {
        // The theme is switched before building so that the action sheet takes its style.
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(getString(R.string.cancel))
                .setOtherButtonTitles("设置家的位置", "设置公司的位置", "筛选")
                .setCancelableOnTouchOutside(true)
                .setListener(this)
                .show();
    }


    /**
     * 弹出框选择回调
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Indices follow the button titles: 0 is home, 1 is company, 2 the filter.
        switch (index) {
            case 0:
                startLocateSetPage(HOME_LOCATE);
                break;
            case 1:
                startLocateSetPage(COMPANY_LOCATE);
                break;
            case 2:
                // Request code 1 is what onActivityResult checks for.
                startActivityForResult(new Intent(this, NearbySearchActivity.class), 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 with data replaces the filter; cancelling keeps the previous values
        // for the next request.
        if (requestCode == 1 && resultCode == 1 && data != null) {
            sex = data.getStringExtra("sex");
            distance = data.getStringExtra("distance");
            age = data.getStringExtra("age");
        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    private void startLocateSetPage(String flag) {
        Intent intent = new Intent(this, LocateSettingActivity.class);
        intent.putExtra("flag", flag);
        startActivity(intent);
    }


    private void delMap() {
        if (baiduMap == null) {
            return;
        }
        // Steps the zoom out one level at once, without animation; rl_add does the reverse.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
    }

    private void addMap() {
        if (baiduMap == null) {
            return;
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
    }

    private void reqUserList() {
        final String nearbyUrl = "https://www.service.example/mobile/getNearbyUsers";
        // Each call takes the next number. If a tab switch fires while request 1 is in flight, it
        // becomes request 2, and the late reply to request 1 sees 1 != 2 and returns.
        final int request = ++requestCount;
        JSONObject obj = new JSONObject();
        // Always page 1 of size 50, so at most 50 users are fetched and there is no paging.
        obj.put("page", "1");

        obj.put("pagesize", "50");
        obj.put("userid", userid);
        obj.put("positionType", positionType);
        obj.put("sex", sex);
        obj.put("distance", distance);
        obj.put("age", age);
        obj.put("version", "3.21");
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, false, nearbyUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (request != requestCount) {
                    return;
                }
                String rsCode = jsonObject.getString("retcode");
                // "1" is success; "2" prompts the user to upload a location; any other code is
                // ignored.
                if ("1".equals(rsCode)) {
                    String result = jsonObject.getString("message");
                    // "message" is a JSON object string carrying the user list and the centre
                    // coordinates.
                    NearByUserModel model = JSON.parseObject(result, NearByUserModel.class);
                    userList = model.getUserList();
                    lat = model.getLat();
                    lng = model.getLng();
                    // initMap must run first, because setUser2Map hands baiduMap to the new
                    // cluster manager.
                    initMap();
                    setUser2Map(request);
                } else if ("2".equals(rsCode)) {
                    showUpDialog();
                }
            }
        }, null);
    }

    private void showUpDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("位置设置提示");
        builder.setMessage("未检测到您的位置信息，请上传");
        builder.setPositiveButton("去上传",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // Opens the location setting for whichever tab is current.
                        startLocateSetPage(positionType);
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton("稍后",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

        builder.create().show();
    }


    /**
     * Avatars load asynchronously at 50x50. Users without one get the default image at once. Each
     * finished user posts its index to the handler, so items fills in completion order, not list
     * order. request is the number of the request answered.
     */
    private void setUser2Map(final int request) {
        manager = new MyClusterManager(this, baiduMap, new MarkerManager(baiduMap));
        items = new ArrayList<>();
        readyCount = 0;
        for (int i = 0; i < userList.size(); i++) {
            final NearByUserModel.UserListBean model = userList.get(i);
            if (!TextUtils.isEmpty(model.getAvatar())) {
                final int finalI = i;
                // The 50x50 override keeps each marker bitmap small.
                Glide.with(this).load(model.getAvatar()).asBitmap().placeholder(R.drawable.img_yuanqueshengtouxiang).override(50, 50).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The map was cleared and the list asked for again (tab, filter) meanwhile.
                        if (request != requestCount) {
                            return;
                        }
                        mList.add(resource);
                        LatLng point = new LatLng(model.getLat(), model.getLng());
                        items.add(new MyItem(point, resource, model));
                        // The index travels as msg.what, but upData2ViewAndClick only counts
                        // messages.
                        handler.sendEmptyMessage(finalI);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        if (request != requestCount) {
                            return;
                        }
                        // A failed load still yields the default image and a message, so the count
                        // can reach the list size.
                        Bitmap temp = BitmapUtils.compressBySize(getResources(), R.drawable.img_yuanqueshengtouxiang, 50, 50);
                        mList.add(temp);
                        LatLng point = new LatLng(model.getLat(), model.getLng());
                        items.add(new MyItem(point, temp, model));
                        handler.sendEmptyMessage(finalI);
                    }
                });
            } else {
                Bitmap temp = BitmapUtils.compressBySize(getResources(), R.drawable.img_yuanqueshengtouxiang, 50, 50);
                mList.add(temp);
                LatLng point = new LatLng(model.getLat(), model.getLng());
                items.add(new MyItem(point, temp, model));
                // Posted from inside the loop, but handled only after this method returns on the
                // main looper, so the count starts after every load has been started.
                handler.sendEmptyMessage(i);
            }
        }

    }


    /**
     * Items reach the cluster manager once, when the message of the last user to get its avatar
     * arrives. An empty user list sends no message, so no listeners are set.
     */
    private void upData2ViewAndClick(int i) {
        // Example with three users where only user 1 has no avatar. User 1 posts during the loop,
        // and users 0 and 2 post when Glide finishes. The third message brings readyCount to 3,
        // which equals the size, so the items are added and the map recentred.
        if (++readyCount == userList.size()) {
            manager.addItems(items);
            setMapStatus();
        }
        // Called for every message, so the same manager is registered with the map again each
        // time.
        setMapClickListener();
    }

    private void setMapClickListener() {
        baiduMap.setOnMapStatusChangeListener(manager);
        baiduMap.setOnMarkerClickListener(manager);
        manager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MyItem>() {
            @Override
            public boolean onClusterClick(Cluster<MyItem> cluster) {
                // A user who is not signed in is sent to login instead of to a profile.
                if (!JqStrUtil.isLogin()) {
                    startLoginPage();
                } else {
                    Collection<MyItem> collection = cluster.getItems();
                    // A single-user cluster opens that profile; a larger one sends all its users
                    // to the list screen.
                    if (collection.size() == 1) {
                        startOtherMainPage(collection.iterator().next().getModel().getOtherid());
                    } else {
                        List<NearByUserModel.UserListBean> mModelList = new ArrayList<>();
                        for (MyItem item : collection) {
                            mModelList.add(item.getModel());
                        }
                        startNearByDetailPage(mModelList);
                    }
                }
                return false;
            }
        });
    }

    private void startLoginPage() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    private void startNearByDetailPage(List<NearByUserModel.UserListBean> mList) {
        Intent intent = new Intent(this, NearByListActivity.class);
        intent.putExtra("title", "附近人");
        // The list goes through a Serializable cast, and NearByListActivity reads it back from the
        // "list" key.
        intent.putExtra("list", (Serializable) mList);
        startActivity(intent);
    }

    private void startOtherMainPage(String id) {
        Intent intent = new Intent(this, OtherPersonCenterActivity.class);
        intent.putExtra("otherid", id);
        startActivity(intent);
    }


    /**
     * A cluster item tying a marker position to its user and the avatar bitmap loaded for it.
     */
    public static class MyItem implements ClusterItem {
        private final LatLng mPosition;
        private NearByUserModel.UserListBean model;
        private Bitmap bitmap;

        public MyItem(LatLng latLng, Bitmap view, NearByUserModel.UserListBean model) {
            mPosition = latLng;
            this.model = model;
            this.bitmap = view;
        }

        public NearByUserModel.UserListBean getModel() {
            return model;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            // Always the default drawable; the loaded avatar is reached through getBitmap instead.
            return BitmapDescriptorFactory.fromResource(R.drawable.img_yuanqueshengtouxiang);
        }
    }

    /**
     * 防止内存泄露，使用弱引用
     */
    private static class MyHandler extends Handler {
        WeakReference<NearbyMapActivity> mActivity;

        MyHandler(NearbyMapActivity activity) {
            mActivity = new WeakReference<NearbyMapActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A message that arrives after the activity has been collected is dropped.
            if (mActivity.get() != null) {
                mActivity.get().upData2ViewAndClick(msg.what);
            }
        }
    }

    /**
     * Recycles every collected bitmap and empties the renderer's list, so none of them may be
     * drawn afterwards.
     */
    private void clearCache() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).recycle();
        }
        mList.clear();
        MyClusterRenderer.clearList();
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before the activity's own teardown.
        map.onDestroy();
        super.onDestroy();
        // Pending avatar messages are removed, so none reach upData2ViewAndClick after
        // destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
