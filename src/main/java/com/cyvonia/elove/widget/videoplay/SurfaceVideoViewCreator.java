/*
 * Builds a fixed-size play area inside the given container: a holder layout stacking a VideoView,
 * a cover image, a play icon and an initially hidden progress bar. Taps, media keys and the host's
 * lifecycle calls all lead to play and pause, and isPrepared records whether a path has been
 * handed to the VideoView, so only the first play chooses and loads a source. Player callbacks
 * update the overlays: preparation hides the spinner and cover, completion shows the play icon,
 * and an error restores the cover and clears isPrepared so the next play loads again. The abstract
 * methods are called from this constructor, before a subclass's own field initializers have run.
 */
package com.cyvonia.elove.widget.videoplay;

import android.app.Activity;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.io.File;

/**
 * 在容器中放一个视频播放区：getSurfaceWidth × geturfaceHeight 大小，播放前显示封面图，
 * 点按开始播放，播放中点按暂停，播完再点从头播放。
 * 有 getSecondVideoCachePath 的本地缓存文件时播放该文件，否则播放 getVideoPath。
 * 界面的 onResume/onPause/onDestroy 和按键需转交给它。
 */
public abstract class SurfaceVideoViewCreator {
    private VideoView videoView;
    private ImageView thumbImageView;
    private ImageView playImageView;
    private ProgressBar progressBar;

    /** 是否已设置过视频地址 */
    private boolean isPrepared;
    /** 进入后台前是否在播放，回来时继续 */
    private boolean resumePlaying;
    /**
     * Playback position in milliseconds saved by onPause and restored by onResume.
     */
    private int pausedPosition;

    public SurfaceVideoViewCreator(Activity activity, RelativeLayout container) {
        RelativeLayout holder = new RelativeLayout(activity);
        // The holder's size comes from the subclass; children are drawn in the order added, so the
        // cover and icons sit above the video.
        container.addView(holder, new RelativeLayout.LayoutParams(getSurfaceWidth(), geturfaceHeight()));

        videoView = new VideoView(activity);
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.addView(videoView, videoParams);

        thumbImageView = new ImageView(activity);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.addView(thumbImageView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        setThumbImage(thumbImageView);

        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        playImageView = new ImageView(activity);
        playImageView.setImageResource(android.R.drawable.ic_media_play);
        holder.addView(playImageView, centerParams);

        progressBar = new ProgressBar(activity);
        progressBar.setVisibility(View.GONE);
        holder.addView(progressBar, new RelativeLayout.LayoutParams(centerParams));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progressBar.setVisibility(View.GONE);
                thumbImageView.setVisibility(View.GONE);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playImageView.setVisibility(View.VISIBLE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Clearing isPrepared makes the next play hand the path over again instead of only
                // calling start.
                isPrepared = false;
                progressBar.setVisibility(View.GONE);
                thumbImageView.setVisibility(View.VISIBLE);
                playImageView.setVisibility(View.VISIBLE);
                // 返回 false 时 VideoView 还会弹出“无法播放此视频”的提示
                return false;
            }
        });
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap pauses while playing and otherwise plays, which covers the first start,
                // resuming and replay after completion.
                if (videoView.isPlaying()) {
                    pause();
                } else {
                    play();
                }
            }
        });

        if (setAutoPlay()) {
            play();
        }
    }

    private void play() {
        if (!isPrepared) {
            // The cache path is used only when it is non-empty and the file exists; otherwise
            // getVideoPath is used, and if that is empty too the call returns with nothing
            // changed.
            String path = getSecondVideoCachePath();
            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                path = getVideoPath();
            }
            if (TextUtils.isEmpty(path)) {
                return;
            }
            // Set before loading so later calls go straight to start; the spinner stays until
            // onPrepared hides it.
            isPrepared = true;
            progressBar.setVisibility(View.VISIBLE);
            videoView.setVideoPath(path);
        }
        playImageView.setVisibility(View.GONE);
        videoView.start();
    }

    private void pause() {
        videoView.pause();
        playImageView.setVisibility(View.VISIBLE);
    }

    public void onResume() {
        if (resumePlaying) {
            resumePlaying = false;
            // Runs only when onPause interrupted playback; the flag is cleared first, so a second
            // onResume does nothing.
            videoView.seekTo(pausedPosition);
            play();
        }
    }

    public void onPause() {
        // Only a playing video is remembered, so a video the user paused stays paused after the
        // screen returns.
        if (videoView.isPlaying()) {
            resumePlaying = true;
            pausedPosition = videoView.getCurrentPosition();
            pause();
        }
    }

    public void onDestroy() {
        videoView.stopPlayback();
    }

    /**
     * 耳机和媒体键：播放/暂停
     *
     * @return 是否处理了该按键
     */
    public boolean onKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // All four keys are reported as handled on both down and up, but only ACTION_UP acts, so
        // one press toggles once.
        boolean mediaKey = keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE;
        if (!mediaKey) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // MEDIA_PAUSE always pauses and MEDIA_PLAY always plays; PLAY_PAUSE and HEADSETHOOK
            // pause while playing and play otherwise.
            if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
                    || (keyCode != KeyEvent.KEYCODE_MEDIA_PLAY && videoView.isPlaying())) {
                pause();
            } else {
                play();
            }
        }
        return true;
    }

    protected abstract Activity getActivity();

    /** 创建后是否直接开始播放 */
    protected abstract boolean setAutoPlay();

    protected abstract int getSurfaceWidth();

    protected abstract int geturfaceHeight();

    /** 给封面图加载图片 */
    protected abstract void setThumbImage(ImageView thumbImageView);

    /** 视频的本地缓存文件，没有时返回 null */
    protected abstract String getSecondVideoCachePath();

    protected abstract String getVideoPath();
}
