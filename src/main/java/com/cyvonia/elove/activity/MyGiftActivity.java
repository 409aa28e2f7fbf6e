/*
 * Shows a user's gifts on two swipeable pages, received first and sent second, switched either by
 * swiping or by tapping the two radio buttons of a segmented header. onCreate shows the header,
 * puts both fragments into the pager with the received page selected, and then listens for page
 * changes. Taps and swipes both end in receiveChecked or sendChecked. Each of these sets the
 * checked state, the text colors and the pager position together, so the header and the page stay
 * in step.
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
import com.cyvonia.elove.fragment.ReceiveGiftFragment;
import com.cyvonia.elove.fragment.SendGiftFragment;
import com.cyvonia.elove.widget.SegmentedGroup;

import java.util.ArrayList;

public class MyGiftActivity extends ABaseActivity implements View.OnClickListener {
    @BindView(R.id.segmented)
    SegmentedGroup segmented;
    @BindView(R.id.tv_left_radio)
    RadioButton tv_left_radio;
    @BindView(R.id.tv_right_radio)
    RadioButton tv_right_radio;
    @BindView(R.id.giftVpager)
    ViewPager giftVpager;
    private ArrayList<Fragment> fragmentlist;
    private ReceiveGiftFragment receiveGiftFragment;
    private SendGiftFragment sendGiftFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gift, "", -1, MODE_BACK, HEIGHT_REDBG_WHITEFONT);
        initView();
        addFragment();
        setEvents();
    }

    /**
     * Relies on the bound view fields being assigned before it runs. It makes the header visible
     * and labels the left radio as received and the right radio as sent.
     */
    private void initView() {
        segmented.setVisibility(View.VISIBLE);
        tv_left_radio.setText("收到的");
        tv_right_radio.setText("送出的");
    }

    /**
     * 初始化Fragment
     */
    private void addFragment() {
        fragmentlist = new ArrayList<>();
        receiveGiftFragment = new ReceiveGiftFragment();
        sendGiftFragment = new SendGiftFragment();

        // The order of these adds sets the page indexes: index 0 is receiveGiftFragment and index
        // 1 is sendGiftFragment. The 0 and 1 used in receiveChecked, sendChecked and
        // onPageSelected depend on this order.
        fragmentlist.add(receiveGiftFragment);
        fragmentlist.add(sendGiftFragment);
        /**
         * 设置适配器
         */
        giftVpager.setAdapter(new CommonFragmentAdapter(getSupportFragmentManager(), fragmentlist));
        // Runs after the adapter is set, so setCurrentItem(0) has pages to select and the left
        // radio starts out checked and colored.
        receiveChecked();
    }

    /**
     * 设置事件
     */
    private void setEvents() {
        // Registered after the initial receiveChecked in addFragment, so that first selection is
        // made before this listener exists.
        giftVpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        // A swipe to page 0 calls receiveChecked, whose setCurrentItem(0) names
                        // the page already shown; the call only updates the header to match.
                        receiveChecked();
                        break;
                    case 1:
                        sendChecked();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }



    /**
     * 选中第一个（收到的）
     */
    private void receiveChecked() {
        // The selected radio takes the topbarBackground color and the other radio turns white.
        // Both checked states are set explicitly. setCurrentItem then moves the pager when the
        // call came from a tap.
        tv_left_radio.setTextColor(getResources().getColor(R.color.topbarBackground));
        tv_right_radio.setTextColor(getResources().getColor(R.color.white));
        tv_left_radio.setChecked(true);
        tv_right_radio.setChecked(false);
        giftVpager.setCurrentItem(0);
    }

    private void sendChecked() {
        tv_right_radio.setTextColor(getResources().getColor(R.color.topbarBackground));
        tv_left_radio.setTextColor(getResources().getColor(R.color.white));
        tv_right_radio.setChecked(true);
        tv_left_radio.setChecked(false);
        giftVpager.setCurrentItem(1);
    }

    @Override
    @OnClick({R.id.tv_left_radio, R.id.tv_right_radio})
    public void onClick(View view) {
        // Both radios reach this method through the debounced listeners set in
        // MyGiftActivity_ViewBinding. Any other id is ignored.
        switch (view.getId()) {
            case R.id.tv_left_radio:
                receiveChecked();
                break;
            case R.id.tv_right_radio:
                sendChecked();
                break;
            default:
                break;
        }
    }
}
