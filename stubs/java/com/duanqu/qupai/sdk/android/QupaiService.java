package com.duanqu.qupai.sdk.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.duanqu.qupai.auth.AuthService;
import com.duanqu.qupai.engine.session.ProjectOptions;
import com.duanqu.qupai.engine.session.ThumbnailExportOptions;
import com.duanqu.qupai.engine.session.UISettings;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;

/**
 * Stand-in for Qupai's recorder service (com.duanqu.qupai), written from the app's calls. It is a
 * recorder device with no camera, behind the SDK's licence check: it records only once an
 * authorisation has completed (AuthService), and none does, since the licence server always refuses;
 * without the licence, showRecordPage delivers RESULT_CANCELED with no data and writes no file.
 * Authorised, showRecordPage would "record" at once: it writes into
 * &lt;cache dir&gt;/qupai a small video file (an MP4 header: an ftyp box and an empty mdat box) and as
 * many thumbnail PNGs as the session's thumbnail options ask (1 by default; plain grey, the
 * project's video size, 480x480 by default), then delivers to the activity's onActivityResult, on
 * the main thread, the request code, RESULT_OK and an Intent with:
 * <ul>
 * <li>{@link #EXTRA_PATH} "path": String, absolute path of the video file;</li>
 * <li>{@link #EXTRA_THUMBNAIL} "thumbnail": String[], absolute paths of the thumbnails;</li>
 * <li>{@link #EXTRA_DURATION} "duration": long, the length in milliseconds (the shortest the
 * project options allow, 2 s by default).</li>
 * </ul>
 * When the files cannot be written it delivers RESULT_CANCELED with no data. The guide flag and
 * the screen settings have no effect here.
 */
public class QupaiService {

    private static final String TAG = "QupaiService";
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_THUMBNAIL = "thumbnail";
    public static final String EXTRA_DURATION = "duration";

    private VideoSessionCreateInfo sessionInfo = new VideoSessionCreateInfo.Builder().build();
    private ProjectOptions projectOptions = new ProjectOptions.Builder().get();
    private UISettings uiSettings;

    QupaiService() {
    }

    public void initRecord(VideoSessionCreateInfo info, ProjectOptions projectOptions, UISettings uiSettings) {
        this.sessionInfo = info;
        this.projectOptions = projectOptions;
        this.uiSettings = uiSettings;
    }

    public void showRecordPage(final Activity activity, final int requestCode, boolean showGuide) {
        Intent data = null;
        try {
            if (AuthService.getInstance().isAuthorized()) {
                data = record(new File(activity.getCacheDir(), "qupai"));
            }
        } catch (IOException e) {
            Log.w(TAG, "recording not written", e);
            data = null;
        }
        final Intent result = data;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(activity, requestCode, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
            }
        });
    }

    private Intent record(File dir) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String name = "VID_" + System.currentTimeMillis();
        File video = new File(dir, name + ".mp4");
        OutputStream out = new FileOutputStream(video);
        try {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                    'i', 's', 'o', 'm', 'm', 'p', '4', '1', 0, 0, 0, 8, 'm', 'd', 'a', 't'});
        } finally {
            out.close();
        }

        ThumbnailExportOptions thumbnailOptions = sessionInfo.getThumbnailExportOptions();
        int count = thumbnailOptions == null ? 1 : Math.max(1, thumbnailOptions.getCount());
        String[] thumbnails = new String[count];
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, projectOptions.getVideoWidth()),
                    Math.max(1, projectOptions.getVideoHeight()), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.DKGRAY);
            File thumbnail = new File(dir, name + "_" + i + ".png");
            OutputStream png = new FileOutputStream(thumbnail);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            } finally {
                png.close();
                bitmap.recycle();
            }
            thumbnails[i] = thumbnail.getAbsolutePath();
        }

        Intent data = new Intent();
        data.putExtra(EXTRA_PATH, video.getAbsolutePath());
        data.putExtra(EXTRA_THUMBNAIL, thumbnails);
        data.putExtra(EXTRA_DURATION, (long) (projectOptions.getDurationMin() * 1000));
        return data;
    }

    /** The result goes to the activity as a finished recorder screen's would. */
    private static void deliver(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, requestCode, resultCode, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot deliver the recording", e);
        }
    }
}
