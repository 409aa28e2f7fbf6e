package com.belratix.newssdk.activity;

import android.view.Gravity;
import android.view.View;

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
        addButton("分享", Gravity.BOTTOM | Gravity.END).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare();
            }
        });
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
