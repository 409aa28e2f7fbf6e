/*
 * Shows a web page inside the app, choosing its address, toolbar mode and header background from
 * the "title" extra. The WebViewClient intercepts every navigation: it dials tel: links, starts
 * SysRecommendActivity, closes after a sign-up success page, or shows a share button on result
 * pages. The back key and the toolbar navigation both go through handleWebViewGoBack, which walks
 * the WebView history before finishing. Sharing opens the Umeng share board, and a pick on it
 * builds a fresh ShareAction for that platform.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvonia.elove.R;
import com.cyvonia.elove.common.Constant;
import com.cyvonia.elove.updateapk.CheckApkUpdate;
import com.cyvonia.elove.util.AppPhoneUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.util.StatusBarUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class CommonH5Activity extends ABaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_left_back)
    ImageView iv_left_back;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.rl_right)
    RelativeLayout rl_right;
    @BindView(R.id.rl_right_tv)
    RelativeLayout rl_right_tv;
    @BindView(R.id.view_top)
    View top_view;

    /**
     * title picks the url in getDataFromPre and also gates initView, the click handlers and back
     * handling; userid is read from SpUtils and is appended to several URLs and to the share link.
     */
    private String title, url, userid;
    private int titleMode;
    private int heightBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because titleMode and heightBg, which are passed there,
        // are set here.
        getDataFromPre();
        setContentView(R.layout.activity_common_h5, title, -1, titleMode, heightBg);
        // These two titles get MODE_NONE, so setHongNiangSpec supplies a status-bar spacer and its
        // own back arrow in place of the toolbar.
        if ("求助红娘".equals(title) || "私人红娘".equals(title)) {
            setHongNiangSpec();
        }
        initView();

        loadWebView();
    }

    private void setHongNiangSpec() {
        toolbar.setVisibility(View.GONE);
        // The spacer's height comes from StatusBarUtil.intStatusView(), so the page content starts
        // below the status bar.
        top_view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, StatusBarUtil.intStatusView()));
        top_view.setVisibility(View.VISIBLE);
        iv_left_back.setVisibility(View.VISIBLE);
        iv_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen at once, without walking the WebView history the way the back
                // key does.
                finish();
            }
        });
    }

    private void initView() {
        // Only the About Us page shows the right text button, labelled as a check for updates.
        if ("关于我们".equals(title)) {
            tv_right.setText("检查更新");
            rl_right_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * rl_right becomes visible only after a "resultpage" URL loads, and rl_right_tv only on About
     * Us, so each branch is reachable just in those cases.
     */
    @OnClick({R.id.rl_right, R.id.rl_right_tv})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.rl_right:
                rightIvClick();
                break;
            case R.id.rl_right_tv:
                rightTvClick();
                break;
        }
    }

    private void rightTvClick() {
        if ("关于我们".equals(title)) {
            checkUpdate();
        }
    }

    private void rightIvClick() {
        if ("缘分测试".equals(title)) {
            initUmengShare();
        }
    }

    private void checkUpdate() {
        String isPost = "AboutUsActivity";
        CheckApkUpdate update = new CheckApkUpdate(this, isPost);
        update.updateApk();
    }

    /**
     * Defaults to a back-arrow toolbar and red header; a title with no match leaves url null. Ad,
     * sign-up and notice pages take url from the extra. For example, 求助红娘 with userid "12" and
     * otherid "34" gives matchmakerForHelp.html?userid=12&requserid=34, and a missing otherid is
     * concatenated as "null".
     */
    private void getDataFromPre() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        userid = SpUtils.getString("userid");
        String otherid = intent.getStringExtra("otherid");
        titleMode = MODE_BACK;
        heightBg = HEIGHT_REDBG_WHITEFONT;

        if ("名片介绍".equals(title)) {
            url = "http://www.lovematch.example/about/user_name_card.html";
        } else if ("缘分测试".equals(title)) {
            url = "http://www.lovematch.example/emotiontest?userid=" + userid;
        } else if ("广告".equals(title)) {
            url = intent.getStringExtra("url");
        } else if ("报名活动".equals(title)) {
            url = intent.getStringExtra("url");
        } else if ("通知".equals(title)) {
            url = intent.getStringExtra("url");
        } else if ("认证说明".equals(title)) {
            url = "http://www.lovematch.example/about/authentication.html";
        } else if ("关于我们".equals(title)) {
            // The app version from AppPhoneUtil is appended so the page can show it.
            url = "http://www.lovematch.example/about/?version=" + AppPhoneUtil.getVersion(this);
        } else if ("奖励规则".equals(title)) {
            url = "http://www.lovematch.example/award/index.html";
        } else if ("百婚百支付协议".equals(title)) {
            url = "http://www.lovematch.example/about/paymentAgreement.html";
        } else if ("用户协议".equals(title)) {
            url = "http://www.lovematch.example/mobilesrc/protocol/user_usage_protocol.html";
        } else if ("求助红娘".equals(title)) {
            url = "http://www.lovematch.example/mobilesrc/matchmaker_service/matchmakerForHelp.html"
                    + "?userid=" + userid + "&requserid=" + otherid;
            titleMode = MODE_NONE;
            heightBg = HEIGHT_NONE_LIGHT;
        } else if ("私人红娘".equals(title)) {
            url = "http://www.lovematch.example/mobilesrc/matchmaker_service/privateMatchmaker.html"
                    + "?userid=" + userid;
            titleMode = MODE_NONE;
            heightBg = HEIGHT_NONE_LIGHT;
        }else if ("用户充值协议".equals(title)) {
            url = "http://www.lovematch.example/mobilesrc/protocol/user_recharge_protocol.html";
        }
    }

    private void loadWebView() {

        WebSettings setting = webView.getSettings();
        // JavaScript is on for the hosted pages, and LOAD_NO_CACHE fetches each page from the
        // network rather than from cache.
        setting.setJavaScriptEnabled(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setBuiltInZoomControls(true);
        setting.setDisplayZoomControls(false);
        setting.setAllowFileAccess(false);
        //设置滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // The address is passed through OkHttpUtil.serverUrl before loading.
        webView.loadUrl(OkHttpUtil.serverUrl(url));

        webView.setWebViewClient(new MyWebClient());
    }

    /**
     * Returns true for every URL, so the WebView never navigates on its own; each branch either
     * calls loadUrl itself or leaves the page.
     */
    private class MyWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tel:")) {
                startCall(url);
            } else if (url.contains("findLove")) {
                startSysRecommendPage();
            } else if (url.contains("sign_up_success.html")) {
                // Refreshes the static event-detail instance, if one exists, so it reflects the
                // sign-up, then closes this page.
                if (EActDetailActivity2_0_3.instance != null) {
                    EActDetailActivity2_0_3.instance.refresh();
                }
                finish();
            } else if (url.contains("resultpage")) {
                //显示分享
                iv_right.setImageResource(R.drawable.icon_share);
                rl_right.setVisibility(View.VISIBLE);
                view.loadUrl(url);
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }

    private void startCall(String url) {
        Uri uri = Uri.parse(url);
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
    }

    private void startSysRecommendPage() {
        Intent intent = new Intent(this, SysRecommendActivity.class);
        intent.putExtra("title", "有缘人");
        startActivity(intent);
    }

    @Override
    protected void onNavigationClicked() {
        handleWebViewGoBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // The back key is always consumed here; the screen closes only when the WebView has no
        // history left.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleWebViewGoBack();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    private void handleWebViewGoBack() {
        if (webView.canGoBack()) {
            // On the fate-test result page, back hides the share button and jumps two history
            // entries when possible, e.g. from [test, answer, result] back to test, otherwise one.
            if (rl_right.getVisibility() == View.VISIBLE) {
                if ("缘分测试".equals(title)) {
                    rl_right.setVisibility(View.GONE);
                    if (webView.canGoBackOrForward(-2)) {
                        webView.goBackOrForward(-2);
                    } else {
                        webView.goBack();
                    }
                }
            } else {
                webView.goBack();
            }
        } else {
            finish();
        }
    }

    /**
     * Runs when a platform is picked on the share board; it rebuilds the same title, text, link
     * and logo for that platform and reports through mUmShareListener.
     */
    private ShareBoardlistener mShareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            UMImage image = new UMImage(CommonH5Activity.this,
                    BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo));

            ShareAction shareAction = new ShareAction(CommonH5Activity.this);
            shareAction.setPlatform(share_media);
            shareAction.setCallback(mUmShareListener);
            shareAction.withTitle("我的心缘情感测评报告，快来看看吧~");
            shareAction.withText("来自心缘App");
            shareAction.withTargetUrl("http://www.lovematch.example/qgcs/?id=" + userid);
            shareAction.withMedia(image);
            shareAction.share();
        }
    };

    /**
     * Toasts success or failure; a cancelled share is silent.
     */
    private UMShareListener mUmShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(CommonH5Activity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(CommonH5Activity.this, "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };


    /**
     * Only opens the board listing Constant.DISPLAY_LIST; the actual share starts in
     * mShareBoardlistener.
     */
    private void initUmengShare() {
        UMImage image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo));

        ShareAction action = new ShareAction(this);
        action.setDisplayList(Constant.DISPLAY_LIST)
                .withTitle("我的心缘情感测评报告，快来看看吧~")
                .withText("来自心缘App")
                .withTargetUrl("http://www.lovematch.example/qgcs/?id=" + userid)
                .withMedia(image)
                .setShareboardclickCallback(mShareBoardlistener);
        action.open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so platform share flows that return here can
        // finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
