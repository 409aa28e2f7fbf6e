package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for JPush (cn.jpush.android.api), written from the app's calls. Push is not rebuilt:
 * init and setAliasAndTags succeed: the alias and tags are kept and the callback gets code 0 with
 * them on the main thread. Debug mode logs the calls. A push arrives only through
 * {@link #openNotification}, which the start calls in place of the push service.
 */
public class JPushInterface {

    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    private static final String TAG = "JPushInterface";
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static boolean debugMode;
    private static String alias;
    private static Set<String> tags = Collections.emptySet();
    private static int notificationId;

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d(TAG, "init " + context.getPackageName());
        }
    }

    public static void setAliasAndTags(Context context, final String alias, Set<String> tags, final TagAliasCallback callback) {
        JPushInterface.alias = alias;
        JPushInterface.tags = tags == null ? Collections.<String>emptySet() : new HashSet<>(tags);
        final Set<String> kept = JPushInterface.tags;
        if (debugMode) {
            Log.d(TAG, "alias=" + alias + " tags=" + kept);
        }
        if (callback != null) {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, kept);
                }
            });
        }
    }

    /**
     * What the push service does when the user taps a pushed notification: the app's receivers get
     * the opened-notification broadcast with the push's extras (a JSON object) and the notification's id.
     */
    public static void openNotification(Context context, String extras) {
        Intent intent = new Intent(ACTION_NOTIFICATION_OPENED).setPackage(context.getPackageName());
        intent.putExtra(EXTRA_EXTRA, extras);
        intent.putExtra(EXTRA_NOTIFICATION_ID, ++notificationId);
        context.sendBroadcast(intent);
    }
}
