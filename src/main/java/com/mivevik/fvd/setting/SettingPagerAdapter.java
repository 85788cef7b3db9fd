/*
 * Feeds the settings ViewPager from the fragment list it is given. Position n shows the list's nth
 * fragment and the page count is the list size, so the list's order is the page order.
 */
package com.mivevik.fvd.setting;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The settings pages, in the order of the fragment list.
 */
class SettingPagerAdapter extends FragmentPagerAdapter {
    final SettingActivity activity;
    final ArrayList<Fragment> fragments;

    SettingPagerAdapter(SettingActivity activity, FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.activity = activity;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
