package com.cyvonia.elove.activity;

import android.os.Bundle;

import com.cyvonia.elove.R;

/**
 * 资讯“我的收藏”页面（从文章详情页右上角进入）。资讯 SDK 的替身不保存收藏的文章，所以这里只有空状态“暂无收藏”
 */
public class ZXCollectViewActivity extends ABaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zx_collect_view, "我的收藏");
    }
}
