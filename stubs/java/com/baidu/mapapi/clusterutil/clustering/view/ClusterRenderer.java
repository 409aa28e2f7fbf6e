package com.baidu.mapapi.clusterutil.clustering.view;

import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;

import java.util.Set;

/**
 * Stand-in for the clusterutil ClusterRenderer: shows the clusters a ClusterManager computes as
 * markers and reports clicks on them.
 */
public interface ClusterRenderer<T extends ClusterItem> {

    /** Called when the renderer becomes the manager's renderer: it starts taking marker clicks. */
    void onAdd();

    /** Replaces the markers shown with one marker a cluster. */
    void onClustersChanged(Set<? extends Cluster<T>> clusters);

    void setOnClusterClickListener(ClusterManager.OnClusterClickListener<T> listener);
}
