package com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.Collection;

/**
 * Stand-in for the clusterutil Cluster: items that are close together on the map at the current
 * zoom, shown as one marker at their mean position.
 */
public interface Cluster<T extends ClusterItem> {

    LatLng getPosition();

    Collection<T> getItems();
}
