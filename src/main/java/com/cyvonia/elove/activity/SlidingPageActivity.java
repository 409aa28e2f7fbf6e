/*
 * Guide pager whose text pages are built in code, one per entry in PAGE_TEXTS, with the background
 * color at the same index. Tapping a page moves to the next one. The enter button's visibility
 * follows the selected page through the page-change listener, and pressing it opens the main page
 * and closes the guide.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvonia.elove.R;

/**
 * 引导页：安装或升级后首次打开时显示（版本号由欢迎页保存），最后一页点“立即体验”进入主页面
 */
public class SlidingPageActivity extends ABaseActivity {
    private static final String[] PAGE_TEXTS = {"遇见对的人，从这里开始", "真实认证，安心交友", "线下活动，等你来参加"};
    /**
     * Must have at least as many entries as PAGE_TEXTS, since instantiateItem indexes both arrays
     * with the same position.
     */
    private static final int[] PAGE_COLORS = {0xFFFF6A88, 0xFFFF8A65, 0xFF9575CD};

    @BindView(R.id.vp_guide)
    ViewPager vp_guide;
    @BindView(R.id.btn_experience)
    Button btn_experience;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sliding_page, -1, -1, MODE_NONE, HEIGHT_NONE_LIGHT);
        initView();
    }

    private void initView() {
        vp_guide.setAdapter(new GuidePagerAdapter());
        vp_guide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //只在最后一页显示进入按钮
                btn_experience.setVisibility(position == PAGE_TEXTS.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @OnClick({R.id.btn_experience})
    public void onClick(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish removes the guide, so Back from the main page does not return here.
        finish();
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGE_TEXTS.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page is a full-size TextView created here; no layout file is used.
            TextView page = new TextView(SlidingPageActivity.this);
            page.setBackgroundColor(PAGE_COLORS[position]);
            page.setGravity(Gravity.CENTER);
            page.setTextColor(Color.WHITE);
            page.setTextSize(22);
            page.setText(PAGE_TEXTS[position]);
            //点一下翻到下一页
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured position is this page's own index, so the jump is relative to
                    // the tapped page.
                    vp_guide.setCurrentItem(position + 1);
                }
            });
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, keeping the container's children
            // in step with the pager.
            container.removeView((View) object);
        }
    }
}
