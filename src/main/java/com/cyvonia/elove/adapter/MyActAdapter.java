/*
 * Shows a list of activity entries in a RecyclerView. Each row gets a poster sized to the screen
 * width at a 16:9 ratio, plus a title, address, start time and status label. The adapter keeps its
 * own copy of the data, which updateListView replaces as a whole, and passes row taps to an
 * optional listener. The poster layout params are computed once in the constructor and shared by
 * every view holder the adapter creates.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.MyActModel;
import com.cyvonia.elove.util.EasyGlide;
import com.cyvonia.elove.util.SupportMultiScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class MyActAdapter extends RecyclerView.Adapter<MyActAdapter.MyViewHolder> {

    /**
     * Owned by the adapter; only updateListView changes its contents.
     */
    private List<MyActModel> actModelList;

    private Context context;

    private int resId;

    /**
     * May stay null, in which case taps are ignored.
     */
    private ItemClickListener mItemClickListener;

    /**
     * One instance is shared by all posters. It is built in the constructor, before any holder
     * exists.
     */
    private RelativeLayout.LayoutParams layoutParams;

    public void setListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }


    public MyActAdapter(Context context, int resId) {
        this.context = context;
        this.resId = resId;
        actModelList = new ArrayList<>();

        // Must run after context is set, because the screen width is read from its resources.
        layoutParams = getMyLayout();

    }


    /**
     * Copies the given items instead of keeping the caller's list, so later edits to that list
     * show only after another call. A null list fails in addAll.
     */
    public void updateListView(List<MyActModel> list) {
        this.actModelList.clear();
        this.actModelList.addAll(list);
        notifyDataSetChanged();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        View view;

        ImageView iv_poster;
        TextView tv_title;

        TextView tv_dayNum;

        TextView tv_city;
        TextView tv_time;

        public MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            iv_poster = (ImageView) itemView.findViewById(R.id.iv_poster);
            // Every poster gets the same params object. As an inner class, the holder reads this
            // field from the outer adapter.
            iv_poster.setLayoutParams(layoutParams);

            tv_title = (TextView) itemView.findViewById(R.id.tv_title);

            tv_dayNum = (TextView)itemView.findViewById(R.id.tv_dayNum);

            tv_city = (TextView) itemView.findViewById(R.id.tv_city);

            tv_time= (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving RecyclerView to add it.
        View view = LayoutInflater.from(context).inflate(resId, parent, false);
        SupportMultiScreenUtil.scale(view);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final MyActModel model = actModelList.get(position);
        // Loads the model's poster into the poster view through the shared EasyGlide instance.
        EasyGlide.getInstance().showImage(false,model.getPoster(),holder.iv_poster,-1);
        holder.tv_title.setText(model.getTitle());
        holder.tv_city.setText(model.getAddress());
        holder.tv_time.setText(model.getStart());

        // Status 2 picks the started label and status 3 the ended label. Any other value,
        // including unknown codes, shows the not-started label.
        if( 2 == model.getStatus()) {
            holder.tv_dayNum.setText("已开始");
        } else if ( 3 == model.getStatus()) {
            holder.tv_dayNum.setText("已结束");
        } else {
            holder.tv_dayNum.setText("未开始");
        }
        //set click listener
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so a listener set after binding still
                // gets taps. The model is the one captured at this bind, so a recycled row reports
                // the item it now shows.
                if(mItemClickListener!=null) {
                    mItemClickListener.onItemClick(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Same as the list size; an empty list gives 0.
        return actModelList.isEmpty() ? 0 : actModelList.size();
    }

    public interface ItemClickListener {
        void onItemClick(MyActModel model);
    }

    //获取自定义布局
    private RelativeLayout.LayoutParams getMyLayout() {

        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // Height is width times 9/16 with integer division. For example, a 1080-pixel-wide screen
        // gives 1080*9/16 = 607 pixels, with the .5 dropped.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth * 9 / 16);
        return params;
    }

}
