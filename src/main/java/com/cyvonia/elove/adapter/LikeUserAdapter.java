/*
 * Lists the users who liked or signed up for an event, each row showing a round avatar, nickname
 * and a reformatted time. updateListView copies the given users into the adapter's own list and
 * redraws. getView reuses recycled rows through a ViewHolder kept in the view tag.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.LikeUserEntity;
import com.cyvonia.elove.util.AbDateUtil;
import com.cyvonia.elove.util.EasyGlide;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动点赞/报名用户列表Adapter（头像、昵称、时间）
 */
public class LikeUserAdapter extends BaseAdapter {

    /**
     * Owned by the adapter and empty at first, so no rows show until updateListView is called.
     */
    private List<LikeUserEntity> mList = new ArrayList<>();
    private LayoutInflater inflater;

    public LikeUserAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the whole content with a copy of the caller's list; a null list throws at addAll.
     */
    public void updateListView(List<LikeUserEntity> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Child views are looked up only when a row is inflated; recycled rows get their holder
        // back from the tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_like_user, parent, false);
            vh.img_avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
            vh.txt_nickname = (TextView) convertView.findViewById(R.id.txt_nickname);
            vh.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        LikeUserEntity model = mList.get(position);
        vh.txt_nickname.setText(model.getNickname());
        // The record time is passed with its input pattern and the shorter MM-dd HH:mm pattern to
        // AbDateUtil, and whatever string that returns is shown.
        vh.txt_time.setText(AbDateUtil.formatDateStr2Desc(model.getRecodetime(), "yyyy-MM-dd HH:mm", "MM-dd HH:mm"));
        EasyGlide.getInstance().showImageCircle(model.getAvatar(), vh.img_avatar);
        return convertView;
    }

    class ViewHolder {
        public ImageView img_avatar;
        public TextView txt_nickname;
        public TextView txt_time;
    }
}
