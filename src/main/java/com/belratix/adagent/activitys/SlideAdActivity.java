/*
 * Empty Activity base for ad content pages; it adds no behavior.
 */
package com.belratix.adagent.activitys;

import android.app.Activity;

/**
 * 广告内容页的基类
 */
public class SlideAdActivity extends Activity {

    public SlideAdActivity() {
    }
}
