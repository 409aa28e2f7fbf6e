/*
 * Full-screen pager over image URLs from the intent that opens at the given position, shows an
 * "n/total" title and lets the user delete the shown image from a menu on the right toolbar
 * button. Each URL is inflated once into its own page view; imgList and mViewList stay
 * index-aligned and the adapter reads the view list directly. Page selection updates curPos and
 * the title, and deletion removes the entry at curPos from both lists before the pager rebuilds
 * its pages. After any delete, going back returns the edited URL list as the result.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.cyvonia.elove.R;
import com.cyvonia.elove.util.EasyGlide;

import java.util.ArrayList;
import java.util.List;

public class CirclePictureEditActivity extends ABaseActivity {
    /**
     * curPos is 0-based, titlePos is the 1-based number shown in the title, total is the list size
     * shown after the slash.
     */
    private int curPos, titlePos, total;
    private String title;
    private ArrayList<String> imgList;//照片数组
    /**
     * One inflated page per URL, at the same index as in imgList.
     */
    private List<View> mViewList;//数组对应的VIew
    private ViewPagerAdapter adapter;
    /**
     * Set by any delete attempt; decides whether back returns a result.
     */
    private boolean isEdit = false;

    @BindView(R.id.vp)
    ViewPager vp;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.iv_right)
    ImageView iv_right;

    @BindView(R.id.rl_right)
    RelativeLayout rl_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_picture_edit, -1, -1, MODE_BACK, HEIGHT_REDBG_WHITEFONT);
        // getDataFromPre already writes the title, so it comes after setContentView;
        // initDataContainer has to run before setData2View uses mViewList and adapter.
        getDataFromPre();
        initView();
        initDataContainer();
        setData2View();
    }

    private void initDataContainer() {
        mViewList = new ArrayList<>();
        adapter = new ViewPagerAdapter();
    }

    private void initView() {
        iv_right.setImageResource(R.drawable.icon_remove);
        rl_right.setVisibility(View.VISIBLE);
    }

    private void getDataFromPre() {
        Intent intent = getIntent();
        curPos = intent.getIntExtra("position", 0);//位置从0开始
        imgList = intent.getStringArrayListExtra("imgList");
        titlePos = curPos + 1;
        setTitle();
    }

    /**
     * Example: position 2 with 5 URLs gives "3/5"; a null list gives total 0.
     */
    private void setTitle() {
        if (imgList != null) {
            total = imgList.size();
        } else {
            total = 0;
        }
        title = titlePos + "/" + total;
        toolbar_title.setText(title);
    }

    private void setData2View() {
        mViewList.clear();
        // Each URL gets its own page view, loaded at full size without cropping.
        for (String url : imgList) {
            View view = LayoutInflater.from(CirclePictureEditActivity.this).inflate(R.layout.activity_avatar_preview, vp, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.large_image);
            EasyGlide.getInstance().showImageNoCrop(false, url, imageView, R.drawable.img_hx_avatar); //加载大图片-无需进行圆角处理
            mViewList.add(view);
        }
        adapter.upDatalist(mViewList);
        vp.setAdapter(adapter);
        // The page listener is added after jumping to the start page, so this jump does not touch
        // the title that getDataFromPre already set.
        vp.setCurrentItem(curPos);//跳转到指定位置
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps curPos and the title in step with swipes, so delete removes the image on
                // screen.
                curPos = position;
                titlePos = position + 1;
                setTitle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.rl_right})
    public void onClick() {
        createDialog();
    }

    @Override
    protected void onNavigationClicked() {
        // A result is set only after a delete; otherwise the caller gets no image list back.
        if (isEdit) {
            setResultBack();
        }
        super.onNavigationClicked();
    }

    private void setResultBack() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("imgList", imgList);
        setResult(RESULT_OK, intent);
    }

    private void createDialog() {//弹出框
        // The action sheet style theme is applied before the sheet is built.
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(CirclePictureEditActivity.this, getSupportFragmentManager())

                .setCancelButtonTitle(getString(R.string.cancel))
                .setOtherButtonTitles(getString(R.string.delete))
                .setCancelableOnTouchOutside(true)//点击外它消失
                .setListener(new ChildActionSheetListener()).show();
    }

    /**
     * Marks the list as edited, then removes the entry at curPos from both lists so they stay
     * aligned. With an already empty list it only resets the position and shows a toast. Example:
     * 3 images with curPos 0 leaves 2 and the title "1/2"; deleting the last image sets titlePos 0
     * and gives "0/0".
     */
    private void deleteCurrentImg() {
        isEdit = true;
        if (imgList.isEmpty()) {
            curPos = -1;
            titlePos = curPos + 1;
            showToast("当前已无图片");
        } else {
            imgList.remove(curPos);
            mViewList.remove(curPos);
            if (imgList.isEmpty()) {
                titlePos = 0;
            }
        }
        // Removing all pages and notifying, with getItemPosition returning POSITION_NONE, makes
        // the pager recreate each page from the shortened mViewList.
        vp.removeAllViews();
        adapter.notifyDataSetChanged();
        setTitle();
    }

    //ViewPager的适配器
    private class ViewPagerAdapter extends PagerAdapter {
        private int mChildCount = 0;
        private List<View> mViewList = new ArrayList<>();

        public ViewPagerAdapter() {
        }

        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        /**
         * Takes the caller's list object itself rather than a copy, so later removals from the
         * activity's mViewList are what getCount sees.
         */
        public void upDatalist(List<View> mViewList) {
            this.mViewList.clear();
            this.mViewList = mViewList;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the View itself, which instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {//数据变化后所有页面重新创建
            // POSITION_NONE drops and rebuilds every page on notifyDataSetChanged, needed because
            // a deletion shifts the index of every later page.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    //事件监听
    private class ChildActionSheetListener implements ActionSheet.ActionSheetListener {

        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        }

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) { //关于其他按钮的回调
            // Index 0 is the only extra button, the delete entry.
            switch (index) {
                case 0://点击删除选项
                    deleteCurrentImg();
                    break;
            }
        }
    }

}
