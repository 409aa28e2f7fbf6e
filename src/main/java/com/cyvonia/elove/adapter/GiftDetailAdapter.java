/*
 * Shows the send or receive records of one gift, one row per record, with the other user's round
 * avatar, nickname, time and count. Rows come from updateListView, which copies the given records
 * into the adapter's own list and redraws. getView reuses recycled rows through a ViewHolder kept
 * in the view tag, so the child views are looked up only when a row is first inflated.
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
import com.cyvonia.elove.entity.GiftModel;
import com.cyvonia.elove.util.EasyGlide;
import com.cyvonia.elove.util.JqStrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物详情Adapter：某个礼物的赠送/收到记录（对方头像、昵称、时间、数量）
 */
public class GiftDetailAdapter extends BaseAdapter {

    /**
     * Owned by the adapter and empty at first, so no rows show until updateListView is called.
     */
    private List<GiftModel> mList = new ArrayList<>();
    private LayoutInflater inflater;

    public GiftDetailAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the whole content rather than appending, and copies the caller's list, so later
     * changes to that list do not reach the adapter; a null list throws at addAll.
     */
    public void updateListView(List<GiftModel> list) {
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
        // A new row is inflated and its views cached in a holder, while a recycled row brings its
        // holder back through the tag, so every field below must be set again for the current
        // position.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_gift_detail, parent, false);
            vh.img_avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
            vh.txt_nickname = (TextView) convertView.findViewById(R.id.txt_nickname);
            vh.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            vh.txt_num = (TextView) convertView.findViewById(R.id.txt_num);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        GiftModel model = mList.get(position);
        vh.txt_nickname.setText(model.getNickname());
        vh.txt_time.setText(model.getTime());
        // An empty count shows nothing; otherwise it gets an x prefix, e.g. num "3" shows as "x3".
        vh.txt_num.setText(JqStrUtil.isEmpty(model.getNum()) ? "" : "x" + model.getNum());
        EasyGlide.getInstance().showImageCircle(model.getAvatar(), vh.img_avatar);
        return convertView;
    }

    class ViewHolder {
        public ImageView img_avatar;
        public TextView txt_nickname;
        public TextView txt_time;
        public TextView txt_num;
    }
}
