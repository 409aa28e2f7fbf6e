package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Umeng social's Weibo answer page (com.umeng.socialize 6.x): Weibo is not rebuilt,
 * so there is never an answer to take; the page closes at once when opened.
 */
public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
