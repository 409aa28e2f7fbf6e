/*
 * Previews the first path in the video list extra, looping it once prepared, and offers a delete
 * action from the title bar's right button through an action sheet. Choosing delete stops playback
 * and returns RESULT_OK with an empty intent. Cancelling or going back returns no result. A null
 * or empty list leaves the player empty but keeps the delete button.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.cyvonia.elove.R;

import java.util.ArrayList;

/**
 * 发表动态时预览所选的视频（video 列表中的第一个），可删除；删除后返回 RESULT_OK，发表页面随即去掉视频
 */
public class VideoPreEditActivity extends ABaseActivity {

    @BindView(R.id.video_view)
    VideoView video_view;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.rl_right)
    RelativeLayout rl_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_pre_edit, "视频预览", -1, MODE_BACK, HEIGHT_REDBG_WHITEFONT_NOINPUT);
        initView();
    }

    private void initView() {
        iv_right.setImageResource(R.drawable.icon_remove);
        rl_right.setVisibility(View.VISIBLE);
        ArrayList<String> videoList = getIntent().getStringArrayListExtra("video");
        if (videoList == null || videoList.isEmpty()) {
            return;
        }
        video_view.setVideoPath(videoList.get(0));
        video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is set in the prepared callback because the MediaPlayer is only
                // available at that point.
                mp.setLooping(true);
            }
        });
        video_view.start();
    }

    @OnClick({R.id.rl_right})
    public void onClick() {
        // The action sheet takes its look from the activity theme, so the style is set right
        // before the sheet is built.
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(getString(R.string.cancel))
                .setOtherButtonTitles(getString(R.string.delete))
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Index 0 is the only extra button, the delete entry.
                        if (index == 0) {
                            deleteVideo();
                        }
                    }
                }).show();
    }

    private void deleteVideo() {
        video_view.stopPlayback();
        //发表页面要求返回的 data 不为空
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the player on every way out of the screen, including back navigation.
        video_view.stopPlayback();
        super.onDestroy();
    }
}
