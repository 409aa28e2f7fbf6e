/*
 * Wraps Glide loading into ImageViews: three showImage overloads take a URL, a byte array or a
 * resource id, and two circle methods turn the loaded bitmap into a circular drawable. Every
 * method goes through the static manager, which each getInstance call replaces with Glide.with for
 * its own context, so all instances use the most recently created manager. With round set, an
 * empty source loads error_id itself under the round transform; without it, the source goes to
 * Glide as given and error_id serves only as the placeholder.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.hyphenate.easeui.R;
import com.cyvonia.elove.util.GlideRoundTransform;

public class EasyGlide {

    /**
     * Requests share this manager, but the round transforms and circular drawables still use each
     * instance's own context.
     */
    private static RequestManager manager;
    private Context context;

    private EasyGlide(Context context) {
        this.context = context;
        manager = Glide.with(context);
    }

    /**
     * Builds a fresh instance on every call instead of reusing one.
     */
    public static EasyGlide getInstance(Context context) {
        return new EasyGlide(context);
    }

    //图片加载-网络请求 圆角 占位图
    public void showImage(boolean round, String url, ImageView iv, int error_id) {

        // In the round branch, a null or empty url loads error_id under the same transform and
        // sets no placeholder.
        if (round) {
            //圆角
            if (!TextUtils.isEmpty(url)) {
                manager.load(url)
                        .placeholder(error_id)
                        .dontAnimate()
                        .centerCrop()
                        .transform(new GlideRoundTransform(context, 8))
                        .into(iv);
            } else {
                //圆角加载默认图片
                manager.load(error_id)
                        .dontAnimate()
                        .centerCrop()
                        .transform(new GlideRoundTransform(context, 8))
                        .into(iv);
            }

        } else {
            // Without rounding there is no empty check, so url is handed straight to Glide.
            manager
                    .load(url)
                    .placeholder(error_id)
                    .dontAnimate()
                    .centerCrop()
                    .into(iv);

        }
    }


    //图片加载-字节数组 圆角 占位图
    public void showImage(boolean round, final byte[] bytes, ImageView iv, int error_id) {

        // In the round branch, a zero-length array loads error_id instead of the bytes.
        if (round) {
            //圆角
            if (bytes.length > 0) {
                manager.load(bytes)
                        .placeholder(error_id)
                        .dontAnimate()
                        .centerCrop()
                        .transform(new GlideRoundTransform(context, 8))
                        .into(iv);
            } else {
                //圆角加载默认图片
                manager.load(error_id)
                        .dontAnimate()
                        .centerCrop()
                        .transform(new GlideRoundTransform(context, 8))
                        .into(iv);

            }

        } else {
            manager
                    .load(bytes)
                    .placeholder(error_id)
                    .dontAnimate()
                    .centerCrop()
                    .into(iv);

        }
    }


    //图片加载-本地资源图片 圆角 占位图
    public void showImage(boolean round, final int resId, ImageView iv, int error_id) {

        // Any resId of 0 or more counts as a real resource here; only negative ids fall back to
        // error_id.
        if (round) {
            //圆角
            if (resId > -1) {
                manager.load(resId)
                        .placeholder(error_id)
                        .dontAnimate()
                        .centerCrop()
                        .transform(new GlideRoundTransform(context, 8))
                        .into(iv);
            } else {
                //圆角加载默认图片
                manager.load(error_id)
                        .dontAnimate()
                        .centerCrop()
                        .transform(new GlideRoundTransform(context, 8))
                        .into(iv);

            }
        } else {
            manager
                    .load(resId)
                    .placeholder(error_id)
                    .dontAnimate()
                    .centerCrop()
                    .into(iv);

        }
    }


    /**
     * Memory and disk caching are both off, so each call fetches the URL again; setResource wraps
     * the decoded bitmap in a circular RoundedBitmapDrawable instead of setting it directly.
     */
    public void showImageCircleNoCache(String url, ImageView iv) {
        manager.load(url)
                .asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)   //用于判断是否使用缓存
                .centerCrop()
                .dontAnimate()
                .placeholder(R.drawable.img_yuanqueshengtouxiang)
                .into(new BitmapImageViewTarget(iv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        view.setImageDrawable(circularBitmapDrawable);
                    }
                });

    }


    /**
     * Same circular display as showImageCircleNoCache, but with Glide's default caching and a
     * different placeholder.
     */
    public void showImageCircle(String url, ImageView iv) {
        manager.load(url)
                .asBitmap()
                .centerCrop()
                .dontAnimate()
                .placeholder(R.drawable.img_hx_avatar)
                .into(new BitmapImageViewTarget(iv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        view.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }


}
