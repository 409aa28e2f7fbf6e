package com.belratix.newssdk.sharesdk;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the news SDK's share handler. The article page (ShareContentViewActivity) calls
 * showShare with the article as JSON (keys title, url, fmedia, item_id, time, _IMAGES). This base
 * shares the title and url as text through the system share sheet; the app registers a subclass with
 * its own share board (NewsAgent.setShowShare).
 */
public class NewsSDKShare {

    public void showShare(String reqContentJson, Context context) {
        String text;
        try {
            JSONObject content = new JSONObject(reqContentJson);
            text = content.optString("title") + " " + content.optString("url");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, null));
    }
}
