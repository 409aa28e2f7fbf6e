/*
 * Hosts four bottom tabs whose fragments live in fl_content. Each fragment is created on first
 * selection under a fixed tag and afterwards only hidden or shown, so its state survives tab
 * switches. onCreate first recovers fragments the system restored by tag and then selects the home
 * tab, so a recreated activity reuses them instead of adding duplicates. It keeps a static
 * reference to the running instance and a chat message listener, both dropped in onDestroy. On
 * each resume and each incoming message it refreshes the membership expiry and the unread dots.
 */
package com.cyvonia.elove.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvonia.elove.R;
import com.cyvonia.elove.fragment.ActFragment;
import com.cyvonia.elove.fragment.FindFragment201801;
import com.cyvonia.elove.fragment.HomePageFragment;
import com.cyvonia.elove.fragment.MyInfoCenterFragment;
import com.cyvonia.elove.util.SpUtils;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * 主页面：底部四个标签（首页、活动、发现、我的），对应的 fragment 在 fl_content 中只创建一次，切换时显示/隐藏。
 */
public class MainActivity extends ABaseActivity {
    /**
     * These indexes double as positions in fragments and FRAGMENT_TAGS and match the order of the
     * icon and text arrays in setTabStyle.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_ACT = 1;
    private static final int TAB_FIND = 2;
    private static final int TAB_MORE = 3;
    private static final String[] FRAGMENT_TAGS = {"home", "act", "find", "more"};

    /**
     * Set in onCreate so other screens can reach the running main page; null once that instance is
     * destroyed.
     */
    public static MainActivity instance;
    /**
     * 会员到期时间，空表示不是会员（登录、我的页面、购买会员时算好存在 SP 的 vip_long_time）
     */
    public String vipTime;

    @BindView(R.id.ll_fellfor)
    RelativeLayout mllfellfor;
    @BindView(R.id.ll_act)
    LinearLayout mllact;
    @BindView(R.id.ll_saylove)
    LinearLayout mllsaylove;
    @BindView(R.id.ll_more)
    LinearLayout mllmore;
    @BindView(R.id.unread_msg_label)
    ImageView unread_msg_number;
    @BindView(R.id.iv_tabfellfor)
    ImageView iv_fellfor;
    @BindView(R.id.iv_tabact)
    ImageView iv_act;
    @BindView(R.id.iv_tabsaylove)
    ImageView iv_saylove;
    @BindView(R.id.iv_tabmore)
    ImageView iv_more;
    @BindView(R.id.tv_tabfellfor)
    TextView tv_fellfor;
    @BindView(R.id.tv_tabact)
    TextView tv_act;
    @BindView(R.id.tv_tabsaylove)
    TextView tv_saylove;
    @BindView(R.id.tv_tabmore)
    TextView tv_more;

    private Fragment[] fragments = new Fragment[4];
    /**
     * -1 means no tab is selected yet, so the first selectTab call always proceeds.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main, "", -1, MODE_NONE, HEIGHT_NONE_LIGHT);
        //页面重建时 fragment 已由系统恢复，按 tag 取回
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = fm.findFragmentByTag(FRAGMENT_TAGS[i]);
        }
        selectTab(TAB_HOME);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        vipTime = SpUtils.getString("vip_long_time");
        updateUnreadLabel();
    }

    @OnClick({R.id.ll_fellfor, R.id.ll_act, R.id.ll_saylove, R.id.ll_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_fellfor:
                selectTab(TAB_HOME);
                break;
            case R.id.ll_act:
                selectTab(TAB_ACT);
                break;
            case R.id.ll_saylove:
                selectTab(TAB_FIND);
                break;
            case R.id.ll_more:
                selectTab(TAB_MORE);
                break;
            default:
                break;
        }
    }

    private void selectTab(int index) {
        // Re-selecting the current tab returns early, so no empty transaction is committed.
        if (index == currentTab) {
            return;
        }
        currentTab = index;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every other existing fragment is hidden before the target is added or shown, so only one
        // is visible at a time.
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            // This tag is what onCreate looks up to recover the fragment after recreation.
            transaction.add(R.id.fl_content, fragments[index], FRAGMENT_TAGS[index]);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
        setTabStyle(index);
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case TAB_HOME:
                HomePageFragment homePageFragment = new HomePageFragment();
                //把启动主页面时带来的消息数据交给首页
                Bundle args = new Bundle();
                // If the launching intent carries no message extra, the home fragment receives
                // null under this key.
                args.putSerializable("message", getIntent().getSerializableExtra("message"));
                homePageFragment.setArguments(args);
                return homePageFragment;
            case TAB_ACT:
                return new ActFragment();
            case TAB_FIND:
                return new FindFragment201801();
            // Any index other than 0 to 2 falls through to the profile tab.
            default:
                return new MyInfoCenterFragment();
        }
    }

    /**
     * 选中的标签文字用主题色，其余为灰色
     */
    private void setTabStyle(int index) {
        ImageView[] icons = {iv_fellfor, iv_act, iv_saylove, iv_more};
        TextView[] texts = {tv_fellfor, tv_act, tv_saylove, tv_more};
        int selectedColor = ContextCompat.getColor(this, R.color.colorPrimary);
        int normalColor = ContextCompat.getColor(this, R.color.gray_deep);
        for (int i = 0; i < icons.length; i++) {
            boolean selected = i == index;
            icons[i].setSelected(selected);
            // Unselected icons are dimmed to half opacity, and the selected one is fully opaque.
            icons[i].setAlpha(selected ? 1f : 0.5f);
            texts[i].setTextColor(selected ? selectedColor : normalColor);
        }
    }

    /**
     * 有未读的聊天消息时显示首页标签和首页消息入口上的红点
     */
    public void updateUnreadLabel() {
        // Also reached from onResume and the message listener; it returns early while the views
        // are not yet bound.
        if (unread_msg_number == null) {
            return;
        }
        int count = EMClient.getInstance().chatManager().getUnreadMessageCount();
        int visibility = count > 0 ? View.VISIBLE : View.GONE;
        unread_msg_number.setVisibility(visibility);
        // The home fragment may not exist yet, and its dot view may be unset before its view is
        // created, so both are checked.
        HomePageFragment homePageFragment = (HomePageFragment) fragments[TAB_HOME];
        if (homePageFragment != null && homePageFragment.right_unread_img != null) {
            homePageFragment.right_unread_img.setVisibility(visibility);
        }
    }

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            updateUnreadLabel();
        }
    };

    @Override
    protected void onDestroy() {
        // The listener is removed before super so no callback can reach this activity after it is
        // torn down.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroy();
        //带 CLEAR_TOP 重新启动时，新页面可能先于旧页面的 onDestroy 创建
        if (instance == this) {
            instance = null;
        }
    }
}
