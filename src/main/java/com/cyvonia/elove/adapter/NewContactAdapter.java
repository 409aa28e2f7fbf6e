/*
 * Shows contacts in a RecyclerView, with a round avatar, nickname and declaration text on each
 * row, and always inflates item_contact_child. The caller's list is held by reference, so the
 * caller changes it and must notify the adapter itself. Taps on the avatar and taps elsewhere on
 * the row go to separate methods of one optional listener.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.ContactPersonModel;
import com.cyvonia.elove.util.EasyGlide;
import com.cyvonia.elove.util.SupportMultiScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class NewContactAdapter extends RecyclerView.Adapter<NewContactAdapter.MyViewHolder> {

    private Context mcontext;
    private LayoutInflater mInflater;
    /**
     * The empty list here is replaced by the constructor's argument, so a null argument makes
     * getItemCount fail.
     */
    private List<ContactPersonModel> mList = new ArrayList<>();
    private ClickListener clickListener;
    private String type;

    /**
     * Keeps the given list itself, not a copy.
     */
    public NewContactAdapter(Context context, List<ContactPersonModel> list,String type) {
        mcontext = context;
        mList = list;
        mInflater = LayoutInflater.from(mcontext);
        this.type=type;
    }

    public void setListener(ClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * avatarClick fires for taps on the avatar image; itemClick fires for taps on the rest of the
     * row.
     */
    public interface ClickListener {
        void itemClick(ContactPersonModel model);
        void avatarClick(ContactPersonModel model);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * These annotations name the same ids that the constructor also looks up directly with
         * findViewById.
         */
        @BindView(R.id.contact_headphoto)
        ImageView imgContactPhoto;
        @BindView(R.id.contact_nikename)
        TextView tvNikeName;
        @BindView(R.id.contact_description)
        TextView tvDescribe;

        View view;

        public MyViewHolder(View view) {
            super(view);
            this.view=view;
            imgContactPhoto = (ImageView) view.findViewById(R.id.contact_headphoto);
            tvNikeName = (TextView) view.findViewById(R.id.contact_nikename);
            tvDescribe = (TextView) view.findViewById(R.id.contact_description);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one row layout is used, whatever the viewType.
        View view = mInflater.inflate(R.layout.item_contact_child, parent, false);
        SupportMultiScreenUtil.scale(view);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ContactPersonModel model = mList.get(position);
        EasyGlide.getInstance().showImageCircle(model.getAvatar(), holder.imgContactPhoto);
        holder.tvNikeName.setText(model.getNickname());
        holder.tvDescribe.setText(model.getDeclaration());

        //聊天头像
        holder.imgContactPhoto.setOnClickListener(new View.OnClickListener() {
            // The avatar's own click listener consumes its taps, so they reach avatarClick and not
            // the row's itemClick.
            @Override
            public void onClick(View v) {
                if(clickListener!=null){
                    clickListener.avatarClick(model);
                }
            }
        });

        // set item listener
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both listeners read clickListener when tapped, so a listener set after binding
                // still applies.
                if(clickListener!=null){
                    clickListener.itemClick(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so items the caller adds appear once the caller
        // notifies the adapter.
        return mList.size();
    }
}
