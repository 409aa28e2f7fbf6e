/*
 * Extends the news SDK's share page with the app's own layout, a toolbar with a back arrow and an
 * overflow menu, and the loaded article's title. onCreate sets the layout, scales it for the
 * screen, wires the toolbar and initialises ImmersionBar, which onDestroy releases. The menu's
 * only entry opens the favourites page. onLoaded takes the title from the article JSON, shows it
 * on the main thread, and then hands the JSON to the superclass.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.gyf.barlibrary.ImmersionBar;
import com.cyvonia.elove.R;
import com.cyvonia.elove.util.SupportMultiScreenUtil;
import com.belratix.newssdk.activity.ShareContentViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义的分享页面
 */
public class EloveShareCommentViewActivity extends ShareContentViewActivity implements ActionSheet.ActionSheetListener {
    protected View rootView;
    protected Toolbar toolbar;
    protected TextView toolbar_title;
    private ImageView iv_right;
    private RelativeLayout rl_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elove_share_comment_view);
        // Scaling runs on the whole content view before the toolbar views are looked up.
        supportMultiScreen();
        setUpToolbar();
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary).fitsSystemWindows(true).keyboardEnable(true).init();
        initInfos();
    }

    private void supportMultiScreen() {
        rootView = findViewById(android.R.id.content);
        SupportMultiScreenUtil.scale(rootView);
    }
    protected void setUpToolbar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title=(TextView)findViewById(R.id.toolbar_title);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        iv_right.setImageResource(R.drawable.icon_more_white);
        toolbar.setNavigationIcon(R.drawable.icon_leftarrow_w);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showActionSheet();

            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar set up for this activity in onCreate.
        ImmersionBar.with(this).destroy();
    }
    private void showActionSheet() {
        //设置颜色
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(getString(R.string.cancel))
                .setOtherButtonTitles("我的收藏")
                .setCancelableOnTouchOutside(true)
                .setListener(this)
                .show();
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Only one extra button is offered, so index 0 is the only case.
        switch (index) {
            case 0:
                goCollectPage();
                break;
        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    private void goCollectPage() {
        Intent intent=new Intent(this,ZXCollectViewActivity.class);
        startActivity(intent);
    }

    /***
     * 将文章标题显示到标题栏
     *
     * @param json
     */
    @Override
    public void onLoaded(JSONObject json) {
        if (json != null) {
            String taMedia = null;
            if ("NEWSSDK".equals("NEWSSDK") && json != null) {
                try {
                    // getString throws a JSONException when "title" is missing; it is caught and
                    // taMedia stays null.
                    try {
                        json.optString("fmedia");
                        taMedia = json.getString("title");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } finally {
                    // The finally block makes the toolbar update run even when reading the title
                    // failed, in which case it is given null.
                    final String finalFmedia = taMedia;
                    // runOnUiThread runs the update on the main thread, or right away if already
                    // there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toolbar_title.setText(finalFmedia);
                        }
                    });
                }
            }
        }
        // The superclass handling runs after the title update and also receives a null json.
        super.onLoaded(json);
    }
}
