package com.cyvonia.elove.common;

import android.os.Environment;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 全局常量
 */
public class Constant {

    /** 分享面板显示的平台：微信、朋友圈、QQ、QQ空间、新浪微博 */
    public static final SHARE_MEDIA[] DISPLAY_LIST = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};

    /** 打开趣拍录制页的请求码，onActivityResult 中按 200 判断 */
    public static final int RECORDE_SHOW = 200;

    /** 新版本安装包的下载目录（在外部存储的 elove 目录下，清除缓存时一并清除），安装包为 APK_DOWNLOAD_PATH + "/elove" */
    public static final String APK_DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/elove/apk";

    /** 趣拍上传空间名 */
    public static final String space = "elove";

    /** 服务器返回的时间格式 */
    public static final String FORMATBEFOR = "yyyy-MM-dd HH:mm";

    /** 显示用的时间格式（不带时分） */
    public static final String FORMATAFTERNOHOUR = "yyyy-MM-dd";
}
