/*
 * Checks whether a newer build of the app is available and offers to install or download it.
 * updateApk reads the installed version first. If a previously downloaded package exists at
 * apkFilePath, is signed like the installed app and has a higher versionCode, it offers to install
 * that file. Otherwise it posts the installed version as JSON to the update endpoint, and on
 * retcode "1" offers to start DownloadService with the returned URL. startInstallActivity checks
 * the signature again before launching the system installer.
 */
package com.cyvonia.elove.updateapk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.common.Constant;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;

import java.io.File;
import java.util.Arrays;

public class CheckApkUpdate {
    private static final String TAG = "CheckApkUpdate";
    private Context context;
    /**
     * Authority passed to FileProvider.getUriForFile; it has to match the authority of the
     * FileProvider the app declares, or the URI cannot be built.
     */
    public static final String PROVIDER_FILE = "com.cyvonia.elove.fileprovider";
    /**
     * Single location used both for the existence and signature check in updateApk and for the
     * install in startInstallActivity.
     */
    private String apkFilePath = Constant.APK_DOWNLOAD_PATH + "/elove";
    private int apk_version;
    private String apk_versionName;
    private PackageManager packageManager;
    private int remoteVersion = -1;
    /**
     * versionCode of the downloaded package, or -1 when there is no file or its signature does not
     * match. It is only ever raised, never reset, within one instance.
     */
    private int apkPackageInfo = -1;
    private final OkHttpUtil okHttpUtil = OkHttpUtil.getInstance();
    /**
     * Compared only against "MainActivity", to decide whether the "already latest" toast appears.
     */
    private String isPost;

    public CheckApkUpdate(Context context, String isPost) {
        this.context = context;
        this.isPost = isPost;
        packageManager = context.getPackageManager();
    }


    public void updateApk() {
        PackageInfo pinfo = null;
        String updateUrl = "http://www.update.example/mobile/getapkdownloadurl";
        try {
            pinfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            if (new File(apkFilePath).exists()) {
                // GET_SIGNATURES is needed so isSignedAsInstalledApp has signatures to compare.
                // getPackageArchiveInfo returns null for a file it cannot parse, which leaves
                // apkPackageInfo at -1.
                PackageInfo apkInfo = packageManager.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
                if (apkInfo != null && isSignedAsInstalledApp(apkInfo)) {
                    apkPackageInfo = apkInfo.versionCode;
                }

            }

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }

        apk_version = pinfo.versionCode;
        apk_versionName = pinfo.versionName;


        // Example: installed versionCode 20 with a downloaded file at 21 shows the install dialog.
        // A file at 20, or no file (-1), goes to the server check instead.
        if (apkPackageInfo > apk_version) {
            Log.d(TAG, "updateApk: " + context);
            // Not cancelable, so the dialog only closes through one of its two buttons.
            new AlertDialog.Builder(context)
                    .setIcon(R.mipmap.app_logo)
                    .setCancelable(false)
                    .setTitle("百婚百新版本发布")
                    .setMessage("  最新安装包已下载,\n  现在是否安装？")
                    .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            startInstallActivity(context, apkFilePath);

                        }
                    }).setNegativeButton("暂不安装", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else {

            // Request body, e.g. {"versionCode":20,"version":"2.1"}.
            JSONObject obj = new JSONObject();
            obj.put("versionCode", apk_version);
            obj.put("version", apk_versionName);
            String param = JSON.toJSONString(obj);

            Log.d(TAG, "updateApk: " + apk_version);
            okHttpUtil.sendJsonStrByPostAsync(context, false, updateUrl, param
                    , new OkHttpUtil.OnGetJsonObject() {
                @Override
                public void onResponse(JSONObject jsonObject) {

                    final java.lang.String rsCode = jsonObject.getString("retcode");
                    final String downUrl = jsonObject.getString("apkurl");
                    // Only "1" offers a download and only "0" may show a toast; any other retcode,
                    // including null, does nothing.
                    if ("1".equals(rsCode)) {

                        new AlertDialog.Builder(context)
                                .setTitle("百婚百新版本发布").setIcon(R.mipmap.app_logo).setCancelable(false)
                                .setMessage("是否下载最新版安装包？")
                                .setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(context, DownloadService.class);
                                        // The download URL from the response travels to the
                                        // service under the extra key "update_service".
                                        intent.putExtra("update_service", downUrl);
                                        context.startService(intent);
                                    }
                                }).setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    } else if ("0".equals(rsCode)) {
                        Log.d(TAG, "onResponse: " + context);
                        // "MainActivity".equals(null) is false, so a null isPost still shows the
                        // toast; only the exact string "MainActivity" keeps the check silent.
                        if (!"MainActivity".equals(isPost)) {
                            JqStrUtil.showToast(context, "已经是最新版本");
                        }
                    }
                }
            }, null);

        }
    }

    /**
     * Returns true only when the archive names this app's package and its signature array is
     * non-empty and equal to the installed one element by element, in the same order.
     */
    private boolean isSignedAsInstalledApp(PackageInfo apkInfo) {
        if (apkInfo == null || !context.getPackageName().equals(apkInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return apkInfo.signatures != null && apkInfo.signatures.length > 0
                    && Arrays.equals(apkInfo.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void startInstallActivity(Context context, String apkFilePath) {
        // The archive is read again when the button is clicked, so a file that changed after the
        // dialog appeared is checked as it is now.
        PackageInfo apkInfo = packageManager.getPackageArchiveInfo(apkFilePath, PackageManager.GET_SIGNATURES);
        if (!isSignedAsInstalledApp(apkInfo)) {
            Log.d(TAG, "startInstallActivity: package signature mismatch");
            return;
        }
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces any earlier flags; NEW_TASK lets startActivity work from a
            // non-Activity context.
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //授予安装界面读写该文件的权限
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            //7.0及以上通过FileProvider提供安装包的Uri
            Uri contentUri = FileProvider.getUriForFile(context, PROVIDER_FILE, new File(apkFilePath));
            installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            // Below N a plain file URI is accepted by the installer.
            installIntent.setDataAndType(Uri.fromFile(new File(apkFilePath)), "application/vnd.android.package-archive");
        }
        context.startActivity(installIntent);//打开安装界面
    }
}
