/*
 * Plays the video at the path extra in a VideoView with standard controls. It closes with a toast
 * when the path is empty or playback reports an error. Playback pauses in onPause and is released
 * in onDestroy.
 */
package com.cyvonia.elove.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.util.JqStrUtil;

/**
 * 全屏播放视频，路径 path 由上一页面传入（本地文件或网络地址）
 */
public class PlayVideoActivity extends ABaseActivity {

    @BindView(R.id.video_view)
    VideoView video_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video, -1, -1, MODE_NONE, HEIGHT_NONE_LIGHT);
        String path = getIntent().getStringExtra("path");
        if (JqStrUtil.isEmpty(path)) {
            showToast("获取视频失败");
            finish();
            return;
        }
        video_view.setMediaController(new MediaController(this));
        video_view.setVideoPath(path);
        video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showToast("视频播放失败");
                finish();
                // Returning true marks the error as handled, so VideoView does not show its own
                // error dialog.
                return true;
            }
        });
        video_view.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        video_view.pause();
    }

    @Override
    protected void onDestroy() {
        video_view.stopPlayback();
        super.onDestroy();
    }
}
