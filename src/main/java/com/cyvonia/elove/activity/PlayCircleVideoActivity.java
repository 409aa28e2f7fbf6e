/*
 * Plays a video from the "path" intent extra, with the "img" extra shown as a Glide-loaded
 * thumbnail, inside the rl_play_video layout. onCreate reads the extras and screen size before
 * building the player, because the anonymous SurfaceVideoViewCreator's overrides return those
 * fields (video path, thumbnail, surface size, autoplay on). The activity's resume, pause, destroy
 * and key events are all forwarded to the creator so playback follows the screen's lifecycle.
 */
package com.cyvonia.elove.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvonia.elove.R;
import com.cyvonia.elove.common.JqBaseActivity;
import com.cyvonia.elove.widget.videoplay.SurfaceVideoViewCreator;

public class PlayCircleVideoActivity extends JqBaseActivity {

    private String videoPath, picPath;

    private SurfaceVideoViewCreator surfaceVideoViewCreator;
    private int width, height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_circle_video);
        getDataFromPre();
        getMyLayout();
        initAndPlayVideo();
    }

    private void getDataFromPre() {
        videoPath = getIntent().getStringExtra("path");
        picPath = getIntent().getStringExtra("img");
    }

    private void getMyLayout() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        // Height also takes widthPixels, so the surface is square with the screen width as its
        // side; on a 1080-pixel-wide screen it is 1080×1080.
        height = dm.widthPixels;
    }

    private void initAndPlayVideo() {
        surfaceVideoViewCreator = new SurfaceVideoViewCreator
                (this, (RelativeLayout) findViewById(R.id.rl_play_video)) {

            @Override
            protected Activity getActivity() {
                return PlayCircleVideoActivity.this;
            }

            @Override
            protected boolean setAutoPlay() {
                return true;
            }

            @Override
            protected int getSurfaceWidth() {
                return width;
            }

            @Override
            protected int geturfaceHeight() {
                return height;
            }

            @Override
            protected void setThumbImage(ImageView thumbImageView) {
                Glide.with(PlayCircleVideoActivity.this).load(picPath)
                        .centerCrop() // 图片完全填充到imageview
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.all_darkbackground)  // 图片默认显示
                        .dontAnimate()
                        .into(thumbImageView);
            }

            @Override
            protected String getSecondVideoCachePath() {
                // Returns null here, so no second cache path is supplied.
                return null;
            }

            @Override
            protected String getVideoPath() {
                return videoPath;
            }
        };
    }

    // 生命周期管理
    @Override
    protected void onResume() {
        // The player is resumed before the superclass call and is paused and destroyed the same
        // way below.
        surfaceVideoViewCreator.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        surfaceVideoViewCreator.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        surfaceVideoViewCreator.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Each key event is shown to the player first, and normal dispatch still continues
        // afterwards.
        surfaceVideoViewCreator.onKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }

}
