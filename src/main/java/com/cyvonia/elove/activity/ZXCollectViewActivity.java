/*
 * Shows the news SDK's favorites list fragment in container. It is added only on first creation,
 * because after recreation the fragment manager restores it.
 */
package com.cyvonia.elove.activity;

import android.os.Bundle;

import com.cyvonia.elove.R;
import com.belratix.newssdk.NewsAgent;

/**
 * 资讯“我的收藏”页面（从文章详情页右上角进入）：资讯 SDK 的收藏列表，点击打开文章详情页
 */
public class ZXCollectViewActivity extends ABaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news, "我的收藏");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, NewsAgent.createCollectFragment("重写的详情页")).commit();
        }
    }
}
