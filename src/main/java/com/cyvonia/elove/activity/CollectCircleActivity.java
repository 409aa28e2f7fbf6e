/*
 * Shows two list fragments in a ViewPager under a two-button segmented header: the left button is
 * the publish list at page 0 and the right button is the collect list at page 1. Both a button
 * click and a page swipe end in receiveChecked or sendChecked, which set both buttons' checked
 * state and text colour and move the pager. onCreate must run initView, addFragment and setEvents
 * in that order. The pager needs its adapter before receiveChecked sets page 0, and the page
 * listener is only added afterwards, so that first selection reaches no listener.
 */
package com.cyvonia.elove.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.CommonFragmentAdapter;
import com.cyvonia.elove.fragment.CircleCollectFragment;
import com.cyvonia.elove.fragment.CirclePublishFragment;
import com.cyvonia.elove.widget.SegmentedGroup;

import java.util.ArrayList;

public class CollectCircleActivity extends ABaseActivity implements View.OnClickListener{
    @BindView(R.id.segmented)
    SegmentedGroup segmented;
    @BindView(R.id.tv_left_radio)
    RadioButton tv_left_radio;
    @BindView(R.id.tv_right_radio)
    RadioButton tv_right_radio;
    @BindView(R.id.vp)
    ViewPager vp;
    /**
     * Order matters: index 0 is the publish fragment and index 1 is the collect fragment, matching
     * the page numbers used in onPageSelected, receiveChecked and sendChecked.
     */
    private ArrayList<Fragment> fragmentlist;
    private CirclePublishFragment publishFragment;
    private CircleCollectFragment collectFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView dereferences the @BindView fields right after this call, so they must be filled
        // by the time it returns.
        setContentView(R.layout.activity_collect_circle, "", -1, MODE_BACK, HEIGHT_REDBG_WHITEFONT);

        initView();
        addFragment();
        setEvents();
    }

    private void initView(){
        segmented.setVisibility(View.VISIBLE);

        tv_left_radio.setText("我的发布");
        tv_right_radio.setText("我的收藏");
    }

    private void addFragment() {
        fragmentlist = new ArrayList<>();
        publishFragment = new CirclePublishFragment();
        collectFragment = new CircleCollectFragment();
        fragmentlist.add(publishFragment);
        fragmentlist.add(collectFragment);
        vp.setAdapter(new CommonFragmentAdapter(getSupportFragmentManager(), fragmentlist));

        receiveChecked();
    }

    private void setEvents() {
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe lands here, and the page passed on to receiveChecked or sendChecked is
                // the one just selected, so the call only syncs the buttons. With a two-item list
                // no other position occurs.
                switch (position) {
                    case 0:
                        receiveChecked();
                        break;
                    case 1:
                        sendChecked();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void receiveChecked() {
        // The checked tab gets topbarBackground text and the other tab gets white; sendChecked
        // mirrors this with the sides swapped.
        tv_left_radio.setTextColor(getResources().getColor(R.color.topbarBackground));
        tv_right_radio.setTextColor(getResources().getColor(R.color.white));
        tv_left_radio.setChecked(true);
        tv_right_radio.setChecked(false);
        vp.setCurrentItem(0);
    }

    private void sendChecked() {
        tv_right_radio.setTextColor(getResources().getColor(R.color.topbarBackground));
        tv_left_radio.setTextColor(getResources().getColor(R.color.white));
        tv_right_radio.setChecked(true);
        tv_left_radio.setChecked(false);
        vp.setCurrentItem(1);
    }

    @OnClick({R.id.tv_left_radio, R.id.tv_right_radio})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left_radio:
                receiveChecked();
                break;
            case R.id.tv_right_radio:
                sendChecked();
                break;
        }
    }
}
