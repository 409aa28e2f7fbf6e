/*
 * Lists nearby users in a RecyclerView. Each row shows a round avatar, the nickname, a place, a
 * slash-joined age/height/education line and the distance. Data lives in an adapter-owned list
 * that updateListView replaces and redraws. Taps pass the item and its position to an optional
 * listener. Text is formatted through StrUtil helpers, and the education code is turned into a
 * name through CommonDataUtil.degreeMap.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.common.CommonDataUtil;
import com.cyvonia.elove.entity.NearByUserModel;
import com.cyvonia.elove.util.EasyGlide;
import com.cyvonia.elove.util.StrUtil;
import com.cyvonia.elove.util.SupportMultiScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class NearbyUserListAdapter extends RecyclerView.Adapter<NearbyUserListAdapter.MyViewHolder> {

    /**
     * Owned by the adapter; filled only by copying in updateListView.
     */
    private List<NearByUserModel.UserListBean> mList;

    private Context context;

    private int resId;

    private String flag;

    /**
     * May stay null, in which case taps are ignored.
     */
    private ItemClickListener mItemClickListener;

    public void setListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }


    public NearbyUserListAdapter(Context context, int resId,String flag) {
        this.context = context;
        this.resId = resId;
        this.flag=flag;
        mList = new ArrayList<>();
    }


    /**
     * Clears and refills the list, then notifyDataSetChanged rebinds every visible row so the
     * positions captured in click listeners stay current. A null list fails in addAll.
     */
    public void updateListView(List<NearByUserModel.UserListBean> list) {
        this.mList.clear();
        this.mList.addAll(list);
        notifyDataSetChanged();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        View view;

        ImageView headPhoto;
        TextView nikeName;
        TextView age_height_degree ;
        TextView album_num;
        TextView txt_address;



        public MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            headPhoto = (ImageView) itemView.findViewById(R.id.img_avatar);
            nikeName = (TextView) itemView.findViewById(R.id.txt_nickname);
            album_num = (TextView) itemView.findViewById(R.id.album_num);
            age_height_degree = (TextView)itemView.findViewById(R.id.age_height_degree);
            txt_address = (TextView) itemView.findViewById(R.id.txt_address);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout comes from the resource id given to the constructor. Inflating against
        // parent without attaching lets RecyclerView add the row itself.
        View view = LayoutInflater.from(context).inflate(resId, parent, false);
        SupportMultiScreenUtil.scale(view);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder,  final int position) {
        final NearByUserModel.UserListBean model = mList.get(position);
        // The avatar is loaded into the image view through the shared EasyGlide instance in its
        // circle form.
        EasyGlide.getInstance().showImageCircle(model.getAvatar(),holder.headPhoto);
        holder.nikeName.setText(model.getNickname());
         // The place text passes through StrUtil.returnStr before display.
         String local = StrUtil.returnStr(model.getLocalPlace());
        holder.txt_address.setText(local);
        // Joins three parts with a slash: the age with its unit, the height with cm, and the
        // education name looked up in degreeMap by the model's degree code.
        holder.age_height_degree.setText(StrUtil.returnLinkStr("/", StrUtil.returnEmptyOrUnit(model.getAge(), "岁"),
                StrUtil.returnEmptyOrUnit(model.getHeight(), "cm"),
                StrUtil.returnStr(CommonDataUtil.degreeMap.get(model.getDegree()), "学历")));
        // The view named album_num shows the distance value here.
        StrUtil.setContentUn(holder.album_num,model.getDistance());
        // Replaced on each bind so a recycled row reports the item and position it now holds.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mItemClickListener!=null) {
                    // position is the one captured at bind time. It matches the list as long as
                    // every data change goes through updateListView.
                    mItemClickListener.onItemClick(model,position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // Equals the list size.
        return mList.isEmpty() ? 0 : mList.size();
    }

    public interface ItemClickListener {
        void onItemClick(NearByUserModel.UserListBean model, int position);
    }

}
