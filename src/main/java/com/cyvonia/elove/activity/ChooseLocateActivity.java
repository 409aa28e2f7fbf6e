/*
 * Lets the user pick a nearby place. It starts a Baidu location fix, turns the coordinates into a
 * city name and a list of nearby points of interest by reverse geocoding, shows them, and returns
 * the name of the tapped place to the caller. The location helper is created and started in
 * onCreate and the geocoder is created on the first fix; onDestroy releases whichever of them
 * exists.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.PoiAdapter;
import com.cyvonia.elove.util.BdLocationHelper;

import java.util.List;

/**
 * 选择位置界面
 */
public class ChooseLocateActivity extends ABaseActivity {
    private BdLocationHelper helper;
    private double latitude, longitude;
    private String address;
    private PoiAdapter adapter;
    private List<PoiInfo> mlist;
    /**
     * Created on first use and reused for later fixes; destroyed and set to null in onDestroy.
     */
    private GeoCoder geoCoder;

    @BindView(R.id.lv_location_nearby)
    RecyclerView lv_location_nearby;

    @BindView(R.id.tv_city)
    TextView tv_city;

    /**
     * Result code 1 equals Activity.RESULT_FIRST_USER rather than RESULT_OK, so the caller must
     * compare against this value.
     */
    private final int ADDRESS_RESPONSE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_locate, "所在位置", -1, MODE_BACK, HEIGHT_REDBG_WHITEFONT);
        initLocation();
    }

    /**
     * 初始化定位信息
     */
    private void initLocation() {
        helper = new BdLocationHelper(ChooseLocateActivity.this, 0);
        helper.registerLocationListener();
        // Each successful fix stores the coordinates and starts a reverse geocode; the list is
        // filled from that reply, not from the fix itself.
        helper.setListener(new BdLocationHelper.onSuccessLocate() {
            @Override
            public void handle(BDLocation bdLocation) {
                latitude = bdLocation.getLatitude();
                longitude = bdLocation.getLongitude();
                LatLng point = new LatLng(latitude, longitude);
                getAddressByReverseGeoCode(point);
            }
        });
        helper.startLocate();
    }

    /**
     * 根据经纬度获取地址
     * @param latLng
     */
    private void getAddressByReverseGeoCode(LatLng latLng) {
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
        }
        ReverseGeoCodeOption op = new ReverseGeoCodeOption();
        op.location(latLng);
        // The listener is set again on every call; only reverse results are used, and forward
        // geocode results are ignored.
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A missing result or address detail leaves the city label and the list unchanged.
                if (result == null || result.getAddressDetail() == null) {
                    return;
                }
                address = result.getAddressDetail().city;
                mlist = result.getPoiList();
                setData2View();
            }
        });
        geoCoder.reverseGeoCode(op);
    }

    private void setData2View() {
        tv_city.setText(address);
        // A new adapter and layout manager are built for each reply, replacing the previous list.
        adapter = new PoiAdapter(ChooseLocateActivity.this,mlist);
        lv_location_nearby.setLayoutManager(new LinearLayoutManager(this));
        lv_location_nearby.setAdapter(adapter);
        adapter.setListener(new PoiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PoiInfo model) {
                Intent intent = new Intent();
                intent.putExtra("address", model.name);
                // Only the place name goes back, under the extra key address; the coordinates are
                // not returned.
                setResult(ADDRESS_RESPONSE, intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both checks matter because the geocoder exists only once a fix has arrived.
        if (helper != null) {
            helper.recycleLocate();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
    }
}
