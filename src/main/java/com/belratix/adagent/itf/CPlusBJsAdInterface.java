/*
 * Turns on JavaScript for the given WebView and exposes an object named "_ADCPLUSB". Page scripts
 * can use it to ask whether they run inside an app, fetch ad card info and open an ad. openAd
 * parses the page's ad JSON and reports a click through AdAgent.onAdClickEvent. It then posts to
 * the WebView an intent that opens the given activity's class with the link, the title and the
 * decoded image address. All setup happens in the constructor, ending with a chrome client that
 * forwards its callbacks to a plain WebChromeClient.
 */
package com.belratix.adagent.itf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.belratix.adagent.AdAgent;
import com.belratix.adagent.activitys.ContentAdActivity;
import com.belratix.adagent.util.AdLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class CPlusBJsAdInterface {
		
	@SuppressLint("SetJavaScriptEnabled")
	public CPlusBJsAdInterface(final Context context, final WebView webView, final ContentAdActivity activity){

		//初始化webview组件属性
		webView.getSettings().setJavaScriptEnabled(true);
			
		// 映射Js调用的敏感接口到本地
		final Object  jsInterface = new Object(){

			/**
			 * ADCPLUSB接口
			 * @return isInApp  应用内:yes  应用外:no
			 */
			@JavascriptInterface
			public String isInApp(){
				// Returns "no" to every page, whatever app hosts the WebView.
				return "no";
			}

			/**
			 * ADCPLUSB接口
			 * @return 广告卡片信息
			 */
			@JavascriptInterface
			public String _getAdInfo(){
				AdLog.log("_getAdInfo===="+AdAgent.getUuid());

				// Every page receives the agent uuid together with the same fixed width and
				// height.
				JSONObject json = new JSONObject();
				try {
					json.put("uuid", AdAgent.getUuid());
					json.put("width", 286);
					json.put("height", 690);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				return json.toString();
			}

			/**
			 * ADCPLUSB接口
			 * 点击交互当前活动页面跳转到点击内容页
			 * @param adJson
			 */
			@JavascriptInterface
			public void openAd(final String adJson){
				AdLog.log("a=========="+adJson);
				try {
					JSONObject resJson =new JSONObject(adJson);
					final JSONObject reqJson = new JSONObject();
					// A missing key here stops the click report but not the navigation. The page
					// supplies code_id itself, unlike WelcomeFragment, which uses AdAgent.CODE_ID.
					try{
						reqJson.put("uuid", AdAgent.getUuid());
						reqJson.put("ad_id", resJson.getString("ad_id"));
						reqJson.put("order_id", resJson.getString("order_id"));
						reqJson.put("code_id", resJson.getString("code_id"));
						reqJson.put("material_id", resJson.getString("material_id"));
						reqJson.put("ad_type", resJson.getString("ad_type"));
						reqJson.put("is_default", resJson.getString("is_default"));
						reqJson.put("group_id", resJson.getString("group_id"));
						reqJson.put("plan_id", resJson.getString("plan_id"));
						reqJson.put("originality_id", resJson.getString("originality_id"));
						reqJson.put("media_id", resJson.getString("media_id"));
						reqJson.put("platform_type", resJson.getString("platform_type"));
						reqJson.put("timestamp", System.currentTimeMillis());

						AdAgent.onAdClickEvent(context, reqJson.toString());
						AdLog.log("openAd====reqJson=="+reqJson.toString());
					}catch(JSONException e){
						e.printStackTrace();
					}
					// The payload is parsed again to read url, title and imageUrl; getString
					// throws when any of them is missing, and that skips the navigation.
					JSONObject ret = new JSONObject(adJson);

					if(ret!=null) {
						final String url = ret.getString("url");
						final String title = ret.getString("title");
						String imageUrl = ret.getString("imageUrl");
						AdLog.log("imageUrl===============" + ret.getString("imageUrl"));
						String decodeUrl = null;
						try {
							// URLDecoder turns %XX escapes and '+' into characters, so "a%2Fb+c"
							// becomes "a/b c". If decoding fails, decodeUrl stays null and null is
							// passed as imageUrl.
							decodeUrl = URLDecoder.decode(imageUrl, "UTF-8");
							AdLog.log("imageUrl===============解码后=====" + URLDecoder.decode(imageUrl, "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						AdLog.log("decodeUrl===============" + decodeUrl);
						final String finalImageUrl = decodeUrl;

						webView.post(new Runnable(){
							@Override
							public void run() {
								AdLog.log("openAd  url===========" + url);
								Intent intent = new Intent();
								// The target class is taken from the activity passed in, so the
								// same activity type opens again with the new link, started
								// through the application context.
								intent.setClass(context.getApplicationContext(), activity.getClass());
								intent.putExtra("linkUrl", url);
								intent.putExtra("title", title);
								intent.putExtra("imageUrl", finalImageUrl);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.getApplicationContext().startActivity(intent);
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// Pages call these methods as window._ADCPLUSB.name(...); from API 17 on, only methods
		// marked @JavascriptInterface are reachable.
		webView.addJavascriptInterface(jsInterface, "_ADCPLUSB");
		
		// With null, the wrapper delegates to a default WebChromeClient, so each forwarded
		// callback keeps the platform's default behaviour.
		webView.setWebChromeClient(new ChromeClientWrapper(null));
	}
	
	/**
	 * Each override only forwards to delegate; callbacks that are not overridden fall through to
	 * WebChromeClient's own defaults.
	 */
	final class ChromeClientWrapper extends WebChromeClient{
        WebChromeClient delegate = null;
     
        public ChromeClientWrapper(WebChromeClient client){
            if (null == client) {
                delegate = new WebChromeClient();
            } else {
                delegate = client;
            }
        }

        @Override  
        public void onReceivedIcon(WebView view, Bitmap icon) {
        	delegate.onReceivedIcon(view, icon);
        }  
        
        @Override  
		public void onReceivedTitle(WebView view, String title){
			delegate.onReceivedTitle(view, title);
		}  
		
		//当页面请求关闭所属窗口时执行，例如，内容页被页面中的脚本关闭。
		@Override
		public void onCloseWindow(WebView window){
			delegate.onCloseWindow(window);
		}
		
        @Override  
        public boolean onJsConfirm (WebView view, String url, String message, JsResult result)  
        {       	
        	return delegate.onJsConfirm(view, url, message, result);
        } 
        
		@Override
		public boolean onJsAlert(WebView view, String url, String message,JsResult result){
			return delegate.onJsAlert(view, url, message, result);
		}

        @Override
        public boolean onJsBeforeUnload (WebView view, String url, String message, JsResult result){
            return delegate.onJsBeforeUnload(view, url, message, result);
        }   

        
        @Override
        public void onReceivedTouchIconUrl (WebView view, String url, boolean precomposed){   	
        	delegate.onReceivedTouchIconUrl(view, url, precomposed);
        }
       
        
        @Override
        public boolean onCreateWindow (WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg){
            return delegate.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onRequestFocus (WebView view){        	
        	delegate.onRequestFocus(view);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt(){
        	delegate.onGeolocationPermissionsHidePrompt();
        }
       
        @Override
        public void onProgressChanged (WebView view, int newProgress){
        	delegate.onProgressChanged(view, newProgress);
        }
     
        @Override
        public void onHideCustomView(){
        	delegate.onHideCustomView();
        }
    }
}
