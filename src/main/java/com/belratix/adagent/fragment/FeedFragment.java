/*
 * Shows a list backed by AdListAdapter, inflated from a layout that ResourceHelper finds by name.
 * The context passed to the constructor is stored in the shared mContext field, which is used both
 * for the resource lookups and for the adapter. onCreateView finds the list view and initData
 * attaches a new adapter to it, so the view must exist before initData runs.
 */
package com.belratix.adagent.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belratix.adagent.adapter.AdListAdapter;
import com.belratix.adagent.util.AdLog;
import com.belratix.adagent.util.ResourceHelper;

public class FeedFragment extends AdFragment {
    private ListView listView;
    /**
     * This constructor sets mContext before the fragment is attached; the no-argument one leaves
     * it to the base class.
     */
    public  FeedFragment(Context context){
        AdLog.log("FeedFragment..............==");
        this.mContext=context;
    }
    public FeedFragment(){}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceHelper.getResId(mContext, "layout", "belratix_listview_layout"), null);
        listView= (ListView) view.findViewById(ResourceHelper.getResId(mContext, "id", "lv_listview"));
        AdLog.log("FeedFragment......onCreateView.............");
        return view;
    }

    @Override
    public void initData() {
        AdLog.log("FeedFragment ..===");

        AdLog.log("FeedFragment initData()..............");
        AdListAdapter adpater = new AdListAdapter(mContext);
        // Each call builds a fresh adapter and replaces whatever the list had before.
        listView.setAdapter(adpater);

    }
}
