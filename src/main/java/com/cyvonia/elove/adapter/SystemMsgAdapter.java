/*
 * Shows system messages in a list, picking each row's title and round icon from the message's
 * numeric action code and opening a different screen when the row is tapped. Callers fill the
 * adapter's own list through MyMsgAdapter or updateListView. getView reads from that list, reuses
 * row views through ViewHolder tags, and sets a fresh click listener on each bind. The click
 * handler routes on the same action code to the private start methods. Each of these builds an
 * explicit Intent for the held Context and starts it, and some add an id or link taken from the
 * message.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.activity.CircleDetailActivity;
import com.cyvonia.elove.activity.CommonActDetailActivity;
import com.cyvonia.elove.activity.CommonH5Activity;
import com.cyvonia.elove.activity.CompanyAuthActivity;
import com.cyvonia.elove.activity.EActDetailActivity2_0_3;
import com.cyvonia.elove.activity.MyGiftActivity;
import com.cyvonia.elove.activity.MyNameCardActivity;
import com.cyvonia.elove.activity.MyRealNameActivity;
import com.cyvonia.elove.activity.MyRedbeanActivity2_6;
import com.cyvonia.elove.activity.OtherPersonCenterActivity;
import com.cyvonia.elove.activity.PreviewVideoActivity;
import com.cyvonia.elove.activity.WeekendActDetail;
import com.cyvonia.elove.entity.SysMsgModel;
import com.cyvonia.elove.util.AbDateUtil;
import com.cyvonia.elove.util.EasyGlide;
import com.cyvonia.elove.util.JqStrUtil;

import java.util.ArrayList;
import java.util.List;

public class SystemMsgAdapter extends BaseAdapter {
    private static final String TAG = SystemMsgAdapter.class.getSimpleName();
    private Context context;
    /**
     * Both setters clear this list and copy the given elements into it, so later changes to the
     * caller's list are not seen here.
     */
    private List<SysMsgModel> mList = new ArrayList<SysMsgModel>();
    private LayoutInflater inflater;

    public SystemMsgAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the contents like updateListView but does not call notifyDataSetChanged, so it
     * suits the first fill before the list view reads the adapter; after that the caller must
     * notify. A null list throws from addAll.
     */
    public void MyMsgAdapter(List<SysMsgModel> list) {
        mList.clear();
        mList.addAll(list);
    }

    /**
     * Replaces every row and redraws; an empty list clears the view.
     */
    public void updateListView(List<SysMsgModel> list) {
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
        // The position doubles as the id, so ids do not stay with a message across updates.
        return position;
    }

    /**
     * Caches the four child views of a row so a reused row skips the findViewById lookups.
     */
    class ViewHolder {
        public ImageView iv_headPhoto;
        public TextView tv_nikeName;
        public TextView tv_time;
        public TextView tv_record;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A null convertView means there is no row to reuse, so a new one is inflated and its
        // holder stored as the tag; otherwise the tag stored here is read back.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_sysmsg_layout, null);
            vh.iv_headPhoto = (ImageView) convertView.findViewById(R.id.iv_headPhoto);
            vh.tv_nikeName = (TextView) convertView.findViewById(R.id.tv_nikeName);
            vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            vh.tv_record = (TextView) convertView.findViewById(R.id.tv_record);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        SysMsgModel model = mList.get(position);
        final int action = model.getAction();
        // Actions 1 and 2 show the sender's nickname and avatar, the grouped codes get a fixed
        // title and a bundled icon, and every other code, including 37 and 39, falls to the last
        // branch. For example, action 34 gets the gift title and gift icon, while a tap on it
        // opens the red bean page.
        if (action == 1 || action == 2) {
            vh.tv_nikeName.setText(model.getNickname());
            EasyGlide.getInstance().showImageCircle(model.getAvatar(), vh.iv_headPhoto);
        } else if (action == 33 || action == 34 || action == 35) {
//            礼物和红豆
            vh.tv_nikeName.setText("礼物消息");
            EasyGlide.getInstance().showImageCircle(R.drawable.icon_gift_notify, vh.iv_headPhoto);
        } else if (action == 10 || action == 11 || action == 12 || action == 13 || action == 38) {
//            活动
            vh.tv_nikeName.setText("活动消息");
            EasyGlide.getInstance().showImageCircle(R.drawable.qiyuan_acts, vh.iv_headPhoto);
        } else if (action == 40 || action == 41) {
            //缘圈
            vh.tv_nikeName.setText("缘圈通知");
            EasyGlide.getInstance().showImageCircle(R.drawable.icon_sysmsg, vh.iv_headPhoto);
        } else {
            //系统通知
            vh.tv_nikeName.setText("百婚百通知");
            EasyGlide.getInstance().showImageCircle(R.drawable.icon_sysmsg, vh.iv_headPhoto);
        }
        //条目点击事件
        final SysMsgModel finalModel = model;
        // A new listener is set on each bind so a reused row always acts on the message now shown;
        // action and finalModel are final so the anonymous class can capture them.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These are separate ifs, but their code sets do not overlap, so at most one page
                // opens; a code matched by none, such as 3, makes the tap do nothing.
                if (action == 1 || action == 2 || action == 37) {
                    startOtherPage(finalModel);
                }
                if (action == 8 || action == 9) {
                    startCompanyAuthPage();
                }
                if (action == 10 || action == 11 || action == 12 || action == 13 || action == 38) {
                    // Codes 12 and 13 share the activity row's look, but a tap only shows a toast
                    // and does not open the detail page.
                    if (13 == action || 12 == action) {
                        JqStrUtil.showToast(context, "取消的活动不可查看");
                    } else {
                        startActPage(finalModel);
                    }
                }
                if (action == 16 || action == 17) {//名片
                    startNameCardPage(finalModel);
                }
                if (action == 19 || action == 20 || action == 22) {//视频
                    startVideoPage(finalModel);
                }
                if (action == 31 || action == 32) {//实名认证
                    startRealName(finalModel);
                }
                if (action == 33) {//礼物
                    startMyGiftPage();
                }
                if (action == 34 || action == 35) {//红豆
                    startMyRedBeanPage();
                }
                if ((action == 36)) {
                    startCommonH5Page(finalModel);
                }
                if (action == 39) {
                }
                if (action == 40 || action == 41) {//缘圈
                    startCirclePage(finalModel);
                }
            }
        });


        // The raw time string goes to AbDateUtil.formatDateStr2Desc with its input pattern and the
        // shorter month-day pattern, and the returned text is shown as is.
        vh.tv_time.setText(AbDateUtil.formatDateStr2Desc(model.getTime(), "yyyy-MM-dd HH:mm", "MM-dd HH:mm"));
        vh.tv_record.setText(model.getMsg());

        return convertView;

    }

    private void startCompanyAuthPage() {
        Intent intent = new Intent(context, CompanyAuthActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the web page screen with a fixed title and the message's link as the url extra.
     */
    private void startCommonH5Page(SysMsgModel model) {
        Intent intent = new Intent(context, CommonH5Activity.class);
        intent.putExtra("title", "通知");
        intent.putExtra("url", model.getLink());
        context.startActivity(intent);
    }

    private void startMyRedBeanPage() {
        Intent intent = new Intent(context, MyRedbeanActivity2_6.class);
        context.startActivity(intent);
    }

    private void startMyGiftPage() {
        Intent intent = new Intent(context, MyGiftActivity.class);
        context.startActivity(intent);
    }

    private void startRealName(SysMsgModel model) {
        Intent intent = new Intent(context, MyRealNameActivity.class);
        context.startActivity(intent);
    }

    private void startVideoPage(SysMsgModel model) {
        Intent intent = new Intent(context, PreviewVideoActivity.class);
        context.startActivity(intent);
    }

    private void startNameCardPage(SysMsgModel model) {
        Intent intent = new Intent(context, MyNameCardActivity.class);
        context.startActivity(intent);
    }

    private void startActPage(SysMsgModel model) {
        Intent intent;
        // An enterprise activity (entact_name) opens its own page; otherwise only actType "0" opens
        // the common activity page and any other value, including null, the weekend page.
        if (!TextUtils.isEmpty(model.getEntact_name())) {
            //企业活动
            intent = new Intent(context, EActDetailActivity2_0_3.class);
        } else if ("0".equals(model.getActType())) {
            //普通活动
            intent = new Intent(context, CommonActDetailActivity.class);
        } else {
            //周末活动
            intent = new Intent(context, WeekendActDetail.class);
        }
        // The same actid extra is sent whichever of the three detail pages was chosen.
        intent.putExtra("actid", model.getActID());
        context.startActivity(intent);
    }

    private void startOtherPage(SysMsgModel model) {
        Intent intent = new Intent(context, OtherPersonCenterActivity.class);
        // The sender's user id is passed as otherid so the profile screen knows whose page to
        // show.
        intent.putExtra("otherid", model.getUserID());
        context.startActivity(intent);
    }

    private void startCirclePage(SysMsgModel model) {
        Intent intent = new Intent(context, CircleDetailActivity.class);
        intent.putExtra("circleid", model.getUserID());
        context.startActivity(intent);
    }
}
