/*
 * Wraps a Baidu LocationClient. The constructor builds the client and applies high-accuracy
 * options with the given scan interval. Callers then use setListener, registerLocationListener and
 * startLocate. handle is called without a null check, so setListener must come before a successful
 * result arrives. After recycleLocate the client is null, so only stopLocate and recycleLocate can
 * still be called safely.
 */
package com.cyvonia.elove.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Bd定位工具
 */

public class BdLocationHelper {

    private LocationClient mLocationClient;
    //地图定位间隔
    private int span;
    private MyBaduLocationListener listener;
    private onSuccessLocate mOnSuccessLocate;

    public BdLocationHelper(Context context, int span) {
        // In a constructor the field is always null here, so a new client is always created.
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(context);
        }
        // span has to be assigned before setOption runs, because setScanSpan reads it.
        this.span = span;
        LocationClientOption option = setOption();
        mLocationClient.setLocOption(option);
    }

    /**
     * 配置定位SDK参数
     */
    private LocationClientOption setOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setCoorType("bd09ll");//返回的定位结果为百度经纬度
        option.setScanSpan(span);//设置发起定位请求的时间间隔
        option.setIsNeedAddress(true);//返回的定位结果包含地址信息
        option.setOpenGps(true);//设置打开GPS
        option.setLocationNotify(true);//设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//设置是否需要位置描述信息
        option.setIsNeedLocationPoiList(true);//设置是否需要附近的POI列表信息
        option.setIgnoreKillProcess(false);//设置定位SDK是否需要在后台进程结束时杀死进程
        option.SetIgnoreCacheException(false);//设置是否忽略异常信息的收集，false为不忽略
        option.setEnableSimulateGps(false);//设置是否启用模拟GPS
        return option;
    }

    public void setListener(onSuccessLocate onSuccessLocate){
        mOnSuccessLocate = onSuccessLocate;
    }



    /**
     * 注册地图定位监听器
     */
    public void registerLocationListener() {
        // Each call registers a new listener and keeps only the latest in the field, so
        // recycleLocate unregisters only that one.
        listener = new MyBaduLocationListener();
        mLocationClient.registerLocationListener(listener);
    }

    /**
     * 开始定位
     */
    public void startLocate(){
        mLocationClient.start();
    }

    /**
     * 停止定位
     */
    public void stopLocate() {
        if(mLocationClient != null){
            mLocationClient.stop();
        }
    }


    /**
     * 回收定位
     */
    public void recycleLocate() {
        if(mLocationClient != null){
            mLocationClient.unRegisterLocationListener(listener);
            mLocationClient.stop();//停止定位
            // Dropping the reference makes later stopLocate and recycleLocate calls do nothing.
            mLocationClient = null;
        }
    }

    /**
     * 百度地图定位Listener
     */
    public class MyBaduLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //161为网络定位成功，61为GPS定位成功，其余结果重新定位
            if(bdLocation.getLocType() == 161 || bdLocation.getLocType() == BDLocation.TypeGpsLocation){
                // Any other result type calls start again, so locating keeps retrying until one of
                // these types arrives or it is stopped.
                mOnSuccessLocate.handle(bdLocation);
            }else {
                startLocate();
            }
        }
    }

    /**
     * Receives only results whose type is 161 or the GPS type; all other results never reach it.
     */
    public interface onSuccessLocate{
        public void handle(BDLocation bdLocation);
    }
}
