/*
 * Shows one image full-screen, loaded by Glide from the "imageUrl" intent extra with a default
 * placeholder and no fade animation. A tap anywhere on the vPager container closes the screen.
 */
package com.cyvonia.elove.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.cyvonia.elove.R;

public class PreviewAvatarActivity extends Activity {

    private String avatar;
    private ImageView imageView;
    private LinearLayout vPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_avatar_preview);
        imageView = (ImageView) findViewById(R.id.large_image);
        vPager = (LinearLayout) findViewById(R.id.vPager);
        // The whole container acts as the close target, so a tap outside the image also finishes
        // the activity.
        vPager.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        avatar = getIntent().getStringExtra("imageUrl");
        Log.d("avatar: ", avatar);
        Glide.with(this).load(avatar)
                .placeholder(R.drawable.img_other_default)
                .dontAnimate()
                .into(imageView);
    }
}
