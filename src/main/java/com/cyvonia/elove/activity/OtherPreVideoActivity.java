/*
 * Shows another user's profile video: it posts the user ID from the launching Intent to the
 * server, fills in the avatar, nickname, age and sex from the reply, and either uses a cached copy
 * of the video or downloads it. The download runs on a background thread that streams into a
 * temporary file and reports through the Handler with message codes 0 (size known), 1 (progress),
 * 2 (done) and -1 (error). The worker thread and the Handler share fileSize, downLoadFileSize and
 * currentPath. Tapping the preview hands currentPath to PlayVideoActivity, so playback only starts
 * once a complete local file exists.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.PreVideoEntity;
import com.cyvonia.elove.util.EasyGlide;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.VideoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.client.ClientProtocolException;

public class OtherPreVideoActivity extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = "OtherPreVideoActivity";
    private ImageView ivBack;
    private ImageView iv_headPhoto, iv_sex;
    private TextView tv_nickname, tv_age;
    private ImageView iv_preview;
    private RelativeLayout rlay_progress;
    private ProgressBar pb_progress;
    private TextView tv_progress;
    private TextView tvTitle;
    /**
     * Written by the download thread in down_file and read by the Handler when it draws progress;
     * fileSize is the server's Content-Length.
     */
    private int downLoadFileSize, fileSize;
    /**
     * Stays null until a complete local video is known (cached or fully downloaded), which keeps
     * onClick from starting playback on a partial file.
     */
    private String currentPath = null;

    private String urlVideo = "";
    private String avatar, nickname;
    private int age, sex;
    private String otherId;
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    DecimalFormat progressDf = new DecimalFormat("#.00");
    private final OkHttpUtil okHttpUtil = OkHttpUtil.getInstance();
    private String savePath;

    private PreVideoEntity preVideoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_other_prevideo);
        initView();
        initEvent();
        // savePath must be set before requestVideo, because the response callback builds the cache
        // path and the containment check from it.
        savePath = Environment.getExternalStorageDirectory() + "/elove/video/you-seen";
        otherId = getIntent().getStringExtra("otherId");
        requestVideo();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.img_leftBtn);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("形象视频");
        ivBack.setVisibility(View.VISIBLE);

        iv_headPhoto = (ImageView) findViewById(R.id.iv_headPhoto);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
        iv_preview = (ImageView) findViewById(R.id.iv_preview);
        rlay_progress = (RelativeLayout) findViewById(R.id.rlay_progress);
        pb_progress = (ProgressBar) findViewById(R.id.pb_progress);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
    }

    private void initEvent() {
        ivBack.setOnClickListener(this);
        iv_preview.setOnClickListener(this);
    }

    /**
     * 请求服务器，拉取最新视频地址
     */
    private void requestVideo() {
        Log.d(TAG, "time1 :  " + df.format(new Date()));
        String videoUrl = "http://www.service.example/mobile/returnvideo";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userID", otherId);
        jsonObject.put("action","");
        jsonObject.put("version","3.21");

        String param = jsonObject.toJSONString();
        Log.d(TAG, "param" + param);
        // The callback acts only on a successful reply; for any other reply it does nothing, so
        // the screen keeps its layout defaults.
        okHttpUtil.sendJsonStrByPostAsync(OtherPreVideoActivity.this, true,
                videoUrl, param,
                new OkHttpUtil.OnGetJsonObject() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Log.d(TAG, "time2 :  " + df.format(new Date()));
                        String resCode = jsonObject.getString("retcode");
                        String result = jsonObject.getString("message");
                        // Requires retcode "1" and a non-empty message; the message itself is a
                        // JSON string that is parsed a second time into PreVideoEntity.
                        if ("1".equals(resCode) && !JqStrUtil.isEmpty(result)) {
                            preVideoEntity = JSON.parseObject(result, PreVideoEntity.class);
                            urlVideo = preVideoEntity.getVideo();
                            avatar = preVideoEntity.getAvatar();
                            nickname = preVideoEntity.getNickname();
                            age = preVideoEntity.getAge();
                            sex = preVideoEntity.getSex();
                            // Profile fields are shown before the video checks, so they appear
                            // even when the video URL is empty or rejected.
                            getOtherView();


                            Log.d(TAG, "onResponse:result " + jsonObject);
                            if (JqStrUtil.isEmpty(urlVideo)) {
                                JqStrUtil.showToast(OtherPreVideoActivity.this, "获取视频失败");
                            } else {
                                // The cache file name is the last 36 characters of the video URL,
                                // so urlVideo must be at least that long; for a 100-character URL
                                // this takes characters 64 to 99.
                                String urlVideoName = urlVideo.substring(urlVideo.length() - 36);
                                String urlToLocalPath = savePath + "/" + urlVideoName;
                                File f = new File(urlToLocalPath);
                                // Rejects any name whose resolved path leaves savePath, for
                                // example a name containing "../", and shows the failure toast
                                // instead of reading or writing there.
                                if (!isInsideFolder(new File(savePath), f)) {
                                    JqStrUtil.showToast(OtherPreVideoActivity.this, "获取视频失败");
                                    return;
                                }
                                Log.d(TAG, "urlToLocalPath: " + urlToLocalPath);
                                // A zero-length file counts as not cached, because the else branch
                                // below creates an empty placeholder first; a download that failed
                                // earlier leaves such a placeholder, and it is downloaded again on
                                // the next visit.
                                if (f.exists() && f.length() > 0) {
                                    Log.d(TAG, "exists");
                                    currentPath = urlToLocalPath;
                                    getPreVideoView(currentPath);

                                } else {
                                    File file = new File(savePath);
                                    if (!file.exists()) {
                                        file.mkdirs();
                                    }
                                    try {
                                        f.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    Log.d(TAG, "not exists");
                                    // The progress area is shown before the thread starts, so
                                    // message 0 can set its maximum at once; both getPreVideoView
                                    // and the -1 error case hide it again.
                                    rlay_progress.setVisibility(View.VISIBLE);
                                    downloadVideo(urlVideo, urlToLocalPath);
                                }

                            }
                        }
                    }
                },
                null);
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
     * test; if resolving fails, the file is treated as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String target = file.getCanonicalPath();
            // The trailing separator stops a sibling such as "you-seen2/x" from matching
            // "you-seen", and it also makes the folder itself return false.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 显示对方的头像、昵称、年龄和性别
     */
    private void getOtherView() {
        EasyGlide.getInstance().showImageCircle(avatar, iv_headPhoto);
        tv_nickname.setText(nickname);
        tv_age.setText(age + "岁");
        // Only sex 1 gets the boy icon; every other value, including 0 for a missing field, gets
        // the girl icon.
        if (sex == 1) {
            iv_sex.setImageResource(R.drawable.icon_boy_blue);
        } else {
            iv_sex.setImageResource(R.drawable.icon_girl_pink);
        }

    }

    /**
     * 获取视频预览的View
     */
    private void getPreVideoView(String path) {
        // Builds the preview from a frame of the local video file, so it is called only once the
        // file at path is complete.
        Bitmap bitmap = VideoUtil.createVideoThumbnail(path);
        BitmapDrawable d = new BitmapDrawable(bitmap);
        d.setDither(true);
        iv_preview.setBackgroundDrawable(d);
        rlay_progress.setVisibility(View.GONE);
        iv_preview.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_leftBtn:
                finish();
                break;
            case R.id.iv_preview://播放视频
                Log.d(TAG, "onClickPlayVideo: path " + currentPath);
                // Ignores taps until currentPath holds a non-empty path, that is, until the cache
                // check or the download has finished.
                if (currentPath != null && !currentPath.equalsIgnoreCase("")) {
                    Intent playIntent = new Intent(OtherPreVideoActivity.this, PlayVideoActivity.class);
                    playIntent.putExtra("path", currentPath);
                    startActivity(playIntent);
                }
                break;
            default:
                break;
        }
    }


    private void downloadVideo(final String url, final String savePAth) {
        // Network and file I/O run on a plain background thread; results reach the UI only through
        // handler messages.
        new Thread() {
            @Override
            public void run() {
                try {
                    down_file(url, savePAth);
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
     * Carries the error text in the message Bundle, because case -1 in the Handler reads it from
     * there.
     */
    private void sendDownloadError() {
        Message msg = handler.obtainMessage(-1);
        Bundle data = new Bundle();
        data.putString("error", "获取视频失败");
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /**
     * Created during field initialisation in the activity, so it is bound to the main thread's
     * Looper and handleMessage can touch the views.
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
                        pb_progress.setProgress(downLoadFileSize);
                        // The percentage is downloaded bytes over Content-Length; 512000 of
                        // 1024000 bytes gives 50.0, formatted with "#.00" as "50.00%".
                        double cachepercent = (downLoadFileSize * 1.0 * 100) / fileSize * 1.0;
                        tv_progress.setText(progressDf.format(cachepercent) + "%");
                        break;
                    case 2:
                        getPreVideoView(currentPath);
                        break;
                    case -1:
                        String error = msg.getData().getString("error");
                        rlay_progress.setVisibility(View.GONE);
                        JqStrUtil.showToast(OtherPreVideoActivity.this, error);
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

    public void down_file(String url, String path) throws IOException {
        URL myURL = new URL(OkHttpUtil.serverUrl(url));
        URLConnection conn = myURL.openConnection();
        conn.connect();
        InputStream is = conn.getInputStream();
        // Data is written to path plus ".tmp" and renamed only after the stream ends, so the final
        // name never holds a partial download.
        File tmpFile = new File(path + ".tmp");
        FileOutputStream fos = null;
        try {
            // A missing or zero Content-Length aborts with an IOException, because the progress
            // bar maximum and the percentage both depend on it.
            this.fileSize = conn.getContentLength();
            if (this.fileSize <= 0)
                throw new IOException("can not know the file`s size");
            if (is == null)
                throw new RuntimeException("stream is null");
            fos = new FileOutputStream(tmpFile);// 只写入不读取
            byte buf[] = new byte[1024];
            this.downLoadFileSize = 0;
            // Message 0 is sent after fileSize is set and the counter is reset, so the Handler
            // reads the current size when it sets the maximum.
            handler.sendEmptyMessage(0);
            do {
                int numread = is.read(buf);
                if (numread == -1) {
                    break;
                }
                fos.write(buf, 0, numread);
                this.downLoadFileSize += numread;
                // One progress message is sent per read of up to 1024 bytes, so each chunk
                // triggers a UI update.
                handler.sendEmptyMessage(1);
            } while (true);
        } finally {
            // Both streams are closed whether the copy loop ended normally or threw; close errors
            // are only logged, and the original exception is still thrown.
            try {
                if (fos != null)
                    fos.close();
                if (is != null)
                    is.close();
            } catch (Exception ex) {
                Log.e("OtherPreVideoActivity", "error:" + ex.getMessage(), ex);
            }
        }
        // The rename replaces the empty placeholder created in requestVideo; if it fails, the
        // IOException reaches downloadVideo, which sends the -1 error message.
        if (!tmpFile.renameTo(new File(path)))
            throw new IOException("can not save the file");
        // currentPath is set before message 2, so the Handler builds the preview from the finished
        // file and later taps can play it.
        currentPath = path;
        handler.sendEmptyMessage(2);
    }
}
