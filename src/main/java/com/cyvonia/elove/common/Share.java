/*
 * Bridges a share request from the news SDK to the Umeng share board. showShare parses title, url
 * and image fields from a JSON string into instance fields, then opens a board that lists the
 * Constant.DISPLAY_LIST platforms. Picking a platform fires mShareBoardlistener, which builds a
 * second ShareAction for that platform, and mUmShareListener reports the outcome as a toast. The
 * stored Context is reused by both listeners and is cast to Activity.
 */
package com.cyvonia.elove.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.cyvonia.elove.R;
import com.belratix.newssdk.sharesdk.NewsSDKShare;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import org.json.JSONException;
import org.json.JSONObject;

public class Share extends NewsSDKShare {
    JSONObject jsonObject;
    private Context context;
    private Bitmap bitmap;
    private String url;
    private String title;
    private String ad;
    private String spot;
    private String set;
    private String item_id;
    private String mid;
    private String imageUrl;
    private boolean download = true;
    private JSONObject reqJson;

    /**
     * Reads title, url and _IMAGES in that order. getString throws on a missing key, and the catch
     * only logs, so fields after the failing key keep whatever an earlier call left in them;
     * shareInfo still runs and the board still opens.
     */
    @Override
    public void showShare(String reqContentJson, Context context) {
        this.context = context;
        try {
            JSONObject obj = new JSONObject(reqContentJson);
            title = obj.getString("title");
            url = obj.getString("url");
            imageUrl = obj.getString("_IMAGES");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        shareInfo();
    }

    private void shareInfo() {
        initUmengShare();
    }

    /**
     * The image falls back to the app_logo mipmap whenever bitmap is null. This action only
     * displays the board: it sets no platform and no result callback, and the real share starts
     * from the click callback.
     */
    private void initUmengShare() {
        UMImage umImage;
        if (null == bitmap) {
            umImage = new UMImage(context, BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_logo));
        } else {
            umImage = new UMImage(context, bitmap);
        }
        // Casting the stored Context means a non-Activity Context throws ClassCastException here,
        // and also in the click listener.
        ShareAction shareAction = new ShareAction((Activity) context);
        shareAction.setDisplayList(Constant.DISPLAY_LIST);
        shareAction.withTitle("这里有一个精彩的资讯，快来查看");
        shareAction.withText(title);
        shareAction.withTargetUrl(url);
        shareAction.withMedia(umImage);
        shareAction.setShareboardclickCallback(mShareBoardlistener);
        shareAction.open();
    }

    private ShareBoardlistener mShareBoardlistener = new ShareBoardlistener() {
        // A new ShareAction is built for each click with the chosen platform and the result
        // listener attached. It repeats the board's title, text, url and image, so the shared
        // content matches what the board showed.
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            UMImage umImage;
            if (null == bitmap) {
                umImage = new UMImage(context, BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_logo));
            } else {
                umImage = new UMImage(context, bitmap);
            }
            ShareAction shareAction = new ShareAction((Activity) context);
            shareAction.setPlatform(share_media);
            shareAction.setCallback(mUmShareListener);
            shareAction.withTitle("这里有一个精彩的资讯，快来查看");
            shareAction.withText(title);
            shareAction.withTargetUrl(url);
            shareAction.withMedia(umImage);
            shareAction.share();
        }
    };
    private UMShareListener mUmShareListener = new UMShareListener() {
        // Success and error each show a long toast on the stored context, while onCancel below
        // does nothing.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };


}
