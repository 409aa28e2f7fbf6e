/*
 * Full-screen variant of the content activity that adds a title bar with a back control.
 * super.onCreate sets the base layout and loads the page; this class then replaces the layout,
 * binds the title and back views, and calls initWebView again so the page loads into the WebView
 * of the new layout. Tapping the back area finishes the activity.
 */
package com.belratix.adagent.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belratix.adagent.util.AdLog;
import com.belratix.adagent.util.ResourceHelper;

public class ContentFullAdActivity extends ContentAdActivity {

	private RelativeLayout rl_clickback;
	private TextView tv_title;
	private RelativeLayout rl_clickshare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getResourceId(this, "layout", "belratix_activity_content_full_ad"));
		initViews();
		initListener();
		// Needed after the second setContentView: wv_webview still points at the WebView of the
		// replaced base layout until initWebView looks it up again.
		super.initWebView();
	}

	private void initListener() {
		rl_clickback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initViews() {
		rl_clickback = (RelativeLayout) findViewById(ResourceHelper.getResourceId(this, "id", "rl_clickback"));
		tv_title = (TextView) findViewById(ResourceHelper.getResourceId(this, "id", "tv_title"));
		rl_clickshare = (RelativeLayout) findViewById(ResourceHelper.getResourceId(this, "id", "rl_clickshare"));
		// The title was read from the intent during super.onCreate, so it is already set when this
		// runs.
		tv_title.setText(super.getContentTitle());
		AdLog.log("ContentFullAdActivity=====title   " +super. getContentTitle());
		AdLog.log("ContentFullAdActivity=====url    " +super. getLinkUrl());
	}
	public ContentFullAdActivity(String ContentViewName) {
		super(ContentViewName);
	}
	public ContentFullAdActivity() {
	}
}
