/*
 * Feeds a ViewPager with pages from a fragment list that the caller passes in; the adapter keeps
 * that same list reference rather than a copy.
 */
package com.cyvonia.elove.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager 通用 Fragment 适配器
 */
public class CommonFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragmentlist;

    public CommonFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragmentlist) {
        super(fm);
        this.fragmentlist = fragmentlist;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentlist.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so getItem is never reached with a null list.
        return fragmentlist == null ? 0 : fragmentlist.size();
    }
}
