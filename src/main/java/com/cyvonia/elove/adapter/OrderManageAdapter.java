/*
 * Feeds a ListView of the user's orders. Each row shows the subject, address, time and fee, plus a
 * state badge whose text, color and border come from the order state and, for paid orders, the
 * refund state. Tapping a row opens the payment screen for unpaid orders and the order detail
 * screen for all others. The adapter owns its list, which addOrderManageAdapter or updateListView
 * refill. Two confirm-dialog helpers post delete or cancel requests through the shared OkHttpUtil
 * instance and, on a success code, change the list and redraw.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.activity.OrderDetailActivity254;
import com.cyvonia.elove.activity.WaitingAndSelectPayTypeActivity254;
import com.cyvonia.elove.entity.OrderManageModel;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.widget.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderManageAdapter extends BaseAdapter {

    private static final String TAG = "OrderManageAdapter";
    private List<OrderManageModel> mList;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Keys are numeric codes written as strings; setDataMapper fills this map.
     */
    private Map<String, String> orderstateMap;

    private Map<String, String> refundstateMap;

    private Map<String, String> actstateMap;

    /**
     * Shared client from OkHttpUtil.getInstance, used by both dialog helpers.
     */
    private final OkHttpUtil okHttpUtil = OkHttpUtil.getInstance();

    public OrderManageAdapter(Context context) {
        mList = new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Runs in the constructor so getView finds the maps already filled.
        setDataMapper();
    }

    /**
     * Order states 1 to 4, refund states 1 to 2 and activity states 1 to 3 each map to a display
     * label.
     */
    private void setDataMapper() {
        orderstateMap = new HashMap<>();
        orderstateMap.put("1", "\u5f85\u652f\u4ed8");
        orderstateMap.put("2", "\u5df2\u652f\u4ed8");
        orderstateMap.put("3", "\u5df2\u53d6\u6d88");
        orderstateMap.put("4", "\u5df2\u8fc7\u671f");

        refundstateMap = new HashMap<>();
        refundstateMap.put("1", "\u5f85\u9000\u6b3e");
        refundstateMap.put("2", "\u5df2\u9000\u6b3e");

        actstateMap = new HashMap<>();
        actstateMap.put("1", "\u5f85\u5ba1\u6838");
        actstateMap.put("2", "\u5df2\u901a\u8fc7");
        actstateMap.put("3", "\u5df2\u62d2\u7edd");
    }

    //添加数据
    public void addOrderManageAdapter(List<OrderManageModel> list) {
        // Replaces the contents without telling the ListView. Rows redraw only after
        // notifyDataSetChanged, which updateListView calls.
        this.mList.clear();
        this.mList.addAll(list);
    }

    public void updateListView(List<OrderManageModel> list) {
        this.mList.clear();
        this.mList.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Equals the list size; getItem and getItemId expect a position below it.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not tied to particular orders and change when
        // rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder vh;
        // Recycling: a new row is inflated and its views are looked up once. The holder is then
        // kept in the tag and reused for later positions.
        if (convertView == null) {
            vh = new ViewHolder();
            // Inflated with a null root, so the list applies its own default layout params to the
            // row.
            convertView = inflater.inflate(R.layout.item_order, null);
            vh.order_name = (TextView) convertView.findViewById(R.id.order_name);
            vh.price = (TextView) convertView.findViewById(R.id.price);
            vh.wait_apy = (TextView) convertView.findViewById(R.id.wait_apy);
            vh.cancel_view_del = (TextView) convertView.findViewById(R.id.cancel_view_del);
            vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            vh.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
        }


        final OrderManageModel model = mList.get(position);

        vh.order_name.setText(model.getSubject());
        vh.tv_address.setText(model.getActaddress());
        vh.tv_time.setText(model.getActtime());
        vh.price.setText(model.getFee());
        // getOrderstate returns an int, so it is turned into a string key first. A state outside 1
        // to 4 finds no label.
        vh.cancel_view_del.setText(orderstateMap.get(String.valueOf(model.getOrderstate())));

//待支付显示为红色
        if (1 == model.getOrderstate()) {

            // State 1 gets the primary color and red border. Both branches set color and border
            // because a recycled row would otherwise keep the previous order's styling.
            vh.cancel_view_del.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            vh.cancel_view_del.setBackground(context.getResources().getDrawable(R.drawable.border_red_radius5));
        } else {

            vh.cancel_view_del.setTextColor(context.getResources().getColor(R.color.gray));
            vh.cancel_view_del.setBackground(context.getResources().getDrawable(R.drawable.border_gray_radius5));
        }


        // For paid orders the refund state overrides the badge. Refund state 1 shows the refunding
        // text in red, 2 shows the refunded text in gray, and any other value keeps the paid label
        // with the gray style set above.
        if (2 == model.getOrderstate()) {//已支付
            if ("1".equals(model.getRefund_state())) {//退款中
                vh.cancel_view_del.setText(context.getString(R.string.refunding));
                vh.cancel_view_del.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                vh.cancel_view_del.setBackground(context.getResources().getDrawable(R.drawable.border_red_radius5));

            } else if ("2".equals(model.getRefund_state())) {//已退款
                vh.cancel_view_del.setText(context.getString(R.string.refund_already));

                vh.cancel_view_del.setBackground(context.getResources().getDrawable(R.drawable.border_gray_radius5));
                vh.cancel_view_del.setTextColor(context.getResources().getColor(R.color.gray));
            }
        }

        // Set on every getView so a recycled row opens the order it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //待支付跳往支付页面
                if (1 == model.getOrderstate()) {
                    // Unpaid orders go to payment with both the order number and the activity id.
                    // All other states open the detail screen with just the order number.
                    Intent intent = new Intent(context, WaitingAndSelectPayTypeActivity254.class);
                    intent.putExtra("ordernum", model.getOrdernum());
                    intent.putExtra("actid", model.getActid());
                    context.startActivity(intent);

                } else {//查看订单详细界面
                    Intent intent = new Intent(context, OrderDetailActivity254.class);
                    intent.putExtra("ordernum", model.getOrdernum());
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }


    /**
     * Asks for confirmation, then posts the order number and a version field as JSON. Only a
     * retcode of "1" dismisses the dialog and drops this model from the list; otherwise the dialog
     * stays open.
     */
    private void createdelOrderDialog(final OrderManageModel model) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(context.getString(R.string.order_manage));
        builder.setMessage(context.getString(R.string.makesure_delorder));
        builder.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {
                        //删除订单的请求
                        String delUrl = "http://www.app.example/mobile/deleteorder";
                        JSONObject obj = new JSONObject();
                        obj.put("orderNum", model.getOrdernum());
                        obj.put("version", "3.21");
                        String param = obj.toJSONString();
                        okHttpUtil.sendJsonStrByPostAsync(context, false, delUrl, param, new OkHttpUtil.OnGetJsonObject() {
                            @Override
                            public void onResponse(com.alibaba.fastjson.JSONObject jsonObject) {
                                String rsCode = jsonObject.getString("retcode");
                                if ("1".equals(rsCode)) {
                                    dialog.dismiss();
                                    // Removes by equals, then notifyDataSetChanged redraws the
                                    // list without the order.
                                    mList.remove(model);
                                    notifyDataSetChanged();
                                }
                            }
                        }, null);
                    }
                });
        // Cancel only closes the dialog and sends no request.
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Same flow as the delete dialog, but against the cancel endpoint, and the order stays in the
     * list with its state changed.
     */
    private void createcancelOrderDialog(final OrderManageModel model, final int position) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(context.getString(R.string.order_manage));
        builder.setMessage(context.getString(R.string.makesure_cancelorder));
        builder.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {
                        //取消订单的请求
                        String cancelUrl = "http://www.app.example/mobile/wechatpay/cancelorder";
                        JSONObject obj = new JSONObject();
                        obj.put("orderNum", model.getOrdernum());
                        obj.put("version", "3.21");
                        String param = obj.toJSONString();
                        Log.d(TAG, "onClick: param"+param);



                        okHttpUtil.sendJsonStrByPostAsync(context, false, cancelUrl, param, new OkHttpUtil.OnGetJsonObject() {
                            @Override
                            public void onResponse(com.alibaba.fastjson.JSONObject jsonObject) {
                                String rsCode = jsonObject.getString("retcode");
                                Log.d(TAG, "onResponse: "+rsCode);

                                if ("1".equals(rsCode)) {
                                    dialog.dismiss();
                                    // State 3 gives the row a gray badge with the orderstateMap
                                    // label for 3 on the next redraw.
                                    model.setOrderstate(3);
                                    // Removing and then reinserting at the original position keeps
                                    // the row in place. With [A, B, C, D] and C at 2, removal
                                    // gives [A, B, D], and add(2, C) restores [A, B, C, D].
                                    mList.remove(model);
                                    mList.add(position, model);
                                    notifyDataSetChanged();
                                }
                            }
                        }, null);
                    }
                });
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


    /**
     * Kept in each row's tag so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        public TextView order_name;
        public TextView price;
        public TextView wait_apy;
        public TextView cancel_view_del;

        public TextView tv_time;

        public TextView tv_address;
    }
}
