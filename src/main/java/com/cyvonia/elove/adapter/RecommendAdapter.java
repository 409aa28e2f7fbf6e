/*
 * Shows recommended users in a ListView. The constructor reads the current user's id, kind and
 * ifac from the "elove" SharedPreferences. The click handler on each row's talk area uses these
 * values to decide between showing a toast and opening ChatActivity. Rows come from an internal
 * list: MyMsgAdapter replaces its contents without notifying, and updateListView replaces them and
 * refreshes the view. Each row shows the nickname, a video icon, an age badge styled by sex, a
 * match percentage, the constellation, the place, a like icon with its count, and an avatar loaded
 * by Glide.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvonia.elove.R;
import com.cyvonia.elove.activity.ChatActivity;
import com.cyvonia.elove.entity.RecommendUserInfoModel;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐界面 适配器
 */

public class RecommendAdapter extends BaseAdapter {

    private static final String TAG = "RecommendAdapter";
    /**
     * Owned by the adapter. Both update methods copy into it, so the caller's list is never kept.
     */
    private List<RecommendUserInfoModel> mList = new ArrayList<>();
    private LayoutInflater inflater;
    private final OkHttpUtil okHttpUtil = OkHttpUtil.getInstance();

    private Context context;
    //记录当前同意数
    private int agreetemp;
    //得到自己ID
    private String myId;
    //自己的kind
    private int kind;
    //自己的是否认证
    private String ifac;

    /**
     * Kept after getDataFromSp, although the values are read only once, when the adapter is built.
     */
    private SharedPreferences sp;

    public RecommendAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // A missing id reads as "", so the self-chat check only matches a row whose other id is
        // also "".
        myId = context.getSharedPreferences("elove", Context.MODE_PRIVATE).getString("userid", "");
        //从本地得到相关数据
        getDataFromSp(context);
    }

    //从本地获取数据
    private void getDataFromSp(Context context) {
        sp = context.getSharedPreferences("elove", Context.MODE_PRIVATE);
        // A missing kind reads as 1000. That is not 0, so the chat restriction below does not
        // apply and chat opens.
        kind = sp.getInt("kind", 1000);
        ifac = sp.getString("ifac", "");
    }

    /**
     * 替换集合中的数据，不刷新界面
     *
     * @param list
     */
    public void MyMsgAdapter(List<RecommendUserInfoModel> list) {
        // Views are not notified here. The caller must call notifyDataSetChanged before the
        // ListView next lays out, or rows drawn from the old data stay on screen.
        mList.clear();
        mList.addAll(list);
    }

    /**
     * 用来更新listview的方法
     */
    public void updateListView(List<RecommendUserInfoModel> models) {
        //当集合中的数据发生变化之后就将之前集合中的数据清空再添加相应的数据
        mList.clear();
        // Copies the models, so the caller may reuse or clear its list afterwards.
        mList.addAll(models);
        //判断当前数据的变化，同时对listview进行相应变化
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
        if (convertView == null) {
            //加载数据，优化ListView，使用holder
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_recommend_layout, null);
            //头像，昵称，年龄，星座，居住地，打招呼
            vh.headPhoto = (ImageView) convertView.findViewById(R.id.iv_user_photohead);
            vh.iv_isVideo = (ImageView) convertView.findViewById(R.id.iv_isVideo);
            vh.nikeName = (TextView) convertView.findViewById(R.id.tv_usernikename);
            vh.sexAge = (TextView) convertView.findViewById(R.id.tv_user_sex_age);
            vh.rlay_user_sex_age=(RelativeLayout)convertView.findViewById(R.id.rlay_user_sex_age);//外层 布局
            vh.img_sex=(ImageView)convertView.findViewById(R.id.img_sex);//性别图片
            vh.star = (TextView) convertView.findViewById(R.id.xingzuo);
            vh.city = (TextView) convertView.findViewById(R.id.city);
            vh.leaveMsg = (TextView) convertView.findViewById(R.id.tv_leaveMessage);
            //同意数量，是否赞过，
            vh.agree = (TextView) convertView.findViewById(R.id.isfor);
            //与他聊
            vh.ll_talk = (LinearLayout) convertView.findViewById(R.id.ll_talk);
            vh.ll_agree = (LinearLayout) convertView.findViewById(R.id.ll_agree);
            vh.isLike = (ImageView) convertView.findViewById(R.id.iv_for);

            //匹配度数据
            vh.ll_matchpercent = (LinearLayout) convertView.findViewById(R.id.ll_matchpercent);
            vh.match_percent = (TextView) convertView.findViewById(R.id.match_percent);

            // Storing the holder in the tag lets recycled rows skip every findViewById above.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        //填写数据
        final RecommendUserInfoModel model = mList.get(position);
        //昵称
        vh.nikeName.setText(model.getNickname());

        // Only an ifvideo of "1" shows the video icon. Any other value, including null, hides it.
        if ("1".equals(model.getIfvideo())) {
            vh.iv_isVideo.setVisibility(View.VISIBLE);
        } else {
            vh.iv_isVideo.setVisibility(View.GONE);
        }
        //sex==1说明是男
        if (model.getSex() == 1) {
            // Both branches show the same age text. Only the badge background and the icon differ.
            // Any sex other than 1 gets the woman style.
            vh.sexAge.setText(""+model.getAge() );
            vh.rlay_user_sex_age.setBackgroundResource(R.drawable.sex_man_style);
            vh.img_sex.setImageResource(R.drawable.icon_sex_boy);
        } else {
            vh.sexAge.setText(""+model.getAge() );
            vh.rlay_user_sex_age.setBackgroundResource(R.drawable.sex_woman_style);
            vh.img_sex.setImageResource(R.drawable.icon_sex_girl);
        }
        // A match of "0" hides the percentage. Any other value is shown with "%", so "85" appears
        // as "85%".
        if ("0".equals(model.getMatch())) {
            vh.ll_matchpercent.setVisibility(View.GONE);
        } else {
            vh.ll_matchpercent.setVisibility(View.VISIBLE);
            vh.match_percent.setText(model.getMatch() + "%");
        }
        //星座
        vh.star.setText(model.getConstellation());
        //地方
        vh.city.setText(model.getLocalplace());
        //留言
        vh.leaveMsg.setText("打招呼");


        //控制图片显示+记录同意数目
        String isLike = model.getIflike();
        // An iflike of "2" shows icon_like. Any other value shows icon_like_red.
        if ("2".equals(isLike)) {
            vh.isLike.setImageResource(R.drawable.icon_like);
        } else {
            vh.isLike.setImageResource(R.drawable.icon_like_red);
        }
        // This single field is overwritten on each bind. After a layout pass it holds the count of
        // whichever row was bound last.
        agreetemp = model.getLikenum();
        vh.agree.setText(String.valueOf(agreetemp));

        //与他会话
        vh.ll_talk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myId.equals(model.getOtherID())) {
                    JqStrUtil.showToast(context, "亲，何必自说自话呀~");
                } else {
                    //会话
                    if (kind == 0 && "1".equals(ifac)) {
                        JqStrUtil.showToast(context, context.getString(R.string.talk_to_others));
                    } else {
                        Intent chatIntent = new Intent(context, ChatActivity.class);
                        chatIntent.putExtra("chatType", 1);
                        // The target id is lowercased before it is passed on. chatType 1 is passed
                        // unchanged to ChatActivity.
                        chatIntent.putExtra("userId", model.getOtherID().toLowerCase());
                        chatIntent.putExtra("nikeName", model.getNickname());
                        chatIntent.putExtra("avatar", model.getAvatar());
                        context.startActivity(chatIntent);
                    }
                }
            }
        });
        // Glide replaces any pending load on this recycled ImageView. The placeholder shows until
        // the avatar arrives, and dontAnimate skips the fade.
        Glide.with(context).load(model.getAvatar()).placeholder(R.drawable.img_recommend_avatar).centerCrop().dontAnimate().into(vh.headPhoto);
        return convertView;
    }

    /**
     * Caches every child view of item_recommend_layout that getView writes to.
     */
    class ViewHolder {
        public ImageView headPhoto, isLike, iv_isVideo,img_sex;
        public TextView nikeName, sexAge, star, city, leaveMsg, agree, match_percent;
        public LinearLayout ll_talk, ll_agree, ll_matchpercent;
        public RelativeLayout rlay_user_sex_age;//外层 布局
    }
}
