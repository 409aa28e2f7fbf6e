/*
 * Sizes views to a fraction of the screen width by building layout params in pixels. Most methods
 * take the display width, subtract the horizontal padding the caller passes, and divide by a count
 * to get the width. A layoutType of 1, 2 or 3 picks LinearLayout, RelativeLayout or FrameLayout
 * params to match the view's parent, and any other value leaves the view unchanged. A count of
 * zero throws ArithmeticException from the integer division.
 */
package com.cyvonia.elove.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class MyLayoutManager {

 /**
  * Makes a square of side (widthPixels - screenPaddingTotal) / widthCount. For example, a 1080 px
  * screen with 40 px padding and 4 per row gives 1040 / 4 = 260 px on each side.
  */
 public static void setImageLayout(Context ctx, ImageView view, int screenPaddingTotal, int layoutType, int widthCount) {
  DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
  int dw = dm.widthPixels - screenPaddingTotal;
  if (1 == layoutType) {
   view.setLayoutParams(new LinearLayout.LayoutParams(dw / widthCount, dw / widthCount));
  } else if (2 == layoutType) {
   view.setLayoutParams(new RelativeLayout.LayoutParams(dw / widthCount, dw / widthCount));
  } else if (3 == layoutType) {
   view.setLayoutParams(new FrameLayout.LayoutParams(dw / widthCount, dw / widthCount));
  }
 }

 /**
  * Always uses LinearLayout params, so the parent must be a LinearLayout. The margins are applied
  * in raw pixels as passed.
  */
 public static void setImageLayout(Context ctx, ImageView view, int screenPaddingTotal, int widthCount, int left, int top, int right, int bottom) {
  DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
  int dw = dm.widthPixels - screenPaddingTotal;
  LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dw / widthCount, dw / widthCount);
  params.setMargins(left, top, right, bottom);
  view.setLayoutParams(params);
 }

 /**
  * Width and height both divide the same padded width. For example, dw 1000 with wCount 2 and
  * hCount 4 gives 500 x 250.
  */
 public static void setImageLayout(Context ctx, ImageView view, int screenPaddingTotal, int layoutType, int wCount, int hCount) {
  DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
  int dw = dm.widthPixels - screenPaddingTotal;
  if (1 == layoutType) {
   view.setLayoutParams(new LinearLayout.LayoutParams(dw / wCount, dw / hCount));
  } else if (2 == layoutType) {
   view.setLayoutParams(new RelativeLayout.LayoutParams(dw / wCount, dw / hCount));
  } else if (3 == layoutType) {
   view.setLayoutParams(new FrameLayout.LayoutParams(dw / wCount, dw / hCount));
  }
 }

 /**
  * The height is hCount * dw / hBigCount, with the multiplication done first so the integer
  * division truncates only once. For example, dw 1000, hBigCount 3 and hCount 2 give a height of
  * 666 against a width of 500 when wCount is 2.
  */
 public static void setImageLayout(Context ctx, ImageView view, int screenPaddingTotal, int layoutType, int wCount, int hBigCount, int hCount) {
  DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
  int dw = dm.widthPixels - screenPaddingTotal;
  if (1 == layoutType) {
   view.setLayoutParams(new LinearLayout.LayoutParams(dw / wCount, (hCount * dw / hBigCount)));
  } else if (2 == layoutType) {
   view.setLayoutParams(new RelativeLayout.LayoutParams(dw / wCount, (hCount * dw / hBigCount)));
  } else if (3 == layoutType) {
   view.setLayoutParams(new FrameLayout.LayoutParams(dw / wCount, (hCount * dw / hBigCount)));
  }
 }

 /**
  * Same sizing as the seven-argument setImageLayout, but it accepts any View.
  */
 public static void setViewLayout(Context ctx, View view, int screenPaddingTotal, int layoutType, int wCount, int hBigCount, int hCount) {
  DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
  int dw = dm.widthPixels - screenPaddingTotal;
  if (1 == layoutType) {
   view.setLayoutParams(new LinearLayout.LayoutParams(dw / wCount, (hCount * dw / hBigCount)));
  } else if (2 == layoutType) {
   view.setLayoutParams(new RelativeLayout.LayoutParams(dw / wCount, (hCount * dw / hBigCount)));
  } else if (3 == layoutType) {
   view.setLayoutParams(new FrameLayout.LayoutParams(dw / wCount, (hCount * dw / hBigCount)));
  }
 }

 /**
  * Returns the full width, with no padding subtracted.
  */
 public static int returnDisplayWidth(Context ctx) {
  DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
  return dm.widthPixels;
 }

 /**
  * Uses the width and height as given, without reading display metrics.
  */
 public static void setImageLayout(ImageView view, int layoutType, int width, int height) {
  if (1 == layoutType) {
   view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
  } else if (2 == layoutType) {
   view.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
  } else if (3 == layoutType) {
   view.setLayoutParams(new FrameLayout.LayoutParams(width, height));
  }
 }



}
