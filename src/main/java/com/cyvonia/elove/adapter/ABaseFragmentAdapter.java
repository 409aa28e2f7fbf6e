/*
 * FragmentPagerAdapter backed by a list supplied by the caller, with one fragment per page.
 */
package com.cyvonia.elove.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器，每页一个 Fragment
 */
public class ABaseFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;

    public ABaseFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        // The list is kept by reference, so its order defines the page order.
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
