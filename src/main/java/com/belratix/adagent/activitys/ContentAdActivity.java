/*
 * Shows an ad's linked page in a WebView. onCreate sets the layout, copies the linkUrl, title and
 * imageUrl intent extras into fields, then initWebView binds the WebView from the current layout,
 * configures it and loads linkUrl. The WebViewClient hides the view while a page loads, shows it
 * once loading finishes, and switches to a bundled asset page when a load fails. Subclasses read
 * the extras through the getters.
 */
package com.belratix.adagent.activitys;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belratix.adagent.util.AdLog;
import com.belratix.adagent.util.ResourceHelper;

public class ContentAdActivity extends SlideAdActivity {

	private String linkUrl;
	private WebView wv_webview;
	private String contentViewName;
	private String title;
	private String  imageUrl;

	public ContentAdActivity(String ContentViewName) {
		this.contentViewName = ContentViewName;
	}
	/**
	 * The framework creates activities through this no-argument constructor when the activity is
	 * started.
	 */
	public ContentAdActivity() {
		
	}
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getResourceId(this,"layout","belratix_activity_content_ad"));
		// getInfo must run before initWebView, because initWebView loads linkUrl; if the intent
		// has no linkUrl extra the field stays null.
		getInfo();
		initWebView();
		AdLog.log("ContentAdActivity=======onCreate");
	}
	
	@SuppressLint("JavascriptInterface")
	@SuppressWarnings("deprecation")
	public void initWebView(){
		// The WebView is looked up in whatever layout is set at call time, so a subclass that
		// calls setContentView again and then initWebView binds the WebView of its own layout.
		initView();
		AdLog.log("linkUrl=======================" + linkUrl);
		AdLog.log("wv_webview=====================" + wv_webview);
		WebSettings settings = wv_webview.getSettings();
		settings.setAllowFileAccess(false);
		settings.setAllowContentAccess(false);
		wv_webview.loadUrl(linkUrl);
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		AdLog.log("setDomStorageEnabled(true)");
		wv_webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Hiding here and showing again in onPageFinished keeps a half-loaded page off
				// screen, including redirects and the error page load.
				wv_webview.setVisibility(View.GONE);
				AdLog.log("onPageStarted..+");
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				wv_webview.setVisibility(View.VISIBLE);
				AdLog.log("onPageFinished..+");
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			    //showing error page if we have errors
				AdLog.log("showDetailContent onReceivedError 出错啦...+"+failingUrl);
				 // This error page is loaded through the same client, so it also goes through the
				 // hide and show steps in onPageStarted and onPageFinished.
				 wv_webview.loadUrl("file:///android_asset/headnews_netfail.html");
			}
			
			
		});

		// 如果不设置WebViewClient，请求会跳转系统浏览器
		wv_webview.loadUrl(linkUrl);
	}
	private void initView(){
		wv_webview = (WebView)findViewById(ResourceHelper.getResourceId(this, "id", "wv_webview"));
		
	}
	/**
	 * Each field is written only when its extra is non-null, so a missing extra leaves the field
	 * at its previous value, which is null for a new activity.
	 */
	private void getInfo(){
		if (getIntent().getStringExtra("linkUrl")!=null) {
			linkUrl = getIntent().getStringExtra("linkUrl");
		}
		if (getIntent().getStringExtra("title")!=null) {
			title = getIntent().getStringExtra("title");
		}
		if (getIntent().getStringExtra("imageUrl")!=null) {
			imageUrl = getIntent().getStringExtra("imageUrl");
		}
		
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	public String getContentTitle() {
		return title;
	}
	public  String getImageUrl(){
		return imageUrl;
		
	}

	
}
