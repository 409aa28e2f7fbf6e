package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for Baidu's SDKInitializer: keeps the application context, which the stand-in map
 * classes use to load resources (BitmapDescriptorFactory.fromResource). No key check, no
 * network, no native library.
 */
public class SDKInitializer {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The context given to initialize; the map stand-ins need it before they load resources. */
    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("SDKInitializer.initialize(Context) was not called");
        }
        return sContext;
    }
}
