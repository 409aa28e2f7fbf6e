/*
 * Feeds a list with ad rows built from the single "adinfo" record held by AdAgent. getCount
 * returns the length of that record's JSON array, but getView ignores the position, so every row
 * shows the same record. The "tag" value in shared preferences picks the layout: one large image,
 * or three images. A click reports a JSON click event through AdAgent.onAdClickEvent and then
 * starts the registered content activity. The linkUrl and title captured in getView are what
 * OpenContentActivity passes on.
 */
package com.belratix.adagent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belratix.adagent.AdAgent;
import com.belratix.adagent.config.AdConfig;
import com.belratix.adagent.util.AdLog;
import com.belratix.adagent.util.ResourceHelper;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams") public class AdListAdapter extends BaseAdapter{
	private Context context;
	private SharedPreferences prefs;
	/**
	 * linkUrl and title are overwritten by each getView call and read later when a click opens the
	 * content activity. Because every row reads the same record, all rows write the same values.
	 */
	private String linkUrl;
	private String title;
	private LayoutInflater inflater;
	public AdListAdapter(Context context) {
		this.context = context;
		// The "tag" key of this private preferences file decides the row layout in getView.
		prefs = context.getSharedPreferences("TAG", Context.MODE_PRIVATE);
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// The row count is the length of the adinfo JSON array, so an empty array gives an empty
		// list. No rows are counted unless AdConfig.state is IS_OPEN or IS_DEFAULT.
		if (!AdAgent.IS_OPEN.equals(AdConfig.state) && !AdAgent.IS_DEFAULT.equals(AdConfig.state)) {
			return 0;
		}
		return AdAgent.getAdInfo("adinfo").getJsonArray().length();
	}
	@Override
	public Object getItem(int position) {
		// Returns the array entry at position as a string; when getString throws, for example for
		// an index past the end, the caught exception leaves the empty string as the result.
		String item = "";
		try {
			item = AdAgent.getAdInfo("adinfo").getJsonArray().getString(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			AdLog.log("mmAdInfo===" + AdAgent.getAdInfo("adinfo"));
			String tag;
			//是否是默认
			final String is_default = AdAgent.getAdInfo("adinfo").getIs_default();
			AdLog.log("ListViewAdapter...getView...请求的is_default==" + AdConfig.state);
			// Same state check as getCount. When it fails the count is 0, so the null-returning
			// branch below is reached only if the state changes between the two calls.
			if (AdAgent.IS_OPEN.equals(AdConfig.state)||AdAgent.IS_DEFAULT.equals(AdConfig.state)) {
			tag = prefs.getString("tag", "");
			// Only an exact match with typeLargeImage selects the single-image layout; any other
			// tag, including the empty default, uses the three-image layout.
			if (AdConfig.typeLargeImage.equals(tag)) {
				if (null == convertView) {
						
						convertView = View.inflate(context, ResourceHelper.getResourceId(context,"layout","belratix_list_adapter"), null);
				}
				ImageView itemView = (ImageView) convertView.findViewById(ResourceHelper.getResourceId(context,"id","iv_image"));
				TextView tv_title = (TextView)convertView.findViewById(ResourceHelper.getResourceId(context,"id","tv_title"));
				TextView tv_media = (TextView)convertView.findViewById(ResourceHelper.getResourceId(context,"id","tv_media"));
				AdLog.log("datitle===" + AdAgent.getAdInfo("adinfo").getTitle());
				AdLog.log("tv_title===" + tv_title);
				tv_title.setText(AdAgent.getAdInfo("adinfo").getTitle());
				tv_media.setText(AdAgent.getAdInfo("adinfo").getOwner());
				
				linkUrl = AdAgent.getAdInfo("adinfo").getLinkUrl();
				title = AdAgent.getAdInfo("adinfo").getTitle();
				Glide.with(context).load(AdAgent.getAdInfo("adinfo").getDa()).into(itemView);
				AdLog.log("ListViewAdapter===IS_DEFAULT==" + is_default + "   IS_CLICKABLE====" + AdAgent.IS_CLICKABLE);
				// The click listener is attached only when the record is a default ad or
				// AdAgent.IS_CLICKABLE is true; otherwise the image gets no listener here.
				if (AdAgent.IS_DEFAULT.equals(is_default) || AdAgent.IS_CLICKABLE ) {
					
					itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							OpenContentActivity();
						}
					});
				}
				
			}else {
				if (null == convertView) {
				
					convertView = View.inflate(context, ResourceHelper.getResourceId(context,"layout","belratix_list_adapter_many"), null);
				}
				
				ImageView itemView_first = (ImageView)convertView.findViewById(ResourceHelper.getResourceId(context,"id","iv_image_first"));
				ImageView itemView_second = (ImageView)convertView.findViewById(ResourceHelper.getResourceId(context,"id","iv_image_second"));
				ImageView itemView_third = (ImageView)convertView.findViewById(ResourceHelper.getResourceId(context,"id","iv_image_third"));
				TextView tv_title = (TextView)convertView.findViewById(ResourceHelper.getResourceId(context,"id","tv_title_many"));
				TextView tv_media = (TextView)convertView.findViewById(ResourceHelper.getResourceId(context,"id","tv_media_many"));
				LinearLayout ll_linear = (LinearLayout)convertView.findViewById(ResourceHelper.getResourceId(context,"id","ll_linear_image"));
				
				tv_title.setText(AdAgent.getAdInfo("adinfo").getTitle());
				tv_media.setText(AdAgent.getAdInfo("adinfo").getOwner());
				linkUrl = AdAgent.getAdInfo("adinfo").getLinkUrl();
				title = AdAgent.getAdInfo("adinfo").getTitle();
				Glide.with(context).load(AdAgent.getAdInfo("adinfo").getFirst()).into(itemView_first);
				Glide.with(context).load(AdAgent.getAdInfo("adinfo").getSecond()).into(itemView_second);
				Glide.with(context).load(AdAgent.getAdInfo("adinfo").getThird()).into(itemView_third);
				// Same condition as in the large-image branch, but the listener goes on the image
				// container rather than on a single image.
				if (AdAgent.IS_DEFAULT.equals(is_default) || AdAgent.IS_CLICKABLE ) {
				
					ll_linear.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							OpenContentActivity();
						}
					});
				}
				
			}
		
			}else {
				AdLog.log("convertView===null");
				convertView = null;
			}
		
		return convertView;
	
	}
	/**
	 * Builds the click event from the current adinfo record plus the uuid, CODE_ID and a timestamp
	 * in milliseconds since the epoch. A JSONException is only printed, and the activity is still
	 * started afterwards.
	 */
	private void OpenContentActivity(){
		JSONObject object = new JSONObject();
		try {
			AdLog.log("mmAdInfo===" + AdAgent.getAdInfo("adinfo"));
			object.put("uuid", AdAgent.getUuid());
			object.put("ad_id", AdAgent.getAdInfo("adinfo").getAd_id());
			object.put("order_id", AdAgent.getAdInfo("adinfo").getOrder_id());
			object.put("code_id", AdAgent.CODE_ID);
			object.put("material_id", AdAgent.getAdInfo("adinfo").getMaterial_id());
			object.put("ad_type", AdAgent.getAdInfo("adinfo").getAd_type());
			object.put("is_default", AdAgent.getAdInfo("adinfo").getIs_default());
	        object.put("group_id", AdAgent.getAdInfo("adinfo").getGroup_id());
	        object.put("plan_id", AdAgent.getAdInfo("adinfo").getPlan_id());
	        object.put("originality_id", AdAgent.getAdInfo("adinfo").getOriginality_id());
	        object.put("media_id", AdAgent.getAdInfo("adinfo").getMedia_id());
	        object.put("platform_type", AdAgent.getAdInfo("adinfo").getPlatform_type());
			object.put("timestamp",System.currentTimeMillis());
			AdAgent.onAdClickEvent(context, object.toString());
			AdLog.log("ListViewAdapter=onAdClickEvent===" + object.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only the class of the instance registered under getContentName("name") is used. A
		// registered subclass such as ContentFullAdActivity is therefore launched.
		Intent intent = new Intent(context, AdAgent.getContentMap().get(AdAgent.getContentName("name")).getClass());
		// Required because the adapter's context may not be an Activity, and starting an activity
		// from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Only linkUrl and title are passed, so getImageUrl in the started activity returns null.
		intent.putExtra("linkUrl", linkUrl);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}
	
}
