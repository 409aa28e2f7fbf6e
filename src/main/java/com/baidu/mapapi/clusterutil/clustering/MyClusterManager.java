/*
 * Cluster manager variant whose three-argument constructor installs MyClusterRenderer and starts
 * it with onAdd; the two-argument constructor keeps the renderer ClusterManager sets up.
 */
package com.baidu.mapapi.clusterutil.clustering;

import android.content.Context;

import com.baidu.mapapi.clusterutil.MarkerManager;
import com.baidu.mapapi.clusterutil.clustering.view.MyClusterRenderer;
import com.baidu.mapapi.map.BaiduMap;

public class MyClusterManager extends ClusterManager {

    public MyClusterManager(Context context, BaiduMap map) {
        super(context, map);
    }

    public MyClusterManager(Context context, BaiduMap map, MarkerManager markerManager) {
        super(context, map, markerManager);
        mRenderer = new MyClusterRenderer(context,map,this);
        mRenderer.onAdd();
    }
}
