package com.duanqu.qupai.sdk.android;

import android.content.Context;

/**
 * Stand-in for Qupai's entry point (com.duanqu.qupai), written from the app's calls: hands out the
 * one recorder service of the process (see QupaiService).
 */
public class QupaiManager {

    private static QupaiService service;

    public static synchronized QupaiService getQupaiService(Context context) {
        if (service == null) {
            service = new QupaiService();
        }
        return service;
    }
}
