/*
 * Hosts a news recommendation fragment obtained from NewsAgent in R.id.container, after
 * registering a detail-page activity and a share handler under the same label.
 */
package com.cyvonia.elove.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cyvonia.elove.R;
import com.cyvonia.elove.common.Share;
import com.belratix.newssdk.NewsAgent;

/**
 * 资讯页面
 *
 */
public class NewsActivity extends ABaseActivity {
	private Fragment mEmotionFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news, "资讯");
		initView();
	}

	private void initView() {
		if (mEmotionFragment == null) {
			// 注册详情页Activity
			NewsAgent.setContentViewActivity(new EloveShareCommentViewActivity(),
					"重写的详情页");
			// 注册分享参数
			NewsAgent.setShowShare(new Share(), "重写的详情页");
			// 创建一个自定义推荐频道Fragment，按频道名称获取
			NewsAgent.createDefaultRecomFragment("自定义推荐", "YOUR_SPOT_ID", "重写的详情页");
			mEmotionFragment = NewsAgent.getDefaultRecomFragment("自定义推荐");
		}
		// After the activity is recreated, the fragment manager already holds the restored
		// fragment in this container, so adding only when it is empty avoids a second copy.
		if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, mEmotionFragment).commit();
		}
	}
}
