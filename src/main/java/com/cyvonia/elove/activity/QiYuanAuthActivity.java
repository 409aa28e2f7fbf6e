/*
 * Shows a web page for the signed-in user inside a WebView, under a fixed title and a back button
 * that closes the screen. onCreate reads the stored user id first, because initView builds the
 * page address from it. A loading dialog is shown before the page loads and is dismissed by the
 * WebViewClient when a page finishes. The same client keeps navigation inside the WebView, except
 * tel: links, which go to the phone dialer.
 */
package com.cyvonia.elove.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.common.JqBaseActivity;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.widget.dialog.LoadingDialog;

public class QiYuanAuthActivity extends JqBaseActivity {

    private ImageView imgBack;
    private Dialog loadingDialog;
    /**
     * Empty when no id has been stored, so the page is still requested, with an empty id
     * parameter.
     */
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qi_yuan_auth);
        // Must run before initView, which appends userid to the loaded address.
        getDataFromSp();
        initView();
        setEvents();
    }

    private void getDataFromSp() {
        SharedPreferences sp = getSharedPreferences("elove",MODE_PRIVATE);
        userid = sp.getString("userid", "");
    }

    private void setEvents() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        loadingDialog = LoadingDialog.createLoadingDialog(this, "请稍候");
        TextView tvTitle = (TextView) easyFind(R.id.tvTitle);
        tvTitle.setText("红线认证");
        imgBack = (ImageView) easyFind(R.id.img_leftBtn);
        imgBack.setVisibility(View.VISIBLE);
        WebView mWebView = (WebView) findViewById(R.id.wv_mymember);
        // Shows the dialog only when it is not already showing; onPageFinished dismisses it.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // If the layout has no such view, the dialog stays up because no page load will ever
        // dismiss it.
        if (mWebView != null) {
            // 得到设置
            WebSettings webSettings = mWebView.getSettings();
            // 支持js
            webSettings.setJavaScriptEnabled(true);
            // 有文件访问权限
            webSettings.setAllowFileAccess(true);
            // 设置缩放控件
            webSettings.setBuiltInZoomControls(true);
            // The address goes through OkHttpUtil.serverUrl before loading, so the URL actually
            // requested is whatever that helper returns.
            mWebView.loadUrl(OkHttpUtil.serverUrl("http://www.app.example/myvip/index.html?id=" + userid));
            mWebView.setWebViewClient(new MyWebViewClient());
        }
    }

    /**
     * Opens the dialer with the number filled in rather than placing the call, so no call
     * permission is used.
     */
    private void startCall(String urlTel) {
        Uri number = Uri.parse(urlTel);
        Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
        startActivity(callIntent);
    }

    private class MyWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The scheme check ignores case, so "TEL:" links also go to the dialer.
            if("tel".equalsIgnoreCase(Uri.parse(url).getScheme())){
                startCall(url);
            }else {
                view.loadUrl(url);
            }
            // Returning true in both branches means the WebView never handles navigation itself;
            // ordinary links are loaded by hand on the same view.
            return true;

        }

        // 加载页面的时候触发，从这个方法开始加载页面
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        // 加载页面结束的时候触发
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every page, including pages reached by links, so the dialog is dismissed
            // only once.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }
}
