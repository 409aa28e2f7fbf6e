/*
 * Renders a list of DiscussEntity comments in a ListView. getView inflates item_discuss only when
 * no recycled row is offered, caches its child views in a ViewHolder kept as the row's tag, and
 * fills in the poster's nickname, formatted time, text, an optional reply-target name and a
 * circular avatar. Tapping the avatar checks login state through JqStrUtil at that moment. It then
 * opens either the login screen or the poster's personal centre, passing the poster's user id as
 * "otherid". The adapter reads the caller's list directly on every call, so the caller must notify
 * the adapter after changing that list.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.activity.LoginActivity;
import com.cyvonia.elove.activity.OtherPersonCenterActivity;
import com.cyvonia.elove.entity.DiscussEntity;
import com.cyvonia.elove.util.AbDateUtil;
import com.cyvonia.elove.util.EasyGlide;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.widget.ListViewForScrollView;
import com.cyvonia.elove.widget.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class DiscussAdapter extends BaseAdapter {

   private static final String TAG = "DiscussAdapter";
   private final OkHttpUtil okHttpUtil = OkHttpUtil.getInstance();
   private List<DiscussEntity> list = new ArrayList<DiscussEntity>();
   private List<DiscussEntity> dcusList;
   private Context context;
   private LayoutInflater inflater;
   private String pageNo = "0";
   private String pageSize = "60";
   private String actid;
   private String userid;
   private SharedPreferences sp;
   private int kind;
   private String ifac;
   private ListViewForScrollView lv_dcus;
   private TextView txt_dnum;
   CustomDialog.Builder builder;

   public DiscussAdapter(Context context, List<DiscussEntity> list, String actid) {

      this.context = context;
      // The caller's list replaces the empty default, so the adapter and the caller share one list
      // object.
      this.list = list;
      inflater = LayoutInflater.from(context);
      builder = new CustomDialog.Builder(context);
      this.actid = actid;
      // Reads the "elove" preferences once at construction; a missing "kind" yields 1000 and a
      // missing "ifac" yields an empty string.
      sp = context.getSharedPreferences("elove", Context.MODE_PRIVATE);
      kind = sp.getInt("kind", 1000);
      ifac = sp.getString("ifac", "");

   }


   @Override
   public int getCount() {

      Log.d(TAG, "getCount: " + list.size());

      return list.size();
   }

   @Override
   public Object getItem(int position) {
      return list.get(position);
   }

   @Override
   public long getItemId(int position) {
      // The id is just the row index, so ids shift whenever items are inserted or removed above a
      // row.
      return position;
   }

   @Override
   public View getView(int position, View v, ViewGroup parent) {
      ViewHolder vh;
      if (v == null) {
         v = this.inflater.inflate(R.layout.item_discuss, null);
         vh = new ViewHolder();
         vh.txt_nickname = (TextView) v.findViewById(R.id.txt_nickname);
         vh.txt_time = (TextView) v.findViewById(R.id.txt_time);
         vh.txt_words = (TextView) v.findViewById(R.id.txt_words);
         vh.img_avatar = (ImageView) v.findViewById(R.id.img_avatar);
         vh.responsenikename = (TextView) v.findViewById(R.id.responsenikename);
         vh.rsponse = (TextView) v.findViewById(R.id.rsponse);
         // Storing the holder as the tag lets recycled rows skip the findViewById lookups on later
         // binds.
         v.setTag(vh);
      } else {
         vh = (ViewHolder) v.getTag();
      }

      final DiscussEntity entity = list.get(position);

      vh.txt_nickname.setText(entity.getPdnickname());
      // AbDateUtil receives the stored time with its input pattern "yyyy-MM-dd HH:mm" plus the
      // shorter "MM-dd HH:mm" pattern, and the row shows whatever string it returns.
      vh.txt_time.setText(AbDateUtil.formatDateStr2Desc(entity.getTime(), "yyyy-MM-dd HH:mm",
                                                        "MM-dd HH:mm"));
      vh.txt_words.setText(entity.getWords());
      // Both branches set visibility because rows are recycled; without the GONE branch, a reused
      // row would keep a previous item's reply name.
      if (JqStrUtil.isEmpty(entity.getRdnickname())) {
         vh.responsenikename.setVisibility(View.GONE);
         vh.rsponse.setVisibility(View.GONE);
      } else {
         vh.responsenikename.setVisibility(View.VISIBLE);
         vh.rsponse.setVisibility(View.VISIBLE);
         vh.responsenikename.setText(entity.getRdnickname());
      }
      EasyGlide.getInstance().showImageCircle(entity.getAvatar(), vh.img_avatar);

      // A new listener is attached on every bind, and it captures this row's final entity. A
      // recycled view therefore opens the user it currently shows.
      vh.img_avatar.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (!JqStrUtil.isLogin()) {
               startLoginPage();
            } else {
               Intent intent = new Intent(context, OtherPersonCenterActivity.class);
               intent.putExtra("otherid", entity.getUserid());
               context.startActivity(intent);
            }
         }
      });


      return v;
   }


   /**
    * Caches one row's child views so getView does not search the layout again on each reuse.
    */
   class ViewHolder {
      TextView txt_nickname;
      TextView txt_time;
      TextView txt_words;
      ImageView img_avatar;
      TextView responsenikename;
      TextView rsponse;
   }

   private void startLoginPage() {
      Intent intent = new Intent(context, LoginActivity.class);
      context.startActivity(intent);
   }

}
