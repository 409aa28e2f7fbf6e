package com.belratix.newssdk.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the news SDK's SlideActivity, the base of its pages (swipe-to-close in the SDK):
 * here a plain AppCompatActivity, without the swipe.
 */
public class SlideActivity extends AppCompatActivity {
}
