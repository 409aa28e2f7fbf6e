package com.belratix.newssdk;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.belratix.newssdk.fragment.RecomFragment;
import com.belratix.newssdk.itf.AppUserItf;
import com.belratix.newssdk.sharesdk.NewsSDKShare;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the news SDK's NewsAgent: what the app registers with the SDK. It keeps the app's
 * user provider (SetUserImpForSDK; logOutComment forgets it), the article detail activities and
 * share handlers under the names the app gives them, and the channel fragments (RecomFragment) by
 * channel name. A channel fragment, and the favourites fragment it makes on request, opens the detail
 * activity registered under its detail name.
 */
public class NewsAgent {
    private static AppUserItf userImp;
    private static final Map<String, Class<? extends Activity>> contentViewActivities = new HashMap<>();
    private static final Map<String, NewsSDKShare> shares = new HashMap<>();
    private static final Map<String, Fragment> recomFragments = new HashMap<>();

    /**
     * @param loginActivity where the SDK sends a reader who must log in to comment; this stand-in has
     *                      no SDK comments, so it is not kept
     */
    public static void SetUserImpForSDK(AppUserItf userImp, Class<?> loginActivity) {
        NewsAgent.userImp = userImp;
    }

    public static AppUserItf getUserImp() {
        return userImp;
    }

    /** The user logged out: the SDK no longer knows a reader. */
    public static void logOutComment() {
        userImp = null;
    }

    /** Registers the class of the given (never started) activity as the detail page called name. */
    public static void setContentViewActivity(Activity activity, String name) {
        contentViewActivities.put(name, activity.getClass());
    }

    public static Class<? extends Activity> getContentViewActivity(String name) {
        return contentViewActivities.get(name);
    }

    public static void setShowShare(NewsSDKShare share, String name) {
        shares.put(name, share);
    }

    public static NewsSDKShare getShowShare(String name) {
        return shares.get(name);
    }

    /**
     * Creates the fragment of a channel, which opens its articles in the detail page called
     * detailName.
     *
     * @param spotId the news service's placement id of the channel; not used by this stand-in
     */
    public static void createDefaultRecomFragment(String channel, String spotId, String detailName) {
        recomFragments.put(channel, RecomFragment.newInstance(channel, detailName));
    }

    public static Fragment getDefaultRecomFragment(String channel) {
        return recomFragments.get(channel);
    }

    /** Creates the fragment of the reader's favourites, which opens them in the detail page called detailName. */
    public static Fragment createCollectFragment(String detailName) {
        return RecomFragment.newInstance(null, detailName);
    }
}
