package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for JPush (cn.jpush.android.api), written from the app's calls. Push is not rebuilt: no
 * message ever arrives. init and setAliasAndTags succeed: the alias and tags are kept and the
 * callback gets code 0 with them on the main thread. Debug mode logs the calls.
 */
public class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static boolean debugMode;
    private static String alias;
    private static Set<String> tags = Collections.emptySet();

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
}
