/*
 * Shows a welcome image and, when allowed, makes it a click target that reports the click and
 * opens a content screen. The image address is the first entry of the AdInfo's JSON array and is
 * saved under "URL1". When there is no AdInfo or no array, or when reading the entry fails, the
 * last saved address is loaded instead. The click handler is attached only when AdInfo is present
 * and either its is_default matches AdAgent.IS_DEFAULT or AdAgent.IS_CLICKABLE is set. A click
 * sends a JSON event through AdAgent.onAdClickEvent, then starts the activity class registered
 * under adKey, passing the link and title.
 */
package com.belratix.adagent.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belratix.adagent.AdAgent;
import com.belratix.adagent.bean.AdInfo;
import com.belratix.adagent.util.AdLog;
import com.belratix.adagent.util.ResourceHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeFragment extends AdFragment {
    private ImageView imageView;
    private AdInfo adInfo;
    private String adKey;
    /**
     * linkUrl and title are copied from AdInfo in initData and read later by the click listener,
     * so a click uses the values from the most recent initData call.
     */
    private String linkUrl=null;
    private String title;

    public WelcomeFragment() {
    }

    /**
     * adKey selects the entry in AdAgent.getContentMap() whose class is launched when the image is
     * clicked.
     */
    public WelcomeFragment(AdInfo adInfo, Context context, String adKey) {
        this.adInfo=adInfo;
        this.mContext=context;
        this.adKey=adKey;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceHelper.getResId(mContext, "layout", "belratix_welcomefragment_layout"), null);
        imageView= (ImageView) view.findViewById(ResourceHelper.getResId(mContext, "id", "iv_welcome_image"));
        return view;
    }

    @Override
    public void initData() {
        String url=null;
        try {
            // There are three cases: with no AdInfo, the saved address is read; with an array, its
            // first entry is taken and saved; with a null array, the saved address is read.
            if (adInfo==null){
                //在手机中取出来URL
                SharedPreferences sp = mContext.getSharedPreferences("URL1", mContext.MODE_PRIVATE);
                url=sp.getString("url", "");
            }else if (adInfo.getJsonArray()!=null){
                url=adInfo.getJsonArray().getString(0);
                //将URL保存在手机中
                SharedPreferences.Editor edit = mContext.getSharedPreferences("URL1", mContext.MODE_PRIVATE).edit();
                edit.putString("url", url);
                edit.commit();
            }else {
                //在手机中取出来URL
                SharedPreferences sp = mContext.getSharedPreferences("URL1", mContext.MODE_PRIVATE);
                url=sp.getString("url", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            SharedPreferences sp = mContext.getSharedPreferences("URL1", mContext.MODE_PRIVATE);
            url=sp.getString("url", "");
        }
        AdLog.log("请求完成了,code_type");

        Glide.with(mContext).load(url).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);

        //有广告的数据的情况下，查看广告是否允许点击
        String is_default=null;
        if (adInfo!=null){
            AdLog.log("ScreamFragment==linkUrl=="+adInfo.getLinkUrl());
            linkUrl = adInfo.getLinkUrl();
            title = adInfo.getTitle();
            is_default = adInfo.getIs_default();
        }
        AdLog.log("ScreamFragment==IS_DEFAULT=="+is_default+"   IS_CLICKABLE===="+AdAgent.IS_CLICKABLE);
        // equals returns false for a null is_default, so the global IS_CLICKABLE flag alone can
        // enable clicks. For example, with is_default null and IS_CLICKABLE true, the listener is
        // attached.
        if(adInfo!=null && (AdAgent.IS_DEFAULT.equals(is_default) || AdAgent.IS_CLICKABLE)){
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //组装点击事件
                    JSONObject reqObject = new JSONObject();
                    try {
                        reqObject.put("uuid", AdAgent.getUuid());
                        reqObject.put("ad_id", adInfo.getAd_id());
                        reqObject.put("order_id", adInfo.getOrder_id());
                        reqObject.put("code_id", AdAgent.CODE_ID);
                        reqObject.put("material_id", adInfo.getMaterial_id());
                        reqObject.put("ad_type", adInfo.getAd_type());
                        reqObject.put("is_default", adInfo.getIs_default());
                        reqObject.put("group_id", adInfo.getGroup_id());
                        reqObject.put("plan_id", adInfo.getPlan_id());
                        reqObject.put("originality_id", adInfo.getOriginality_id());
                        reqObject.put("media_id", adInfo.getMedia_id());
                        reqObject.put("platform_type", adInfo.getPlatform_type());
                        reqObject.put("timestamp", System.currentTimeMillis());
                        AdAgent.onAdClickEvent(mContext, reqObject.toString());
                        AdLog.log("ScreamFragment=onAdClickEvent==="+reqObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(mContext, AdAgent.getContentMap().get(adKey).getClass());
                    // NEW_TASK lets the activity start from mContext even when that context is not
                    // an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("linkUrl", linkUrl);
                    intent.putExtra("title", title);

                    mContext.startActivity(intent);
                }
            });
        }

    }
}
