/*
 * Holds ad settings for the whole process in static fields: the ad type labels, the open state,
 * the current AdInfo and the click endpoints. getInstance creates one shared instance on first use
 * and afterwards only replaces its context. setState and setAdInfo write static fields through
 * that instance, so every caller sees the same values.
 */
package com.belratix.adagent.config;

import android.content.Context;

import com.belratix.adagent.bean.AdInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdConfig {
	private static AdConfig instance;
	public static String typeSplash = "开屏";
	public static String typeLargeImage = "大图";
	public static String typeFeed = "信息流";
	public static String typeDetail = "详情";
	/**
	 * AdListAdapter compares this value with AdAgent.IS_OPEN and AdAgent.IS_DEFAULT, so rows
	 * appear only after it is set to one of those.
	 */
	public static String state = "N";
	private static AdInfo adInfo;
	private static Map<String,List<AdInfo>> adCache = new ConcurrentHashMap<String,List<AdInfo>>();

	private Context context;
	public static String clickUrl   = "http://clicks.example/promotion/clk";
	public static String clickUrlFallback   = "http://203.0.113.10:3000/promotion/clk";
	
	public void setState(String state) {
		// Assigns the static field, so the change is visible through AdConfig.state everywhere,
		// not just on this instance.
		this.state = state;
	}
	public AdInfo getAdInfo() {
		return adInfo;
	}
	
	public void setAdInfo(AdInfo adInfo) {
		this.adInfo = adInfo;
	}
	
	/**
	 * After the first call, each call replaces the stored context with the one given, so the
	 * shared instance holds the context that was passed last.
	 */
	public static AdConfig getInstance( Context context)
	{
		if ( instance == null)
		{
			instance = AdConfig.createInstance( context);
		}
		else
		{
			instance.setContext( context);
		}
		
		return instance;
	}
	
	/**
	 * Unlike getInstance, this returns an existing instance without updating its context.
	 */
	public static AdConfig createInstance( Context context)
	{
		if ( instance == null)
		{
			instance = new AdConfig( context);
		}
		
		return instance;
	}
	
	/**
	 * A direct construction creates a separate object and does not register it as the shared
	 * instance.
	 */
	public AdConfig( Context context)
	{
		setContext( context);
	}
	
	protected void setContext( Context context)
	{
		this.context = context;
	}
}
