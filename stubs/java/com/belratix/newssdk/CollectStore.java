package com.belratix.newssdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.belratix.newssdk.itf.AppUserItf;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the news SDK's favourites: the articles each reader (the logged-in user of the app's
 * AppUserItf) kept on the article page, newest first, in the SDK's own preferences file
 * "newssdk_collect" under the reader's uid, each as a channel list row {"id","title","source","url",
 * "time","image"}. The article page keeps and drops them; the favourites list (NewsAgent.createCollectFragment)
 * shows them.
 */
public class CollectStore {
    private static final String PREFS = "newssdk_collect";

    /** The reader's uid, or null when the app has no logged-in reader. */
    public static String reader() {
        AppUserItf user = NewsAgent.getUserImp();
        return user != null && user.isLogin() ? user.getUserinfo().getUid() : null;
    }

    /** The reader's kept articles (none without a reader). */
    public static JSONArray kept(Context context) {
        String uid = reader();
        try {
            return new JSONArray(uid == null ? "[]" : prefs(context).getString(uid, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public static boolean isKept(Context context, String id) {
        return indexOf(kept(context), id) >= 0;
    }

    /** Drops the article when the reader keeps it, else keeps it first; true when it is kept now. */
    public static boolean toggle(Context context, JSONObject article) {
        JSONArray kept = kept(context);
        int index = indexOf(kept, article.optString("id"));
        JSONArray changed = new JSONArray();
        if (index < 0) {
            changed.put(article);
        }
        for (int i = 0; i < kept.length(); i++) {
            if (i != index) {
                changed.put(kept.opt(i));
            }
        }
        prefs(context).edit().putString(reader(), changed.toString()).apply();
        return index < 0;
    }

    private static int indexOf(JSONArray kept, String id) {
        for (int i = 0; i < kept.length(); i++) {
            if (id.equals(kept.optJSONObject(i).optString("id"))) {
                return i;
            }
        }
        return -1;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
