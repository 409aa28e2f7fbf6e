/*
 * Static helpers that read device identifiers and screen size and keep a uuid in private
 * preferences. getDeviceMd5 joins getImei and getMacAddress and hashes the result into one MD5 hex
 * string. getImei returns "unknown" until READ_PHONE_STATE is granted, and asks for that
 * permission when it is given an Activity. saveUuid and getSavedUuid share the "apprtdata" file
 * and the "uuid" key, so getSavedUuid returns the value saveUuid last stored.
 */
package com.belratix.adagent.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 
 * 设备信息的工具，用于获取当前设备相关的信息如Imei，Mac地址等等
 *
 */

public class DeviceInfo {
	//存储卡的路径
	public static final String externalDir=Environment.getExternalStorageDirectory()+"/";
	private static String[][] zeroPairs=new String[][]{new String[]{"0","0"},new String[]{"0","0"}};
	private static int state=-1;

    public static String getImei(Context context){
        String ret = null;
        // A null context gives "". Without the permission the result is "unknown", and for an
        // Activity the permission is requested asynchronously with request code 0, so this call
        // still returns "unknown".
        if(context==null){
            return "";
        }else{
            ret = "unknown";

            // 没有读取手机状态的权限时先申请权限
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {

                if (context instanceof Activity) ActivityCompat.requestPermissions((Activity)context,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        0);

            } else {
                TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                // getDeviceId returns null when no device id is available, and that null is
                // returned as is.
                ret =  telephonyManager.getDeviceId();
            }

            AdLog.log("when proc imei is ===="+ret);
            return ret;
        }
    }

    public static String getDeviceMd5(Context context){
        String imei = getImei(context);
        String mac = getMacAddress(context);
        // String concatenation turns a null imei or mac into the text "null", so the hash is still
        // computed.
        String imeiMac = imei + mac;
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        md.update(imeiMac.getBytes(), 0, imeiMac.length());
        byte[] digest = md.digest();
        String ret = new String();
        for(int i=0;i < digest.length; i++){
            // Masking gives a value from 0 to 255. Values up to 0xF get a leading zero so each
            // byte becomes two hex digits, for example 0x0A becomes "0a" and then "0A" after
            // upper-casing, for 32 characters in total.
            int v = digest[i] & 0xFF;
            if(v <= 0xF)
                ret += "0";
            ret += Integer.toHexString(v);
        }

        return ret.toUpperCase();
    }
    
    public static String getMacAddress(Context context) {

        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        return wifiInfo.getMacAddress(); //get the mac address
    }

    /**
     * The smaller dimension always comes first, so 1080x1920 in portrait and 1920x1080 in
     * landscape both give "1080*1920". A null context gives "" and missing metrics give "0".
     */
    public static String getScreenResolution(Context context){
        String ret = "";
        if(context==null){
            return ret;
        }else{
            ret = "0";
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            if(dm!=null){
                int widthPixels = dm.widthPixels;
                int heightPixels = dm.heightPixels;
                if(widthPixels>heightPixels){
                    ret = heightPixels+"*"+widthPixels;
                }else{
                    ret = widthPixels+"*"+heightPixels;
                }
            }

        }
        return ret;
    }

    /**
     * Failures are caught and only logged, so callers cannot tell whether the save worked; commit
     * writes synchronously.
     */
    public static void saveUuid(Context context, String uuid){
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("apprtdata",Context.MODE_PRIVATE).edit();
            editor.putString("uuid", uuid);
            editor.commit();
        } catch (Throwable t) {
            AdLog.log(" 将uuid保存在手机上出现异常:"+t);
        }
    }

    /**
     * Returns "" for a null context or when no uuid was saved, and null if reading throws.
     */
    public static String getSavedUuid(Context context){
        String ret = null;
        if(context==null){
            ret = "";
        }else{
            try {
                SharedPreferences share = context.getSharedPreferences("apprtdata",Context.MODE_PRIVATE);
                ret = share.getString("uuid", "");
            } catch (Throwable t) {
                AdLog.log(" 读取uuid出现异常:"+t);
            }
        }
        return ret;
    }
}
