package com.baidu.location;

/**
 * Stand-in for Baidu's BDLocationListener: receives the fixes a {@link LocationClient} reports,
 * on the main thread.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
