/*
 * Shows the signed-in user's video-verification status and lets them record, preview and upload a
 * verification video. On creation, a status request decides which controls appear and whether a
 * server video is loaded from the local cache or downloaded on a background thread. The download
 * thread posts progress and completion through the handler. The handler updates the progress bar
 * and preview on the thread that created it. A recording returned from the recorder becomes the
 * current video and can be uploaded: first an upload-URL request with the file's MD5 and size,
 * then a PUT of the bytes, then a report of the stored key.
 */
package com.cyvonia.elove.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.duanqu.qupai.sdk.android.QupaiManager;
import com.duanqu.qupai.sdk.android.QupaiService;
import com.duanqu.qupai.utils.AppGlobalSetting;
import com.cyvonia.elove.R;
import com.cyvonia.elove.common.Constant;
import com.cyvonia.elove.common.JqBaseActivity;
import com.cyvonia.elove.entity.PreVideoEntity;
import com.cyvonia.elove.entity.VideoRecordResult;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.widget.dialog.CustomDialog;
import com.cyvonia.elove.widget.dialog.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.client.ClientProtocolException;

/**
 * The activity is its own click and action-sheet listener, so view clicks and the retake/upload
 * menu both arrive here.
 */
public class PreviewVideoActivity extends JqBaseActivity implements View.OnClickListener , ActionSheet.ActionSheetListener{

    private static final String TAG ="PreviewVideoActivity" ;
    private ImageView iv_recordBtn;
    private TextView tv_tips;
    private Dialog dialog;
    private ProgressBar pb_progress;
    private TextView tv_progress;
    private ImageView iv_preview;
    private RelativeLayout rlay_progress;
    private ImageView iv_previewimg;
    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView tvMore;
    private String userId;
    /**
     * Bytes written so far by the download thread. The handler reads it to move the progress bar.
     */
    private int downLoadFileSize;
    /**
     * Content length of the current download. It is set before message 0 is sent and is always
     * positive once progress messages flow.
     */
    private int fileSize;
    /**
     * Local file of the video now shown. It is set from the cache, a finished download or a new
     * recording, and it is read by the play click and by the upload.
     */
    private String currentPath = null;
    /**
     * Root of the download cache, under external storage. Each video goes into a subfolder named
     * after the user's IDNum.
     */
    private String firstHalfPath;
    private String urlVideo="";
    private String md5 = "";
    private String aliUrl="http://www.video-api.example/mobile/getfileupurl";
    /**
     * Storage key returned by the upload-URL request. It is later sent as filePath when reporting
     * the upload.
     */
    private String key;
    private byte[] bytes = null;
    /**
     * File length as reported by the stream when the bytes were read. It is filled in by
     * inputStreamToBytes and sent with the MD5.
     */
    private int size;
    String[] thum;
    private String IDNum;
    private PreVideoEntity preVideoEntity;
    /**
     * True only between a successful recording and a successful report to the server. It gates the
     * upload menu item.
     */
    private boolean isNewVideo = false;
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final OkHttpUtil okHttpUtil = OkHttpUtil.getInstance();
    /**
     * initView must run before initEvent, which binds listeners to the found views, and initEvent
     * must run before requestVideo, which needs userId and firstHalfPath.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video);
        initView();
        initEvent();
        requestVideo();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.img_leftBtn);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("视频认证");
        ivBack.setVisibility(View.VISIBLE);
        tvMore = (ImageView) findViewById(R.id.img_rightBtn);
        tvMore.setImageResource(R.drawable.icon_more_white);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        iv_recordBtn = (ImageView) findViewById(R.id.iv_recordBtn);
        iv_preview = (ImageView) findViewById(R.id.iv_preview);
        iv_previewimg = (ImageView) findViewById(R.id.iv_previewimg);
        rlay_progress = (RelativeLayout) findViewById(R.id.rlay_progress);
        pb_progress = (ProgressBar) findViewById(R.id.pb_progress);
        tv_progress = (TextView) findViewById(R.id.tv_progress);

    }

    private void initEvent() {
        ivBack.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        iv_recordBtn.setOnClickListener(this);
        iv_preview.setOnClickListener(this);
        // Read here, so requestVideo and uploadMyServer both send the same stored user id.
        userId = SpUtils.getString("userid");
        firstHalfPath = Environment.getExternalStorageDirectory() + "/elove/video/";
    }


    //获取视频信息 生成预览
    private void requestVideo() {
        Log.d(TAG, "time1 :  "+df.format(new Date()));
        final String videoUrl = "http://www.video-api.example/mobile/returnvideo";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userID", userId);
        jsonObject.put("action",1);
        jsonObject.put("version","3.21");
        final String param = jsonObject.toJSONString();
        Log.d(TAG, "param" +param);
        // The asynchronous status request. Everything after it, including the UI switch and any
        // download, happens in the callback.
        okHttpUtil.sendJsonStrByPostAsync(this, true, videoUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                Log.d(TAG, "time2 :  "+df.format(new Date()));
                String resCode = jsonObject.getString("retcode");
                String result = jsonObject.getString("message");
                Log.d(TAG, "result :  "+result);
                // Any retcode other than "1" leaves the page as it is.
                if (!"1".equals(resCode)) {
                    return;
                }
                // The message field is itself a JSON string and is parsed again into the entity.
                // IDNum is also saved to preferences under the same key.
                preVideoEntity = JSON.parseObject(result, PreVideoEntity.class);
                IDNum = preVideoEntity.getIDNum();
                SpUtils.setString("IDNum", IDNum);
                int videoType = preVideoEntity.getVideotype();
                // Any non-zero state means a video exists on the server, so the preview, the more
                // button and the action sheet become reachable. State 0 shows only the record
                // button.
                if (videoType != 0){
                    iv_preview.setVisibility(View.VISIBLE);
                    iv_recordBtn.setVisibility(View.GONE);
                    tvMore.setVisibility(View.VISIBLE);
                    rlay_progress.setVisibility(View.GONE);
                }
                else{
                    iv_preview.setVisibility(View.GONE);
                    iv_recordBtn.setVisibility(View.VISIBLE);
                    tvMore.setVisibility(View.GONE);
                    rlay_progress.setVisibility(View.GONE);
                }
                switch (videoType) {//视频state  0初始无视频 1审核通过 2正在审核 3审核失败
                    case 0:
                        tv_tips.setText(getString(R.string.tips_video_ini));

                        break;
                    case 1:
                        tv_tips.setText(getString(R.string.tips_video_ok));

                        break;
                    case 2:
                        tv_tips.setText(getString(R.string.tips_video_ing));

                        break;
                    case 3:
                        tv_tips.setText(getString(R.string.tips_video_no));

                        break;
                }
                //获取视频地址
                urlVideo = preVideoEntity.getVideo();
                // Only a non-empty video URL leads to a cached load or a download; otherwise only
                // the tips and buttons above change.
                if ("1".equals(resCode) && !JqStrUtil.isEmpty(urlVideo)) {
                    Log.d(TAG, "onResponse:result " +jsonObject);
                    // The last 36 characters of the URL become the local file name, so the URL
                    // must be at least that long. For a URL ending in a 36-character name such as
                    // a UUID plus extension, that name is used as-is.
                    String urlVideoName = urlVideo.substring(urlVideo.length()-36);
                    // For example, IDNum "A1" gives <external storage>/elove/video/A1/<name>. This
                    // path is the cache key checked just below.
                    String urlToLocalPath = firstHalfPath +IDNum +"/" +urlVideoName;
                    File f = new File( urlToLocalPath);
                    // An existing non-empty file at this path is used as-is and nothing is downloaded.
                    if (f.exists() && f.length() > 0) {
                        //假如已存在，直接加载本地缓存
                        Log.d(TAG, "urlToLocalPath: " +urlToLocalPath);
                        currentPath = urlToLocalPath;
                        getPreVideoView(currentPath,false);
                    } else {
                        //假如不存在，则新建路径视频缓存，再下载
                        File file = new File(firstHalfPath+IDNum);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        try {
                            // Creates a zero-length placeholder. If the download fails, the length
                            // check above still sees it as absent and downloads again next time.
                            f.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        //显示下载进度条显示正在下载
                        rlay_progress.setVisibility(View.VISIBLE);
                        // The actual data goes to a ".part" file and is renamed onto this path
                        // only after the whole stream has been read.
                        downloadVideo(urlVideo, urlToLocalPath);
                    }
                }
            }
        }, null);
    }

    //获取preview的缩略图
    private void getPreVideoView(String path,boolean viewVisible) {
        // When false the caller keeps the visibility it already set, as in the cached-load case
        // where requestVideo has already switched the controls.
        if (viewVisible){
        iv_preview.setVisibility(View.VISIBLE);
        iv_recordBtn.setVisibility(View.GONE);
        tvMore.setVisibility(View.VISIBLE);
        rlay_progress.setVisibility(View.GONE);
        }
        // The application context ties the load to the app rather than to this activity. The local
        // video file's Uri is handed to Glide to fill the preview image.
        Glide
                .with(getApplicationContext())
                .load(Uri.fromFile(new File(path)))
                .dontAnimate()
                .into(iv_previewimg);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_leftBtn:
                finish();
                break;
            case R.id.img_rightBtn:
                showActionSheet();
                break;
            case R.id.iv_preview:
                Log.d(TAG, "onClickPlayVideo: path "+ currentPath);
                // The preview is shown by the status response before any file may exist. A click
                // only opens the player once a cached, downloaded or recorded file path is known.
                if (!JqStrUtil.isEmpty(currentPath)){
                    Intent playIntent = new Intent(this, PlayVideoActivity.class);
                    playIntent.putExtra("path",currentPath);
                    startActivity(playIntent);
                }
                break;
            case R.id.iv_recordBtn:
                // Collects only the permissions not yet granted. When all three are already held,
                // recording starts at once without a prompt.
                List<String> permissionList = new ArrayList<String>();
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(Manifest.permission.CAMERA);
                }
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(Manifest.permission.READ_PHONE_STATE);
                }
                if (!permissionList.isEmpty()) {  //申请的集合不为空时，表示有需要申请的权限
                    String[] permissions = permissionList.toArray(new String[permissionList.size()]);//将List转为数组
                    // Request code 1 is the one onRequestPermissionsResult handles.
                    ActivityCompat.requestPermissions(this, permissions, 1);
                } else {//所有的权限都已经有了
                    startVideo();
                }
                break;
        }
    }

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty result array, which comes back when the request is interrupted, is
                // ignored.
                if (grantResults.length > 0) {
                    boolean allGranted = true;
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {//不同意授权
                            allGranted = false;
                            break;
                        }
                    }
                    // If any permission is denied nothing happens. The user must tap record again
                    // to be asked again.
                    if (allGranted) {//全部同意授权
                        startVideo();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**开始录制 */
    private void startVideo() {

        //启动拍摄sdk拍摄页面，具体如何使用把sdk文档请参考对应接口说明。
        QupaiService qupaiService = QupaiManager.getQupaiService(this);
        AppGlobalSetting sp = new AppGlobalSetting(getApplicationContext());
        // The flag defaults to true when never saved, and it is stored as false right after
        // launching. So the first launch passes true and later ones pass false.
        Boolean isGuideShow = sp.getBooleanGlobalItem("Qupai_has_video_exist_in_user_list_pref", true);
        // The recorder's result comes back through onActivityResult, which handles request code
        // 200.
        qupaiService.showRecordPage(this, Constant.RECORDE_SHOW, isGuideShow);
        sp.saveGlobalConfigItem("Qupai_has_video_exist_in_user_list_pref", false);
    }

    /** 接录制回调*/

    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200://录制页面返回
                if (resultCode == RESULT_OK) {
                tv_tips.setText(getString(R.string.tips_video_new));
                    VideoRecordResult result = new VideoRecordResult(data);
                    currentPath = result.getPath();
                    // Thumbnail paths of the recording. Only the first is read, for the log line.
                    thum = result.getThumbnail();
                result.getDuration();
                Log.d(TAG, "视频路径:"+ currentPath +"图片路径:"+ thum[0]);
                //设置缩略图
                getPreVideoView(currentPath,true);
                // Marks the recording as not yet uploaded, which enables the upload choice in the
                // action sheet.
                isNewVideo = true;
            } else
                JqStrUtil.showToast(this, "已放弃拍摄");
            break;
        }
    }

    /**
     * ActionSheet弹框重拍或上传
     */
    private void showActionSheet() {
        // The theme is set just before building the sheet so that the sheet picks up this style.
        setTheme(R.style.ActionSheetStyleiOS7);//设置菜单条的风格样式
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("重拍","上传")
                .setCancelableOnTouchOutside(true).setListener(this)
                .show();

    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        //弹窗消失的回调监听
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        //菜单条点击的回调监听
        switch (index) {
            // Index 0 is the first button, retake, and restarts the recorder. The cancel button
            // does not reach this method.
            case 0:
                startVideo();
                break;
            case 1:
                // Without a fresh recording only a toast is shown, so a video already on the
                // server is never re-uploaded from here.
                if (isNewVideo){
                    //上传提交视频流程
                    CustomDialog.Builder builder = new CustomDialog.Builder(this);
                    builder.setTitle(R.string.video_dialog_title);
                    builder.setMessage(R.string.video_dialog_message);
                    builder.setPositiveButton(R.string.confirm,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    uploadPerPicMethod();
                                    dialog.dismiss();
                                }
                            });
                    builder.setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }

                            });

                    builder.create().show();
                }else {
                    JqStrUtil.showToast(this, "拍个新视频再来上传吧！");
                }
                break;
        }
    }


    /**
     * Three-step upload of the recording at currentPath. An upload-URL request carries the MD5 and
     * size. Retcode 1 leads to a PUT of the bytes to the returned URL and then the report, and
     * retcode 0 goes straight to the report with the returned key.
     */
    private void uploadPerPicMethod() {
        final File file = new File(currentPath);

        JSONObject obj = new JSONObject();
        try {
            // Must run before the request is built: besides filling bytes, it sets size, which is
            // sent below.
            bytes = inputStreamToBytes(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Base64 of the file's MD5 digest, computed from the path, which sends the same file a
            // second read.
            md5 = BinaryUtil.calculateBase64Md5(currentPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        obj.put("md5", md5);
        obj.put("size", size);
        obj.put("action",1);
        obj.put("version","3.21");
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, false, aliUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                // Stored before retcode is checked, because both the PUT path and the
                // direct-report path later send this key.
                key = jsonObject.getString("key");
                if ("1".equals(rsCode)) {
                    final String putaliUrl = jsonObject.getString("url");
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                put(MediaType.parse(""), putaliUrl, bytes);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    // run is called directly, so the body executes on the callback's thread. put
                    // itself enqueues the request, so the transfer does not block that thread.
                    runnable.run();
                } else if ("0".equals(rsCode)) {
                    uploadMyServer();
                }
            }
        }, null);
    }

    /**
     * Reads the whole file into memory 2 KB at a time and returns it as one array.
     */
    public byte[] inputStreamToBytes(File file) throws IOException {//将文件转换成byte字节
        FileInputStream fileInputStream = new FileInputStream(file);
        // available is taken before any read, so it reflects the full length the stream reports
        // for the file.
        size = fileInputStream.available();
        byte[] temp = new byte[1024 * 2];
        ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
        int rc = 0;
        // Stops when read returns -1 at end of file. Any positive count is appended exactly.
        while ((rc = fileInputStream.read(temp, 0, temp.length)) > 0) {
            swapStream.write(temp, 0, rc);
        }
        fileInputStream.close();
        return swapStream.toByteArray();
    }

    /**
     * Tells the server which stored key holds this user's new video. Success clears isNewVideo and
     * shows the under-review tip, the same text as status 2.
     */
    private void uploadMyServer() {
        //通知服务器视频已上传
        String videoUrl = "http://www.video-api.example/mobile/video";
        JSONObject obj = new JSONObject();
        obj.put("userID",userId);
        obj.put("filePath",key);
        obj.put("version", "3.21");
        String param = JSON.toJSONString(obj);
        okHttpUtil.sendJsonStrByPostAsync(this, false, videoUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                if ("1".equals(rsCode)) {
                    isNewVideo = false;
                    tv_tips.setText(getString(R.string.tips_video_ing));
                    JqStrUtil.showToast(PreviewVideoActivity.this, "上传成功，请耐心等待审核结果");
                }else {
                    JqStrUtil.showToast(PreviewVideoActivity.this, "上传失败");
                }

            }
        },null);
    }

    /**
     * PUTs the bytes to the given URL with a loading dialog. On a successful response it continues
     * to uploadMyServer, and any failure shows a toast.
     */
    public void put(final MediaType mediaType, final String uploadUrl, final byte[] bytes) throws IOException {
        // Creates and shows the dialog only when none is showing. Both callbacks dismiss it and
        // null it, so the next upload can show a new one.
        if (dialog == null) {
            dialog = LoadingDialog.createLoadingDialog(this, "正在上传...");
            dialog.show();
        }
        // A new client is built for each upload, with retries on connection failure, instead of
        // the shared OkHttpUtil instance.
        OkHttpClient client = new OkHttpClient.Builder().retryOnConnectionFailure(true).build();
        RequestBody body = RequestBody.create(mediaType, bytes);
        final Request request = new Request.Builder()
                .url(OkHttpUtil.serverUrl(uploadUrl)).put(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                JqStrUtil.showToast(PreviewVideoActivity.this, "访问服务器失败，请检查您的网络");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The result is captured and the body closed on the network thread. Only the
                // boolean crosses into the UI runnable.
                final boolean success = response.isSuccessful();
                response.body().close();

                // The dialog and the follow-up request are handled on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        if (success) {
                            uploadMyServer();
                        } else {
                            JqStrUtil.showToast(PreviewVideoActivity.this, "上传失败");
                        }
                    }
                });
            }
        });
    }


    //获取网络视频
    private void downloadVideo(String url , String savePAth) {
        // Copied into finals so the anonymous thread can capture them.
        final String urlVideo = url;
        final String path = savePAth;

        // One new thread per download. Results reach the UI only through handler messages.
        new Thread() {
            @Override
            public void run() {
                try {
                    PreviewVideoActivity.this.down_file(urlVideo, path);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    sendDownloadError();
                } catch (IOException e) {
                    e.printStackTrace();
                    sendDownloadError();
                }
            }
        }.start();
    }

    /**
     * Posts message -1 with the error text in its data bundle. The handler hides the progress area
     * and shows the text.
     */
    private void sendDownloadError() {
        Message msg = handler.obtainMessage(-1);
        Bundle data = new Bundle();
        data.putString("error", "获取视频失败");
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /**
     * Streams the URL into path + ".part" in 1 KB reads, posting message 0 at the start, 1 after
     * each chunk and 2 on completion. It throws IOException on a missing length, a failed write or
     * a failed rename.
     */
    public void down_file(String url, String path) throws IOException {
        // 下载函数
        URL myURL = new URL(OkHttpUtil.serverUrl(url));
        URLConnection conn = myURL.openConnection();
        conn.connect();
        InputStream is = conn.getInputStream();
        File tmpFile = new File(path + ".part");
        FileOutputStream fos = null;
        try {
        // A missing or zero Content-Length aborts before anything is written. This keeps fileSize
        // positive for the percentage calculation in the handler.
        fileSize = conn.getContentLength();// 获取文件大小
        // 根据响应获取文件大小
        if (fileSize <= 0)
            throw new IOException("can not know the file`s size");
        if (is == null)
            throw new IOException("stream is null");
        fos = new FileOutputStream(tmpFile);
        // 把数据存入路径+文件名
        byte buf[] = new byte[1024];
        downLoadFileSize = 0;
        // Sent after fileSize is set, so the handler can use it as the bar's maximum.
        handler.sendEmptyMessage(0);
        do {
            // 循环读取
            int numread = is.read(buf);
            // Completion is signalled only when the stream ends normally; an IOException partway
            // through is reported as a download error.
            if (numread == -1) {
                fos.close();
                fos = null;
                // Renaming only at end of stream means the cache path holds either the placeholder
                // or a complete file, never a partial one.
                if (!tmpFile.renameTo(new File(path)))
                    throw new IOException("can not save the file");
                // 通知已经下载完成
                currentPath = path;
                handler.sendEmptyMessage(2);
                break;
            }
            fos.write(buf, 0, numread);
            downLoadFileSize += numread;
            // 更新进度条
            handler.sendEmptyMessage(1);
        } while (true);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    Log.e("PreviewVideoActivity", "error:" + ex.getMessage(), ex);
                }
            }
            // After a successful rename the .part file no longer exists. On any failure this
            // removes the partial data.
            tmpFile.delete();
            try {
                if (is != null)
                    is.close();
            } catch (Exception ex) {
                Log.e("PreviewVideoActivity", "error:" + ex.getMessage(), ex);
            }
        }
    }

    /**
     * Created with the default constructor while the activity is built, so it runs on that
     * thread's looper. Message codes are 0 start, 1 progress, 2 done and -1 error.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
                        pb_progress.setMax(fileSize);
                        tv_progress.setText("0%");
                        break;
                    case 1:
                        DecimalFormat df = new DecimalFormat("#.00");
                        // For example, 512000 of 2048000 bytes gives 512000 × 100.0 / 2048000 =
                        // 25.0, shown as "25.00%".
                        double cachepercent =downLoadFileSize * 100.0 / fileSize * 1.0;
                        pb_progress.setProgress(downLoadFileSize);
                        tv_progress.setText(df.format(cachepercent) + "%");
                        break;
                    case 2:
                        // Passing true switches the UI into preview mode and hides the progress
                        // area, because the download finished.
                        getPreVideoView(currentPath,true);
                        break;
                    case -1:
                        String error = msg.getData().getString("error");
                        // Hides the progress area so a failed download no longer shows a stalled
                        // bar.
                        rlay_progress.setVisibility(View.GONE);
                        JqStrUtil.showToast(PreviewVideoActivity.this,error);

                        break;
                }
            }
            super.handleMessage(msg);
        }
    };
}
