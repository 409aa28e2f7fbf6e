package com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the clusterutil ClusterItem: a thing on the map that the ClusterManager groups.
 * Its icon is the default icon of a cluster that it starts.
 */
public interface ClusterItem {

    LatLng getPosition();

    BitmapDescriptor getBitmapDescriptor();
}
