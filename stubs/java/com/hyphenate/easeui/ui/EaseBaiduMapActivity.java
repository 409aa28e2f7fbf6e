package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.hyphenate.easeui.R;

/**
 * Stand-in for EaseUI 3.x's location page, without a map view. Started without extras it locates
 * the user once (Baidu location, with the address) and shows the address; "发送" returns RESULT_OK
 * with EXTRA_LATITUDE, EXTRA_LONGITUDE and EXTRA_ADDRESS. Started with those extras (a location
 * message was tapped) it only shows that address.
 */
public class EaseBaiduMapActivity extends Activity {
    public static final String EXTRA_LATITUDE = "latitude";
    public static final String EXTRA_LONGITUDE = "longitude";
    public static final String EXTRA_ADDRESS = "address";

    private TextView addressView;
    private Button sendButton;
    private LocationClient locationClient;
    private final BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                locationClient.stop();
                showLocation(location);
            }
        }
    };
    private double latitude;
    private double longitude;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ease_activity_baidumap);
        addressView = (TextView) findViewById(R.id.ease_tv_address);
        sendButton = (Button) findViewById(R.id.ease_btn_location_send);
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_ADDRESS)) {
            addressView.setText(intent.getStringExtra(EXTRA_ADDRESS));
            sendButton.setVisibility(View.GONE);
            return;
        }
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent result = new Intent();
                result.putExtra(EXTRA_LATITUDE, latitude);
                result.putExtra(EXTRA_LONGITUDE, longitude);
                result.putExtra(EXTRA_ADDRESS, address);
                setResult(RESULT_OK, result);
                finish();
            }
        });
        locationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
    }

    private void showLocation(BDLocation location) {
        if (location.getAddrStr() == null || location.getAddrStr().isEmpty()) {
            addressView.setText(R.string.ease_location_unknown);
            return;
        }
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        address = location.getAddrStr();
        addressView.setText(address);
        sendButton.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        super.onDestroy();
    }
}
