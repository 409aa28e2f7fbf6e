/*
 * Abstract base whose subclasses only implement initData. The host context is cached on attach,
 * and initData runs once the host activity has finished creating, after the subclass view exists.
 */
package com.belratix.adagent.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * 广告位 Fragment 的基类：mContext 在 onAttach 时设为宿主，
 * 视图创建完成后（onActivityCreated）调用 initData() 填充广告内容
 */
public abstract class AdFragment extends Fragment {
    protected Context mContext;

    public AdFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Replaced on each attach and not cleared on detach.
        mContext = context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * 填充广告数据，在 onCreateView 之后调用
     */
    public abstract void initData();
}
