/*
 * Lets the user pick a point on a Baidu map and either upload it as their position or clear the
 * stored one on the server. A device location fix, a text search and each finished pan of the map
 * all set the shared lat and lng and trigger a reverse geocode. The reverse-geocode result fills
 * the address labels. Confirming posts lat, lng and the shown detail address together with userid
 * and flag. The clear button asks through an action sheet before posting a clear request. Either
 * request closes the screen when the server replies with retcode "1".
 */
package com.cyvonia.elove.activity;

import android.Manifest;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baoyz.actionsheet.ActionSheet;
import com.cyvonia.elove.R;
import com.cyvonia.elove.common.PermissionListener;
import com.cyvonia.elove.util.BdLocationHelper;
import com.cyvonia.elove.util.CommonUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.widget.ClearEditText;

import java.util.List;

/**
 * 地址设置
 */
public class LocateSettingActivity extends ABaseActivity implements OnGetGeoCoderResultListener, ActionSheet.ActionSheetListener {

    @BindView(R.id.et_search)
    ClearEditText et_search;
    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.tv_addr_simple)
    TextView tv_addr_simple;
    @BindView(R.id.tv_addr_detail)
    TextView tv_addr_detail;
    @BindView(R.id.rl_right_tv)
    RelativeLayout rl_right_tv;
    @BindView(R.id.tv_right)
    TextView tv_right;

    private BaiduMap baiduMap;
    private String userid;
    private BdLocationHelper helper;
    /**
     * Latitude and longitude of the chosen point, kept boxed so that null means nothing is picked
     * yet; both setLocation2Map and putLocation2Server test for that. Every location fix, geocode
     * result and reverse-geocode result overwrites them.
     */
    private Double lat, lng;
    /**
     * city comes from the location fix and is required to scope text searches; flag is the
     * position type passed in by the launching intent and is sent with both the upload and the
     * clear request.
     */
    private String city, flag;
    private LatLng latlng;
    private MapStatus mMapStatus;
    /**
     * One geocoder is shared by the location callback, the map-pan handler and the search box, and
     * all its results come back to onGetGeoCodeResult or onGetReverseGeoCodeResult on this
     * activity.
     */
    private GeoCoder mSearch = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locate_setting, "设置位置", -1, MODE_BACK, HEIGHT_REDBG_WHITEFONT);
        // Runs first so userid and flag are already set whenever a request body is built later.
        getDataFromSpAndPre();
        initView();
        // initLocation creates mSearch, which the search listener and the map callbacks depend on,
        // so it has to run before any of them can fire.
        initLocation();
        setSearchListener();
    }

    private void getDataFromSpAndPre() {
        userid = SpUtils.getString("userid");
        flag = getIntent().getStringExtra("flag");
    }

    private void initView() {
        tv_right.setText("清除位置");
        rl_right_tv.setVisibility(View.VISIBLE);
        baiduMap = map.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        map.showZoomControls(false);
    }

    /**
     * 初始化定位组件
     */
    private void initLocation() {
        // The geocoder and its listener are set up before locating starts, so the first fix can
        // reverse geocode straight away.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        helper = new BdLocationHelper(this, 0);
        helper.registerLocationListener();
        helper.setListener(new BdLocationHelper.onSuccessLocate() {

            @Override
            public void handle(BDLocation bdLocation) {
                city = bdLocation.getCity();
                lat = bdLocation.getLatitude();
                lng = bdLocation.getLongitude();
                tv_city.setText(city);
                setLocation2Map();
            }
        });
        // Locating starts only once fine-location permission is granted. On denial nothing
        // happens, so lat, lng and city stay null: confirm shows the pick-a-place toast and search
        // shows its error toast.
        requestRuntimePermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionListener() {

            @Override
            public void onGranted() {
                helper.startLocate();
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
            }
        });
    }

    private void setLocation2Map() {
        // Nothing is drawn or moved until a fix has set both coordinates.
        if (lat != null && lng != null) {
            latlng = new LatLng(lat, lng);
            // The address labels are filled later and asynchronously, by
            // onGetReverseGeoCodeResult.
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
            // 在地图中心添加定位图标
            Point point = new Point(map.getWidth() / 2, map.getHeight() / 2);
            MapViewLayoutParams params = new MapViewLayoutParams.Builder()
                    .layoutMode(MapViewLayoutParams.ELayoutMode.absoluteMode)
                    .height(CommonUtil.dip2px(this, 36))
                    .width(CommonUtil.dip2px(this, 16))
                    .point(point)
                    .build();
            ImageView iv = new ImageView(this);
            iv.setImageResource(R.drawable.icon_circle_address);
            map.addView(iv, params);
            map.refreshDrawableState();
            // Centres on the fix at zoom 18; setMapStatus animates to this state.
            mMapStatus = new MapStatus.Builder()
                    .target(latlng)
                    .zoom(18)
                    .build();
            setMapStatus();
        }
    }

    /**
     * Animates to mMapStatus and then registers the pan listener, so every later change of the
     * camera re-reads the centre.
     */
    private void setMapStatus() {
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        baiduMap.animateMapStatus(mMapStatusUpdate);
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            // When a pan or animation ends, the new centre is reverse geocoded, so lat, lng and
            // the labels follow whatever lies under the fixed marker.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                LatLng center = mapStatus.target;
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(center));
            }
        });
    }

    /**
     * Only the clear and confirm buttons are handled; any other bound view falls through the
     * switch and does nothing.
     */
    @OnClick({R.id.rl_right_tv, R.id.tv_sure, 2131297396})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_right_tv:
                clearLocationDialog();
                break;
            case R.id.tv_sure:
                putLocation2Server();
                break;
        }
    }

    /**
     * Requires a picked point. The position string is whatever the detail label currently shows,
     * so it is empty if the last reverse geocode failed.
     */
    private void putLocation2Server() {
        if (lat != null && lng != null) {
            String upAddressUrl = "http://www.app.example/mobile/uploadPosition";
            JSONObject obj = new JSONObject();
            obj.put("userid", userid);
            obj.put("positionType", flag);
            obj.put("position", tv_addr_detail.getText().toString().trim());
            obj.put("lng", String.valueOf(lng));
            obj.put("lat", String.valueOf(lat));
            obj.put("version", "3.21");
            String param = obj.toJSONString();
            // On retcode "1" the screen closes; any other code shows the server's explanation text
            // and the screen stays open.
            okHttpUtil.sendJsonStrByPostAsync(this, false, upAddressUrl, param, new OkHttpUtil.OnGetJsonObject() {

                @Override
                public void onResponse(JSONObject jsonObject) {
                    String rsCode = jsonObject.getString("retcode");
                    String msg = jsonObject.getString("explanation");
                    if ("1".equals(rsCode)) {
                        finish();
                    } else {
                        showToast(msg);
                    }
                }
            }, null);
        } else {
            showToast("请选择地点后进行设置");
        }
    }

    private void clearLocationDialog() {
        // The theme is applied before the sheet is built so the sheet uses that style.
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle(getString(R.string.cancel))//
                .setOtherButtonTitles("清除位置并退出")//
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    /**
     * The sheet has a single other button, so index 0 is the only case and means "clear and exit".
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            case 0:
                clearLocation();
                break;
        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    /**
     * 清除服务器上 用户位置信息
     */
    private void clearLocation() {
        // Sends only userid and flag. The server's explanation is shown whatever the result, and
        // the screen closes only on retcode "1".
        String locationClearUrl = "http://www.app.example/mobile/clearPosition";
        JSONObject obj = new JSONObject();
        obj.put("userid", userid);
        obj.put("positionType", flag);
        obj.put("version", "3.21");
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, false, locationClearUrl, param, new OkHttpUtil.OnGetJsonObject() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String msg = jsonObject.getString("explanation");
                showToast(msg);
                if ("1".equals(rsCode)) {
                    finish();
                }
            }
        }, null);
    }

    private void setSearchListener() {
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Acts only on the keyboard's search action. Returning false lets the default
                // editor handling continue.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String address = et_search.getText().toString().trim();
                    // city is null until the first location fix, so searching is refused before
                    // locating succeeds and the labels are blanked.
                    if (city == null || TextUtils.isEmpty(address)) {
                        tv_addr_simple.setText("");
                        tv_addr_detail.setText("");
                        showToast("搜索错误，请稍后搜索");
                    } else {
                        // The address is geocoded within the located city, and the answer arrives
                        // in onGetGeoCodeResult.
                        mSearch.geocode(new GeoCodeOption()
                                .city(city)
                                .address(et_search.getText().toString().trim()));
                    }
                }
                return false;
            }
        });
    }

    /**
     * On success the code stores the coordinates, pans the map there at its current zoom and
     * reverse geocodes them to fill the labels. The pan also ends in onMapStatusChangeFinish,
     * which reverse geocodes the same centre a second time.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result == null || result.getLocation() == null) {
            showToast("此地址不存在，请检查输入内容");
        } else {
            LatLng location = result.getLocation();
            lat = location.latitude;
            lng = location.longitude;
            MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(result.getLocation());
            baiduMap.animateMapStatus(status);
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(result.getLocation()));
        }
    }

    /**
     * The coordinates are taken from the result, so whichever reverse geocode finishes last
     * decides what is uploaded. The labels are null-checked because the callback is asynchronous.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result != null && result.getLocation() != null) {
            LatLng location = result.getLocation();
            lat = location.latitude;
            lng = location.longitude;
            if (tv_addr_simple != null && tv_addr_detail != null) {
                tv_addr_simple.setText(result.getSematicDescription());
                tv_addr_detail.setText(result.getAddress());
            }
        } else {
            // On failure the labels are blanked while lat and lng keep their previous values, so a
            // confirm would then send an empty position with the old coordinates.
            if (tv_addr_simple != null && tv_addr_detail != null) {
                tv_addr_simple.setText("");
                tv_addr_detail.setText("");
                showToast("搜索错误，请检查地址是否存在或稍后搜索");
            }
        }
    }

    /**
     * The geocoder and the map view are released before the superclass teardown, and the location
     * helper afterwards. Each one is null-checked in case setup stopped early.
     */
    @Override
    protected void onDestroy() {
        if (mSearch != null) {
            mSearch.destroy();
        }
        if (map != null) {
            map.onDestroy();
        }
        super.onDestroy();
        if (helper != null) {
            helper.recycleLocate();
        }
    }
}
