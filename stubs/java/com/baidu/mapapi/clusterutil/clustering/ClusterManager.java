package com.baidu.mapapi.clusterutil.clustering;

import android.content.Context;
import android.graphics.Point;

import com.baidu.mapapi.clusterutil.MarkerManager;
import com.baidu.mapapi.clusterutil.clustering.view.ClusterRenderer;
import com.baidu.mapapi.clusterutil.clustering.view.DefaultClusterRenderer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the clusterutil ClusterManager: keeps the items, groups them by distance on the
 * screen at the map's current status (an item joins the group of an earlier item within
 * {@value #CLUSTER_DISTANCE_DP} dp), and hands the groups to its renderer. It reclusters when a
 * map status change finishes at a new zoom (the first finish included), and on cluster(). As
 * the map's status and marker click listener it passes marker clicks to its MarkerManager.
 * Clustering runs on the calling thread.
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener {

    private static final int CLUSTER_DISTANCE_DP = 50;

    private final Context mContext;
    private final BaiduMap mMap;
    private final MarkerManager mMarkerManager;
    private final MarkerManager.Collection mMarkers;
    private final List<T> mItems = new ArrayList<>();
    protected ClusterRenderer<T> mRenderer;
    private MapStatus mPreviousStatus;

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public ClusterManager(Context context, BaiduMap map) {
        this(context, map, new MarkerManager(map));
    }

    public ClusterManager(Context context, BaiduMap map, MarkerManager markerManager) {
        mContext = context;
        mMap = map;
        mMarkerManager = markerManager;
        mMarkers = markerManager.newCollection();
        mRenderer = new DefaultClusterRenderer<T>(context, map, this);
        mRenderer.onAdd();
    }

    /** The markers the renderer shows the clusters with. */
    public MarkerManager.Collection getMarkerCollection() {
        return mMarkers;
    }

    public void addItems(Collection<T> items) {
        mItems.addAll(items);
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        mRenderer.setOnClusterClickListener(listener);
    }

    /** Groups the items at the map's current status and shows the groups. */
    public void cluster() {
        Projection projection = mMap.getProjection();
        float distance = CLUSTER_DISTANCE_DP * mContext.getResources().getDisplayMetrics().density;
        Set<Cluster<T>> clusters = new LinkedHashSet<>();
        List<T> left = new ArrayList<>(mItems);
        while (!left.isEmpty()) {
            T first = left.remove(0);
            Point firstPoint = projection.toScreenLocation(first.getPosition());
            ItemCluster<T> cluster = new ItemCluster<>();
            cluster.items.add(first);
            for (Iterator<T> it = left.iterator(); it.hasNext(); ) {
                T item = it.next();
                Point point = projection.toScreenLocation(item.getPosition());
                if (Math.hypot(point.x - firstPoint.x, point.y - firstPoint.y) <= distance) {
                    cluster.items.add(item);
                    it.remove();
                }
            }
            clusters.add(cluster);
        }
        mRenderer.onClustersChanged(clusters);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status, int reason) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        if (mPreviousStatus == null || mPreviousStatus.zoom != status.zoom) {
            mPreviousStatus = status;
            cluster();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return mMarkerManager.onMarkerClick(marker);
    }

    private static class ItemCluster<T extends ClusterItem> implements Cluster<T> {
        final List<T> items = new ArrayList<>();

        @Override
        public LatLng getPosition() {
            double latitude = 0;
            double longitude = 0;
            for (T item : items) {
                latitude += item.getPosition().latitude;
                longitude += item.getPosition().longitude;
            }
            return new LatLng(latitude / items.size(), longitude / items.size());
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }
    }
}
