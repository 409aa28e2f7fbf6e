/*
 * Draws each map cluster as one composite avatar icon: up to four item bitmaps are placed into an
 * inflated group layout with the item count beside them, and the layout is turned into a
 * BitmapDescriptor used as the cluster marker's icon. Each descriptor made is also kept in a
 * static list shared by all renderer instances, and clearList recycles and drops all of them at
 * once.
 */
package com.baidu.mapapi.clusterutil.clustering.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.cyvonia.elove.R;
import com.cyvonia.elove.activity.NearbyMapActivity;
import com.cyvonia.elove.util.CommonUtil;
import com.cyvonia.elove.util.MyLayoutManager;
import com.cyvonia.elove.util.SupportMultiScreenUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class MyClusterRenderer extends DefaultClusterRenderer<NearbyMapActivity.MyItem> {
    /**
     * Grows by one descriptor per cluster whose icon was built and is emptied only by clearList;
     * being static, it spans every renderer instance.
     */
    protected static List<BitmapDescriptor> mAList = new ArrayList<>();
    protected Context context;

    public MyClusterRenderer(Context context, BaiduMap map, ClusterManager clusterManager) {
        super(context, map, clusterManager);
        this.context = context;
    }

    /**
     * Fills markerOptions.icon before the cluster marker is added. Items are taken in the order
     * cluster.getItems() iterates them, so that order decides which avatars appear. If any bitmap
     * needed for the chosen case is null, the method returns before building an icon and leaves
     * markerOptions as it was passed in.
     */
    @Override
    protected void onBeforeClusterRendered(Cluster<NearbyMapActivity.MyItem> cluster, MarkerOptions markerOptions) {
        Collection<NearbyMapActivity.MyItem> mList = cluster.getItems();
        Iterator<NearbyMapActivity.MyItem> it = mList.iterator();
        int size = mList.size();//获取聚合的marker数
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_locate_avatar_group, null);
        // Scaling runs on the whole inflated tree first, so the explicit per-view sizes set below
        // are applied after it.
        SupportMultiScreenUtil.scale(layout);
        CircleImageView iv_first = (CircleImageView) layout.findViewById(R.id.iv_first);
        CircleImageView iv_second = (CircleImageView) layout.findViewById(R.id.iv_second);
        CircleImageView iv_third = (CircleImageView) layout.findViewById(R.id.iv_third);
        CircleImageView iv_fourth = (CircleImageView) layout.findViewById(R.id.iv_fourth);
        TextView tv_number = (TextView) layout.findViewById(R.id.tv_number);
        // The badge stays at most two characters: 12 items shows "9+", 9 items shows "9".
        if (size > 9) {
            tv_number.setText("9+");
        } else {
            tv_number.setText(size + "");
        }
        // One item uses only iv_first, sized 25 dp square.
        if (size == 1) {
            Bitmap bitmap1 = it.next().getBitmap();
            if (bitmap1 == null) {
                return;
            }
            iv_first.setVisibility(View.VISIBLE);
            iv_second.setVisibility(View.GONE);
            iv_third.setVisibility(View.GONE);
            iv_fourth.setVisibility(View.GONE);

            MyLayoutManager.setImageLayout(iv_first, 1, CommonUtil.dip2px(context, 25), CommonUtil.dip2px(context, 25));
            iv_first.setImageBitmap(bitmap1);

        } else if(size == 2) {
            // Two items fill iv_first and iv_second at 12 dp each.
            Bitmap bitmap1 = it.next().getBitmap();
            Bitmap bitmap2 = it.next().getBitmap();

            if (bitmap1 == null || bitmap2 == null) {
                return;
            }

            iv_first.setVisibility(View.VISIBLE);
            iv_second.setVisibility(View.VISIBLE);
            iv_third.setVisibility(View.GONE);
            iv_fourth.setVisibility(View.GONE);

            int with =  CommonUtil.dip2px(context, 12);
            MyLayoutManager.setImageLayout(iv_first, 1, with, with);
            MyLayoutManager.setImageLayout(iv_second, 1, with, with);

            iv_first.setImageBitmap(bitmap1);
            iv_second.setImageBitmap(bitmap2);
        }else if(size == 3) {
            Bitmap bitmap1 = it.next().getBitmap();
            Bitmap bitmap2 = it.next().getBitmap();
            Bitmap bitmap3 = it.next().getBitmap();
            if (bitmap1 == null || bitmap2 == null|| bitmap3 == null) {
                return;
            }
            // Three items leave iv_first hidden and use the other three slots at 11 dp: item 1
            // goes to iv_second, item 2 to iv_third and item 3 to iv_fourth.
            iv_first.setVisibility(View.GONE);
            iv_second.setVisibility(View.VISIBLE);
            iv_third.setVisibility(View.VISIBLE);
            iv_fourth.setVisibility(View.VISIBLE);

            int with =  CommonUtil.dip2px(context, 11);
            MyLayoutManager.setImageLayout(iv_third, 1, with, with);
            MyLayoutManager.setImageLayout(iv_second, 1, with, with);
            MyLayoutManager.setImageLayout(iv_fourth, 1, with, with);

            iv_second.setImageBitmap(bitmap1);
            iv_third.setImageBitmap(bitmap2);
            iv_fourth.setImageBitmap(bitmap3);
        }else if(size > 3){
            // Four or more items read only the first four, all at 10 dp, so a cluster of 20 still
            // shows four avatars and "9+".
            Bitmap bitmap1 = it.next().getBitmap();
            Bitmap bitmap2 = it.next().getBitmap();
            Bitmap bitmap3 = it.next().getBitmap();
            Bitmap bitmap4 = it.next().getBitmap();

            if (bitmap1 == null || bitmap2 == null|| bitmap3 == null || bitmap4 == null) {
                return;
            }
            iv_first.setVisibility(View.VISIBLE);
            iv_second.setVisibility(View.VISIBLE);
            iv_third.setVisibility(View.VISIBLE);
            iv_fourth.setVisibility(View.VISIBLE);

            int with =  CommonUtil.dip2px(context, 10);
            MyLayoutManager.setImageLayout(iv_first, 1, with, with);
            MyLayoutManager.setImageLayout(iv_second, 1, with, with);
            MyLayoutManager.setImageLayout(iv_third, 1, with, with);
            MyLayoutManager.setImageLayout(iv_fourth, 1, with, with);

            iv_first.setImageBitmap(bitmap1);
            iv_second.setImageBitmap(bitmap2);
            iv_third.setImageBitmap(bitmap3);
            iv_fourth.setImageBitmap(bitmap4);
        }
        // Also reached for a size of 0, which matches no branch; the layout then renders with its
        // default visibilities and the text "0". The descriptor is recorded in mAList before use
        // so clearList can recycle it later.
        BitmapDescriptor mBitmap = BitmapDescriptorFactory.fromView(layout);
        if (mBitmap != null) {
            mAList.add(mBitmap);
            markerOptions.icon(mBitmap);
        }
    }
    //内存管理
    public static void clearList() {
        // Recycles every descriptor made by any renderer since the last call, then empties the
        // list so none is recycled twice.
        for (int i = 0; i < mAList.size(); i++) {
            mAList.get(i).recycle();
        }
        mAList.clear();
    }
}
