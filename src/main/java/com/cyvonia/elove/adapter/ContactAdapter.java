/*
 * Lists contacts with a circular avatar, a nickname and a declaration per row, inflated from
 * item_contact_child and scaled once per holder. The avatar and the rest of the row report to an
 * optional ContactClickListener separately: a tap on the image calls avatarClick, and a tap
 * elsewhere calls itemClick, both with the bound model.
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
import com.cyvonia.elove.entity.ContactPersonModel;
import com.cyvonia.elove.util.EasyGlide;
import com.cyvonia.elove.util.SupportMultiScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.BlackHolder> {

    private Context mcontext;
    /**
     * The empty list is replaced by the constructor's argument, so the adapter shows the caller's
     * list itself and sees later changes once it is notified.
     */
    private List<ContactPersonModel> mList = new ArrayList<>();
    private LayoutInflater mInflater;
    private ContactClickListener listener;

    public ContactAdapter(Context context, List<ContactPersonModel> list) {
        this.mcontext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setListener(ContactClickListener listener) {
        this.listener = listener;
    }

    @Override
    public BlackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_contact_child, parent, false);

        SupportMultiScreenUtil.scale(view);
        return new BlackHolder(view);
    }

    @Override
    public void onBindViewHolder(final BlackHolder holder, int position) {
        final ContactPersonModel model = mList.get(position);
        EasyGlide.getInstance().showImageCircle(model.getAvatar(), holder.imgContactPhoto);
        holder.tvNikeName.setText(model.getNickname());
        holder.tvDescribe.setText(model.getDeclaration());

        // Giving the avatar its own listener makes it consume its own taps, which is why avatar
        // taps and row taps reach different callbacks.
        holder.imgContactPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.avatarClick(model);
                }
            }
        });

        // Both listeners are rebuilt on each bind so they capture this row's model rather than a
        // recycled row's.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.itemClick(model);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        return mList == null ? 0 : mList.size();
    }

    class BlackHolder extends RecyclerView.ViewHolder {

        public View view;
        ImageView imgContactPhoto;
        TextView tvNikeName;
        TextView tvDescribe;

        public BlackHolder(View itemView) {
            super(itemView);
            view = itemView;

            imgContactPhoto =  itemView.findViewById(R.id.contact_headphoto);
            tvNikeName = itemView.findViewById(R.id.contact_nikename);
            tvDescribe = itemView.findViewById(R.id.contact_description);
        }
    }

    /**
     * Both methods receive the model that was bound when the listener was created in
     * onBindViewHolder.
     */
    public interface ContactClickListener {
        void avatarClick(ContactPersonModel model);

        void itemClick(ContactPersonModel model);
    }
}
