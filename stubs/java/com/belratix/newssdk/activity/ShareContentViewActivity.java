package com.belratix.newssdk.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belratix.newssdk.NewsAgent;
import com.belratix.newssdk.sharesdk.NewsSDKShare;

import org.json.JSONObject;

/**
 * Stand-in for the news SDK's article page with sharing. initInfos() shows the article (showView)
 * and puts a "分享" button at the bottom right of the page. Once the article is loaded, the button
 * hands it (the JSON onLoaded got) to the NewsSDKShare registered with NewsAgent.setShowShare under
 * this page's detail name, or to a plain NewsSDKShare when none is registered.
 */
public class ShareContentViewActivity extends ContentViewActivity {
    private JSONObject loadedContent;

    protected void initInfos() {
        showView();
        TextView shareButton = new TextView(this);
        shareButton.setText("分享");
        shareButton.setTextColor(Color.WHITE);
        shareButton.setBackgroundColor(0xFFFF6A88);
        shareButton.setPadding(40, 20, 40, 20);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare();
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        params.setMargins(0, 0, 40, 40);
        addContentView(shareButton, params);
    }

    @Override
    public void onLoaded(JSONObject json) {
        super.onLoaded(json);
        loadedContent = json;
    }

    private void showShare() {
        if (loadedContent == null) {
            return;
        }
        NewsSDKShare share = NewsAgent.getShowShare(getIntent().getStringExtra(EXTRA_DETAIL_NAME));
        if (share == null) {
            share = new NewsSDKShare();
        }
        share.showShare(loadedContent.toString(), this);
    }
}
