/*
 * Downloads an APK from the "update_service" extra and hands it to the system installer.
 * onStartCommand builds the request and enqueues it on OkHttp. The callback runs on an OkHttp
 * thread: it streams the body through saveApk, then posts to the main looper to launch
 * startInstallActivity and stop the service. Every failure path (bad URL, network error, non-2xx
 * status, write error) goes through downloadFailed, which also posts to the main thread to show a
 * toast and stop. Each stop passes its own startId, so a finished earlier start does not stop the
 * service while a newer one is pending.
 */
package com.cyvonia.elove.updateapk;

import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.cyvonia.elove.common.Constant;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载新版本安装包：启动时 extra "update_service" 为安装包地址。
 * 下载到 Constant.APK_DOWNLOAD_PATH + "/elove"（CheckApkUpdate 下次检查时也读这个文件），
 * 下载完成后打开安装界面，然后结束服务；失败时提示。
 */
public class DownloadService extends Service {
    private static final String TAG = "DownloadService";
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /**
     * Toasts, startActivity and stopSelf are posted here because the OkHttp callbacks run off the
     * main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The 60-second read timeout applies to each read, not to the whole download, so a long
     * transfer that keeps receiving data is not cut off.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent yields a null URL rather than throwing here.
        String apkUrl = intent == null ? null : intent.getStringExtra("update_service");
        final File apkFile = new File(Constant.APK_DOWNLOAD_PATH + "/elove");
        Request request;
        try {
            // OkHttp's Request.Builder.url throws IllegalArgumentException for a string that is
            // not an http or https URL; the catch below turns that into a failure toast.
            request = new Request.Builder().url(OkHttpUtil.serverUrl(apkUrl)).build();
        } catch (RuntimeException e) {
            // 地址为空或不是 http(s) 地址
            Log.e(TAG, "onStartCommand: bad url " + apkUrl, e);
            downloadFailed(startId);
            // Not sticky, so if the process is killed the system does not restart the service to
            // retry.
            return START_NOT_STICKY;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: ", e);
                downloadFailed(startId);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status is raised as an IOException so it shares the same failure
                    // path as network and write errors.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    saveApk(response.body(), apkFile);
                } catch (IOException e) {
                    Log.e(TAG, "onResponse: ", e);
                    downloadFailed(startId);
                    return;
                } finally {
                    // Runs on both paths, including before the return in the catch, so the
                    // response body and its connection are always released.
                    response.close();
                }
                // Reached only after the file has been saved and renamed, so the installer never
                // sees a partial APK.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        startInstallActivity(apkFile);
                        stopSelf(startId);
                    }
                });
            }
        });
        return START_NOT_STICKY;
    }

    /**
     * 先写入临时文件，下载完整后再改名，避免留下不完整的安装包
     */
    private void saveApk(ResponseBody body, File apkFile) throws IOException {
        // Creates the target directory if it is missing; failing to create it counts as a download
        // failure.
        File dir = apkFile.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The temporary file sits beside the target, so the final rename stays inside one
        // directory.
        File tmpFile = new File(apkFile.getPath() + ".tmp");
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(tmpFile);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // Only the output stream is closed here; the input stream belongs to the response,
            // which the caller closes.
            out.close();
        }
        // If the rename fails, the temporary file is deleted and the error is passed up to
        // downloadFailed.
        if (!tmpFile.renameTo(apkFile)) {
            tmpFile.delete();
            throw new IOException("cannot move " + tmpFile + " to " + apkFile);
        }
    }

    private void startInstallActivity(File apkFile) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //7.0及以上通过FileProvider提供安装包的Uri，并授予安装界面读取权限
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(this, CheckApkUpdate.PROVIDER_FILE, apkFile);
                installIntent.setDataAndType(contentUri, APK_TYPE);
            } else {
                installIntent.setDataAndType(Uri.fromFile(apkFile), APK_TYPE);
            }
            startActivity(installIntent);//打开安装界面
        } catch (IllegalArgumentException | ActivityNotFoundException e) {
            Log.e(TAG, "startInstallActivity: ", e);
            JqStrUtil.showToast(this, "无法打开安装界面");
        }
    }

    /**
     * Can be called from any thread because the toast and the stopSelf call are posted to the main
     * looper.
     */
    private void downloadFailed(final int startId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                JqStrUtil.showToast(DownloadService.this, "新版本下载失败，请稍后再试！");
                stopSelf(startId);
            }
        });
    }
}
