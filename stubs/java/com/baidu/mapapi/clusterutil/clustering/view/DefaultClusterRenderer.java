package com.baidu.mapapi.clusterutil.clustering.view;

import android.content.Context;

import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the clusterutil DefaultClusterRenderer: adds one marker a cluster (every cluster,
 * one item or more) to the manager's marker collection, at the cluster's position with the icon
 * of its first item, after letting {@link #onBeforeClusterRendered} change the options; a click
 * on such a marker goes to the cluster click listener. Markers appear at once, without animation.
 */
public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {

    private final ClusterManager<T> mClusterManager;
    private final Map<Marker, Cluster<T>> mMarkerToCluster = new HashMap<>();
    private ClusterManager.OnClusterClickListener<T> mClickListener;

    public DefaultClusterRenderer(Context context, BaiduMap map, ClusterManager<T> clusterManager) {
        mClusterManager = clusterManager;
    }

    @Override
    public void onAdd() {
        mClusterManager.getMarkerCollection().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Cluster<T> cluster = mMarkerToCluster.get(marker);
                return cluster != null && mClickListener != null && mClickListener.onClusterClick(cluster);
            }
        });
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        mClusterManager.getMarkerCollection().clear();
        mMarkerToCluster.clear();
        for (Cluster<T> cluster : clusters) {
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(cluster.getPosition())
                    .icon(cluster.getItems().iterator().next().getBitmapDescriptor());
            onBeforeClusterRendered(cluster, markerOptions);
            Marker marker = mClusterManager.getMarkerCollection().addMarker(markerOptions);
            mMarkerToCluster.put(marker, cluster);
        }
    }

    @Override
    public void setOnClusterClickListener(ClusterManager.OnClusterClickListener<T> listener) {
        mClickListener = listener;
    }

    /**
     * Called before a cluster's marker is added; subclasses set its icon here. The options come
     * with the first item's icon, which the base keeps.
     */
    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
    }
}
