/*
 * Lists users who visited or liked the current user, with the row wording chosen by the flag given
 * at construction. Callers load rows with setMsgAdapter before the list is shown or with
 * updateListView afterwards, and both copy the rows into the adapter's own list. getView reuses
 * rows through ViewHolder tags and fills them from that list.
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

public class ViewOrLikeAdapter extends BaseAdapter {

    private List<LikeUserEntity> mList = new ArrayList<LikeUserEntity>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * "1" selects visit rows with a visit count; any other value, including null, selects like
     * rows.
     */
    private String flag;

    public ViewOrLikeAdapter(Context context, String flag) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.flag = flag;
    }

    /**
     * Copies the list without notifyDataSetChanged, so it fits the first fill before the list view
     * reads the adapter.
     */
    public void setMsgAdapter(List<LikeUserEntity> list) {
        mList.clear();
        mList.addAll(list);
    }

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

    class ViewHolder {
        public ImageView img_avatar;
        public TextView txt_nickname;
        public TextView txt_time;
        public TextView txt_times;
        public ImageView iv_like;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_view_like, null);
            vh.img_avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
            vh.iv_like = (ImageView) convertView.findViewById(R.id.iv_like);
            vh.txt_nickname = (TextView) convertView.findViewById(R.id.txt_nickname);
            vh.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            vh.txt_times = (TextView) convertView.findViewById(R.id.txt_times);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        LikeUserEntity model = mList.get(position);
        vh.txt_nickname.setText(model.getNickname());
        // Because flag never changes, reused rows always take the same branch, so the count view
        // hidden in the like branch never needs to be shown again.
        if ("1".equals(flag)) {
            vh.txt_time.setText(AbDateUtil.formatDateStr2Desc(model.getRecodetime(), "yyyy-MM-dd HH:mm", "MM-dd HH:mm") + "访问了你的主页");
            vh.txt_times.setText("共" + model.getNum() + "次");
            // A classify of "1" hides the like icon and any other value, null included, shows it;
            // setting visibility in both cases stops a reused row from keeping the previous row's
            // state.
            if ("1".equals(model.getClassify())) {
                vh.iv_like.setVisibility(View.GONE);
            } else {
                vh.iv_like.setVisibility(View.VISIBLE);
            }
        } else {
            vh.txt_time.setText(AbDateUtil.formatDateStr2Desc(model.getRecodetime(), "yyyy-MM-dd HH:mm", "MM-dd HH:mm") + "赞了你");
            vh.txt_times.setVisibility(View.GONE);
        }
        // The avatar URL goes to EasyGlide for a round load into the row's image view.
        EasyGlide.getInstance().showImageCircle(model.getAvatar(), vh.img_avatar);
        return convertView;
    }

}
