/*
 * Shows a swipeable full-screen gallery of the URLs in the "imgUrls" extra, opening at the page
 * given by the "currentItem" extra. Every page is inflated and given its Glide load up front, and
 * each one closes the screen on tap. A row of dots, one per page, is kept in step with the visible
 * page by GuidePageChangeListener.
 */
package com.cyvonia.elove.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.cyvonia.elove.R;

import java.util.ArrayList;

public class PreviewImgActivity extends Activity {

    private ImageView imageView;
    private LinearLayout vPager;
    private String[] imgUrlArray;
    private int currentItem;
    private ViewPager viewPager;
    private ArrayList<View> pageview;
    /**
     * 底部的小圆点
     */
    private ImageView[] imageViews;

    private ViewGroup group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_img_preview);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        Intent intent = getIntent();
        // The extra arrives as a string and is parsed here; a missing or non-numeric value makes
        // Integer.valueOf throw.
        currentItem = Integer.valueOf(intent.getStringExtra("currentItem"));
        imgUrlArray = intent.getExtras().getStringArray("imgUrls");

        pageview = new ArrayList<View>();
        // Builds one page per URL ahead of time and keeps them in pageview, which the adapter
        // serves by position.
        for (int i = 0; i < imgUrlArray.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.activity_avatar_preview, null);
            vPager = (LinearLayout) view.findViewById(R.id.vPager);
            vPager.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            ImageView imageView = (ImageView) view.findViewById(R.id.large_image);
            String imgUrl = imgUrlArray[i];
            Glide.with(this).load(imgUrl)
                    .placeholder(R.drawable.img_hx_avatar)
                    .dontAnimate()
                    .into(imageView);
            pageview.add(view);
        }

        group = (ViewGroup) findViewById(R.id.viewGroup);
        // One dot per page, 20×20 pixels with 20 pixels of horizontal padding; dot 0 starts
        // focused.
        imageViews = new ImageView[pageview.size()];
        for (int i = 0; i < pageview.size(); i++) {
            imageView = new ImageView(this);
            imageView.setLayoutParams(new LayoutParams(20, 20));
            imageView.setPadding(20, 0, 20, 0);
            imageViews[i] = imageView;

            if (i == 0) {
                imageViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
            group.addView(imageViews[i]);
        }

        viewPager.setAdapter(mPagerAdapter);
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());
        viewPager.setCurrentItem(currentItem);
    }

    /**
     * Serves the prebuilt views: instantiateItem attaches the stored view and returns that same
     * view as the page key, so isViewFromObject can compare by identity. destroyItem detaches it,
     * and the view is reused when the page returns.
     */
    PagerAdapter mPagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return pageview.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageview.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageview.get(position));
            return pageview.get(position);
        }

    };

    /**
     * Only onPageSelected does any work; the scroll callbacks are left empty.
     */
    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Highlights the selected dot and resets all the others. position is always below the dot
         * count.
         */
        @Override
        public void onPageSelected(int position) {
            // Example: with 3 dots and position 1, dot 1 ends focused and dots 0 and 2 end
            // unfocused.
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[position].setBackgroundResource(R.drawable.page_indicator_focused);
                if (position != i) {
                    imageViews[i].setBackgroundResource(R.drawable.page_indicator_unfocused);

                }
            }

        }

    }

}
