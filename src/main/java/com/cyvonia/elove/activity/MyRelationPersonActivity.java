/*
 * Hosts three fragments (friends, fans, focus) in a ViewPager and keeps a row of three tab labels
 * with indicator images in step with the current page. A tab click and a swipe both clear every
 * tab to black, highlight one tab in red, and point the pager at the matching page. Views and the
 * click handler are bound by ButterKnife annotations, so these field and id names must match the
 * layout. The two colours are resolved once in initColor, which must run before any select method
 * uses them.
 */
package com.cyvonia.elove.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.ABaseFragmentAdapter;
import com.cyvonia.elove.fragment.MyFansFragment;
import com.cyvonia.elove.fragment.MyFocusFragment;
import com.cyvonia.elove.fragment.MyFriendFragment;

import java.util.ArrayList;
import java.util.List;

public class MyRelationPersonActivity extends ABaseActivity {

    @BindView(R.id.iv_elder)
    ImageView iv_elder;

    @BindView(R.id.iv_hong)
    ImageView iv_hong;

    @BindView(R.id.iv_member)
    ImageView iv_member;

    @BindView(R.id.tv_elder)
    TextView tv_elder;

    @BindView(R.id.tv_hong)
    TextView tv_hong;

    @BindView(R.id.tv_member)
    TextView tv_member;

    // ViewPager容器
    @BindView(R.id.vp_container)
    ViewPager vp_container;

    /**
     * Colour ints, not resource ids: hongRes highlights the selected tab and blackRes is the text
     * colour of unselected tabs.
     */
    private int hongRes, blackRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_relation_person, "我的心动");
        initColor();
        initViewPagerAndAddListener();
    }

    private void initColor() {
        hongRes = ContextCompat.getColor(this, R.color.sys_red);
        blackRes = ContextCompat.getColor(this, R.color.blackFont);
    }

    private void initViewPagerAndAddListener() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(MyFriendFragment.newInstance());
        fragmentList.add(MyFansFragment.newInstance());
        fragmentList.add(MyFocusFragment.newInstance());
        // List order fixes the page indices: 0 is MyFriendFragment (member tab), 1 is
        // MyFansFragment (elder tab), 2 is MyFocusFragment (hong tab).
        ABaseFragmentAdapter adapter = new ABaseFragmentAdapter(getSupportFragmentManager(), fragmentList);
        vp_container.setAdapter(adapter);
        // 此处顺便默认选中
        selectMem();
        addPageChangeListener();
    }

    @OnClick({R.id.tv_member, R.id.tv_elder, R.id.tv_hong})
    public void onClick(View view) {
        // Clears all three tabs first so only the clicked one ends up highlighted.
        setAllBlack();
        switch (view.getId()) {
            case R.id.tv_elder: {
                selectElder();
                break;
            }
            case R.id.tv_hong: {
                selectHong();
                break;
            }
            case R.id.tv_member: {
                selectMem();
                break;
            }
        }
    }

    // 监听ViewPager界面切换，以便加载不同背景
    private void addPageChangeListener() {
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Maps the swiped-to page back to its tab using the same indices as the fragment
                // list, then highlights that tab.
                setAllBlack();
                if (position == 0) {
                    selectMem();
                } else if (position == 1) {
                    selectElder();
                } else {
                    selectHong();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void selectHong() {
        setHongHong();
        vp_container.setCurrentItem(2);
    }

    private void selectElder() {
        setElderHong();
        vp_container.setCurrentItem(1);
    }

    private void selectMem() {
        setMemberHong();
        vp_container.setCurrentItem(0);
    }

    /**
     * An unselected tab has blackRes text and a white indicator, so the indicator image acts as an
     * underline only when selected.
     */
    private void setAllBlack() {
        setMemberBlack();
        setElderBlack();
        setHongBlack();
    }

    private void setMemberHong() {
        tv_member.setTextColor(hongRes);
        iv_member.setBackgroundColor(hongRes);
    }

    private void setMemberBlack() {
        tv_member.setTextColor(blackRes);
        iv_member.setBackgroundColor(Color.WHITE);
    }

    private void setElderHong() {
        tv_elder.setTextColor(hongRes);
        iv_elder.setBackgroundColor(hongRes);
    }

    private void setElderBlack() {
        tv_elder.setTextColor(blackRes);
        iv_elder.setBackgroundColor(Color.WHITE);
    }

    private void setHongHong() {
        tv_hong.setTextColor(hongRes);
        iv_hong.setBackgroundColor(hongRes);
    }

    private void setHongBlack() {
        tv_hong.setTextColor(blackRes);
        iv_hong.setBackgroundColor(Color.WHITE);
    }

}
