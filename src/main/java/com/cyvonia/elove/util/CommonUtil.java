/*
 * Static helpers: density conversion, launching and building map routes, sex label display, JPEG
 * and Base64 encoding, file-size text, and recursive cache sizing and deletion. getFileSize and
 * removeFileCache both recurse through subdirectories, so the size reported covers exactly the
 * tree that removal clears.
 */
package com.cyvonia.elove.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.common.CommonDataUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URISyntaxException;
import java.text.DecimalFormat;

/**
 * 常用工具：尺寸换算、地图导航、图片编码、缓存文件
 */
public class CommonUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative values to the nearest pixel: 10dp at
        // density 2.75 is 27.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 45px at density 2.0 is 22.5, which becomes 23.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 手机上是否装有该包名的应用
     */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            // Flags are 0 because only the existence of the package matters; an unknown package
            // throws NameNotFoundException.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开高德地图规划路线
     *
     * @param sourceApp 本应用包名
     * @param slat      起点纬度
     * @param slon      起点经度
     * @param dlat      终点纬度
     * @param dlon      终点经度
     * @param dev       是否偏移（0 使用经纬度原值）
     * @param style     出行方式（0 驾车，1 公交，2 步行）
     * @param dname     终点名称
     */
    public static void goToNaviActivity(Context context, String sourceApp, String slat, String slon, String dlat,
                                        String dlon, String dev, String style, String dname) throws URISyntaxException {
        // Only the two place names are URL-encoded; the coordinates, dev and style are inserted
        // raw, so callers must pass plain numeric values.
        String uri = "androidamap://route?sourceApplication=" + sourceApp
                + "&slat=" + slat + "&slon=" + slon + "&sname=" + Uri.encode("我的位置")
                + "&dlat=" + dlat + "&dlon=" + dlon + "&dname=" + Uri.encode(dname)
                + "&dev=" + dev + "&t=" + style;
        // With flags 0, a non-"intent:" string becomes an ACTION_VIEW intent whose data is the
        // parsed Uri.
        Intent intent = Intent.parseUri(uri, 0);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Pinned to the Amap package, so startActivity throws ActivityNotFoundException when that
        // app is absent; isAvilible can be checked first.
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }

    /**
     * 百度地图网页版的驾车路线地址
     *
     * @param region 城市
     * @param src    调用来源
     */
    public static String getWebBaiduMapUri(String slat, String slon, String sname, String dlat, String dlon,
                                           String dname, String region, String src) {
        // Only builds the string; nothing is opened, and the text fields are encoded while the
        // coordinates are not.
        return "http://api.map.baidu.com/direction?origin=latlng:" + slat + "," + slon + "|name:" + Uri.encode(sname)
                + "&destination=latlng:" + dlat + "," + dlon + "|name:" + Uri.encode(dname)
                + "&mode=driving&region=" + Uri.encode(region) + "&output=html&src=" + Uri.encode(src);
    }

    /**
     * 显示性别：文字为 CommonDataUtil.sexMap 中的名称，左边为男/女图标
     */
    public static void setSex(TextView tv, String sex) {
        tv.setText(CommonDataUtil.sexMap.get(sex));
        // The icon is chosen by exact match: "1" shows the boy icon, "0" shows the girl icon, and
        // anything else, including null, clears the left drawable.
        if ("1".equals(sex)) {
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sex_boy, 0, 0, 0);
        } else if ("0".equals(sex)) {
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sex_girl, 0, 0, 0);
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * 图片按 JPEG 压缩后转成 Base64 字符串（不换行）
     *
     * @param quality 压缩质量 0~100
     */
    public static String bitmap2StrByBase64(Bitmap bitmap, int quality) {
        // NO_WRAP produces a single line with no newline characters.
        return Base64.encodeToString(bitmap2Byte(bitmap, quality), Base64.NO_WRAP);
    }

    /**
     * 图片按 JPEG 压缩成字节数组
     *
     * @param quality 压缩质量 0~100
     */
    public static byte[] bitmap2Byte(Bitmap bitmap, int quality) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // quality is passed to Bitmap.compress, which accepts 0 to 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        return bos.toByteArray();
    }

    public static String getStrFromTv(TextView tv) {
        return tv.getText().toString().trim();
    }

    /**
     * 送礼弹窗中的礼物图标。各礼物没有自己的本地图片，都显示礼物图标
     *
     * @param giftName 礼物名称
     */
    public static void setGiftDrawable(Context context, String giftName, ImageView iv) {
        // Every gift shows the same icon, whatever giftName is.
        iv.setImageResource(R.drawable.icon_gift_notify);
    }

    /**
     * 文件大小转为带单位的字符串，如 1536 为 "1.50KB"，0 为 ".00B"
     */
    public static String FormetFileSize(long fileSize) {
        // The "#.00" pattern always gives two decimals and no leading zero below 1. Thresholds are
        // powers of 1024, so 5242880 shows as "5.00MB".
        DecimalFormat df = new DecimalFormat("#.00");
        if (fileSize < 1024) {
            return df.format((double) fileSize) + "B";
        } else if (fileSize < 1048576) {
            return df.format((double) fileSize / 1024) + "KB";
        } else if (fileSize < 1073741824) {
            return df.format((double) fileSize / 1048576) + "MB";
        } else {
            return df.format((double) fileSize / 1073741824) + "GB";
        }
    }

    /**
     * 删除目录下的全部文件和子目录（目录本身保留）；目录不存在时无需删除，返回 true
     *
     * @return 全部删除成功
     */
    public static boolean removeFileCache(File dir) {
        if (!dir.exists()) {
            return true;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            // listFiles returns null for a plain file, so a file passed in is deleted itself,
            // whereas a directory passed in is kept.
            return dir.delete();
        }
        boolean success = true;
        for (File file : files) {
            if (file.isDirectory()) {
                // A subdirectory is emptied first because File.delete removes only empty
                // directories. If emptying fails, && skips deleting it, while &= still goes on to
                // the remaining entries.
                success &= removeFileCache(file) && file.delete();
            } else {
                success &= file.delete();
            }
        }
        return success;
    }

    /**
     * 文件或目录（含子目录）的总大小，单位字节；不存在时为 0
     */
    public static long getFileSize(File file) throws Exception {
        if (!file.isDirectory()) {
            // A missing path counts as 0, not as an error.
            return file.exists() ? file.length() : 0;
        }
        long size = 0;
        // A null listing, for example on an I/O error, adds nothing to the total.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFileSize(child);
            }
        }
        return size;
    }
}
