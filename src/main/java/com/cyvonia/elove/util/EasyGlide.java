/*
 * A single shared helper around a Glide RequestManager bound to the application context, so
 * requests follow the application rather than any Activity lifecycle. It loads images from a URL,
 * bytes or a resource id, plain or with rounded corners through GlideRoundTransform with radius 8.
 * It also loads circular avatars with or without caching, draws letter avatars on coloured
 * backgrounds, and can fill a second view with a blurred copy. The static manager is assigned in
 * the private constructor, which runs once when getInstance first touches the holder class.
 */
package com.cyvonia.elove.util;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cyvonia.elove.R;
import com.cyvonia.elove.application.EloveApplication;

/**
 * 图片加载 统一配置类
 */
public class EasyGlide {

    private EasyGlide() {

        manager = Glide.with(EloveApplication.getAppContext());

    }


    /**
     * Holder idiom: the JVM initialises Singleton lazily and thread-safely on its first access,
     * creating exactly one EasyGlide.
     */
    private static class Singleton {
        private static final EasyGlide INSTANCE = new EasyGlide();
    }

    public static EasyGlide getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * Static but assigned by the instance constructor, so it stays null until getInstance has been
     * called once.
     */
    private static RequestManager manager;


    /**
     * 加载图片，可选圆角
     *
     * @param round       是否圆角
     * @param url         路径
     * @param iv_pic      iv
     * @param errImageRes 占位图片
     */
    public void showImage(boolean round, String url, ImageView iv_pic, int errImageRes) {
        // round true gives rounded corners with radius 8. Without rounding, an empty url is still
        // passed to Glide, and the placeholder is what shows.
        if (round) {
            // In the rounded branch an empty or null url loads errImageRes itself through the same
            // rounded transform, so the fallback image also gets rounded corners.
            if (!TextUtils.isEmpty(url))
                manager.load(url).placeholder(errImageRes).dontAnimate()
                        .centerCrop().transform(new GlideRoundTransform(EloveApplication.getAppContext(), 8)).into(iv_pic);
            else
                manager.load(errImageRes).dontAnimate()
                        .centerCrop().transform(new GlideRoundTransform(EloveApplication.getAppContext(), 8)).into(iv_pic);
        } else
            manager.load(url).placeholder(errImageRes).dontAnimate().centerCrop().into(iv_pic);

    }


    /**
     * 加载图片，可选圆角（非圆角时不裁切图片）
     *
     * @param round
     * @param url
     * @param iv_pic
     * @param errImageRes
     */
    public void showImageNoCrop(boolean round, String url, ImageView iv_pic, int errImageRes) {
        // Only the non-round branch differs from showImage: it omits centerCrop, so the image is
        // not cropped to fill the view. The round branch still crops.
        if (round) {
            if (!TextUtils.isEmpty(url))
                manager.load(url).placeholder(errImageRes).dontAnimate()
                        .centerCrop().transform(new GlideRoundTransform(EloveApplication.getAppContext(), 8)).into(iv_pic);
            else
                manager.load(errImageRes).dontAnimate()
                        .centerCrop().transform(new GlideRoundTransform(EloveApplication.getAppContext(), 8)).into(iv_pic);
        } else
            manager.load(url).placeholder(errImageRes).dontAnimate().into(iv_pic);

    }


    /**
     * 统一配置图片
     *
     * @param round       是否圆角
     * @param bytes       图片数据
     * @param iv_pic      iv
     * @param errImageRes 占位图片
     */
    public void showImage(boolean round, byte[] bytes, ImageView iv_pic, int errImageRes) {
        if (round) {
            // bytes must be non-null here. An empty array shows errImageRes rounded.
            if (bytes.length > 0)
                manager.load(bytes).placeholder(errImageRes).dontAnimate()
                        .centerCrop().transform(new GlideRoundTransform(EloveApplication.getAppContext(), 8)).into(iv_pic);
            else
                manager.load(errImageRes).dontAnimate()
                        .centerCrop().transform(new GlideRoundTransform(EloveApplication.getAppContext(), 8)).into(iv_pic);
        } else
            manager.load(bytes).placeholder(errImageRes).dontAnimate().centerCrop().into(iv_pic);

    }

    /**
     * 统一配置图片
     *
     * @param round       是否圆角
     * @param resId       图片资源id
     * @param iv_pic      iv
     * @param errImageRes 占位图片
     */
    public void showImage(boolean round, int resId, ImageView iv_pic, int errImageRes) {
        if (round) {
            // Any id of -1 or below counts as missing and loads errImageRes rounded instead; 0
            // passes the check. The non-round branch loads resId without any check.
            if (resId > -1)
                manager.load(resId).placeholder(errImageRes).dontAnimate()
                        .centerCrop().transform(new GlideRoundTransform(EloveApplication.getAppContext(), 8)).into(iv_pic);
            else
                manager.load(errImageRes).dontAnimate()
                        .centerCrop().transform(new GlideRoundTransform(EloveApplication.getAppContext(), 8)).into(iv_pic);
        } else
            manager.load(resId).placeholder(errImageRes).dontAnimate().centerCrop().into(iv_pic);

    }

    /**
     * 圆型图片 不使用缓存
     *
     * @param url
     * @param iv_pic
     */
    public void showImageCircleNoCache(String url, ImageView iv_pic) {
        // Skipping both memory and disk cache means each call fetches again, so a changed image at
        // the same url shows instead of a cached copy.
        manager.load(url).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().dontAnimate().placeholder(R.drawable.img_yuanqueshengtouxiang).into(new BitmapImageViewTarget(iv_pic) {
            @Override
            protected void setResource(Bitmap resource) {
                //通过工厂创建圆角Drawable
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(EloveApplication.getAppContext().getResources(), resource);
                //设置为圆形
                circularBitmapDrawable.setCircular(true);
                view.setImageDrawable(circularBitmapDrawable);
            }
        });
    }

    /**
     * 圆型图片 使用缓存
     *
     * @param url
     * @param iv_pic
     */
    public void showImageCircle(String url, ImageView iv_pic) {
        // Same circular rendering as showImageCircleNoCache, but with Glide's default caching, so
        // a repeated url can reuse a cached bitmap.
        manager.load(url).asBitmap().centerCrop().dontAnimate().placeholder(R.drawable.img_yuanqueshengtouxiang).into(new BitmapImageViewTarget(iv_pic) {
            @Override
            protected void setResource(Bitmap resource) {
                //通过工厂创建圆角Drawable
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(EloveApplication.getAppContext().getResources(), resource);
                //设置为圆形
                circularBitmapDrawable.setCircular(true);
                view.setImageDrawable(circularBitmapDrawable);
            }
        });
    }


    /**
     * 圆型图片 使用缓存
     *
     * @param resId
     * @param iv_pic
     */
    public void showImageCircle(int resId, ImageView iv_pic) {
        // Resource-id version of the cached circular load; the placeholder avatar shows until the
        // resource is decoded.
        manager.load(resId).asBitmap().centerCrop().dontAnimate().placeholder(R.drawable.img_yuanqueshengtouxiang).into(new BitmapImageViewTarget(iv_pic) {
            @Override
            protected void setResource(Bitmap resource) {
                //通过工厂创建圆角Drawable
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(EloveApplication.getAppContext().getResources(), resource);
                //设置为圆形
                circularBitmapDrawable.setCircular(true);
                view.setImageDrawable(circularBitmapDrawable);
            }
        });
    }

    /**
     * 头像直接设置文字
     *
     * @param tv_avatar view
     * @param namepre  名字首字母
     * @param gbName   分割过后的名字
     */
    public void showTextCircleAvatar(TextView tv_avatar, String namepre, String gbName) {
        // Letters pair up 13 apart: a/n use circle_avatar_bg, b/o circle_avatar_bg1, and so on up
        // to m/z with circle_avatar_bg12. Example: "P" matches "p" and gets circle_avatar_bg2.
        // Anything else, such as a digit, a longer string or null, falls back to
        // circle_avatar_bg1, the same as b/o.
        int bgId;

        if (equalsLetter("a", "n", namepre)) {
            bgId = R.drawable.circle_avatar_bg;
        } else if (equalsLetter("b", "o", namepre)) {
            bgId = R.drawable.circle_avatar_bg1;
        } else if (equalsLetter("c", "p", namepre)) {
            bgId = R.drawable.circle_avatar_bg2;
        } else if (equalsLetter("d", "q", namepre)) {
            bgId = R.drawable.circle_avatar_bg3;
        } else if (equalsLetter("e", "r", namepre)) {
            bgId = R.drawable.circle_avatar_bg4;
        } else if (equalsLetter("f", "s", namepre)) {
            bgId = R.drawable.circle_avatar_bg5;
        } else if (equalsLetter("g", "t", namepre)) {
            bgId = R.drawable.circle_avatar_bg6;
        } else if (equalsLetter("h", "u", namepre)) {
            bgId = R.drawable.circle_avatar_bg7;
        } else if (equalsLetter("i", "v", namepre)) {
            bgId = R.drawable.circle_avatar_bg8;
        } else if (equalsLetter("j", "w", namepre)) {
            bgId = R.drawable.circle_avatar_bg9;
        } else if (equalsLetter("k", "x", namepre)) {
            bgId = R.drawable.circle_avatar_bg10;
        } else if (equalsLetter("l", "y", namepre)) {
            bgId = R.drawable.circle_avatar_bg11;
        } else if (equalsLetter("m", "z", namepre)) {
            bgId = R.drawable.circle_avatar_bg12;
        } else {
            bgId = R.drawable.circle_avatar_bg1;
        }
        tv_avatar.setText(gbName);
        tv_avatar.setBackground(EloveApplication.getAppContext().getResources().getDrawable(bgId));
    }

    /**
     * equalsIgnoreCase returns false for null, so a null initial matches no letter.
     */
    private boolean equalsLetter(String letter, String pairedLetter, String initial) {
        // Comparison is on the whole string, so "ab" or " a" matches neither letter.
        return letter.equalsIgnoreCase(initial) || pairedLetter.equalsIgnoreCase(initial);
    }


    /**
     * 统一配置图片，同时设置模糊背景
     *
     * @param round       是否圆角
     * @param url         路径
     * @param iv_pic      iv
     * @param iv_blur     显示模糊图片的iv
     * @param errImageRes 占位图片
     */
    public void showImage(boolean round, String url, ImageView iv_pic,final ImageView iv_blur ,int errImageRes) {
        // Only the rounded load from a non-empty url fills iv_blur; the errImageRes fallback and
        // the non-round branch leave iv_blur untouched.
        if (round) {
            if (!TextUtils.isEmpty(url))
                manager.load(url).asBitmap().placeholder(errImageRes).centerCrop()
                        .transform(new GlideRoundTransform(EloveApplication.getAppContext(), 8)).into(new BitmapImageViewTarget(iv_pic) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        view.setImageBitmap(resource);
                        iv_blur.setImageDrawable(BlurImageview.BlurImages(resource, EloveApplication.getAppContext()));
                    }
                });
            else
                manager.load(errImageRes).dontAnimate()
                        .centerCrop().transform(new GlideRoundTransform(EloveApplication.getAppContext(), 8)).into(iv_pic);
        } else
            manager.load(url).placeholder(errImageRes).dontAnimate().centerCrop().into(iv_pic);

    }
}
