/*
 * Shows a list of price options, one PriceSingleChoiceView per row, each built with the flag given
 * to the constructor. A recycled row is cast back and only its text is reset. Each row shows the
 * option name, a ticket-limit text and a price text, with string resources as prefixes.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.ActDetailBean;
import com.cyvonia.elove.widget.PriceSingleChoiceView;

import java.util.ArrayList;
import java.util.List;

public class PriceAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list, which may be null.
     */
    private List<ActDetailBean.PricelistBean> mlist = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private String mflag;

    public PriceAdapter(Context context, List<ActDetailBean.PricelistBean> list,String flag) {
        this.mContext = context;
        this.mlist = list;
        this.mflag=flag;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getItem and getView are never asked for a position.
        return mlist == null ? 0 : mlist.size();
    }

    @Override
    public Object getItem(int i) {
        return mlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PriceSingleChoiceView poiview;

        if (view == null) {
            poiview = new PriceSingleChoiceView(mContext,mflag);
        } else {
            // The cast holds because this adapter only ever creates PriceSingleChoiceView rows.
            poiview = (PriceSingleChoiceView) view;
        }
        ActDetailBean.PricelistBean model = mlist.get(i);
        String num;
        // A limit of -1 shows the label "不限" instead of a count. Any other limit is shown as its
        // number, so a limit of 5 gives the ticket prefix followed by "5".
        if (-1 == model.getLimit()) {
             num = "不限";
        } else {
             num = String.valueOf(model.getLimit());
        }
        poiview.setText(model.getName(),
                mContext.getResources().getString(R.string.ticket) + num,
                mContext.getResources().getString(R.string.yuan) + model.getPrice()
        );
        return poiview;
    }

}
