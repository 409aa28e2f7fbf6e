/*
 * Shows one image in a fragment whose layout and image view are looked up by name through
 * ResourceHelper. The image address is the first entry of the JSON array given to the constructor.
 * That address is saved in the "URL2" preferences, so a later instance built without an array
 * loads the last saved image. onCreateView must run before initData, because initData loads the
 * image into the view that onCreateView finds.
 */
package com.belratix.adagent.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belratix.adagent.util.AdLog;
import com.belratix.adagent.util.ResourceHelper;

import org.json.JSONArray;
import org.json.JSONException;

public class ContentFragment extends AdFragment {
    private ImageView imageView;
    private JSONArray urlArray;

    public ContentFragment() {
    }

    /**
     * A non-null array here makes initData take its first entry and overwrite the saved address.
     */
    public ContentFragment(JSONArray urlArray) {
        this.urlArray=urlArray;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Resource ids are resolved at runtime by type and name, so the host package must contain
        // a layout and a view with exactly these names.
        View view = inflater.inflate(ResourceHelper.getResId(mContext, "layout", "belratix_contentfragment_layout"), null);
        imageView= (ImageView) view.findViewById(ResourceHelper.getResId(mContext, "id", "iv_welcome_image"));
        return view;
    }

    @Override
    public void initData() {
        String urlJson=null;
        try {
            // With no array, the saved address is read instead; if nothing was ever saved, the
            // empty default goes to Glide.
            if (urlArray!=null){
                urlJson=urlArray.getString(0);
                //将URL保存在手机中
                SharedPreferences.Editor edit = mContext.getSharedPreferences("URL2", mContext.MODE_PRIVATE).edit();
                edit.putString("url", urlJson);
                edit.commit();
            }else {
                //在手机中取出来URL
                SharedPreferences sp = mContext.getSharedPreferences("URL2", mContext.MODE_PRIVATE);
                urlJson=sp.getString("url", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            SharedPreferences sp = mContext.getSharedPreferences("URL2", mContext.MODE_PRIVATE);
            urlJson=sp.getString("url", "");
        }
        AdLog.log("请求完成了,code_type");
        // skipMemoryCache(false) keeps the memory cache on, and SOURCE keeps the downloaded
        // original on disk for later loads.
        Glide.with(mContext).load(urlJson).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }
}
