/*
 * Hosts the settings screen as three pages (settings, help and about) in a ViewPager, with a row
 * of three tab labels. onCreate sets the layout and navigation, then initTabs gathers the tabs and
 * builds the adapter, then initPager attaches the adapter and selects page 0. Tab clicks and pager
 * swipes both end in onPageSelected, which moves the pager and restyles every tab. The tab list
 * and the fragment list must therefore keep the same order.
 */
package com.mivevik.fvd.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mivevik.video.BaseActivity;
import com.mivevik.fvd.util.Logger;
import com.hwd.fasave.R;

import java.util.ArrayList;

/**
 * The activity is its own page-change listener and tab click listener, so both input paths share
 * one handler.
 */
public class SettingActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final String TAG = Logger.makeTag(SettingActivity.class);
    private ViewPager viewPager;
    private SettingPagerAdapter pagerAdapter;

    /**
     * Tab labels in page order: index i here must be the tab for fragment i in the adapter.
     */
    private ArrayList<TextView> tabViews;

    /**
     * Must run after initTabs, which creates viewPager and pagerAdapter; reversed, both are still
     * null here.
     */
    private void initPager() {
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        // Calling onPageSelected(0) directly moves to the first page and highlights its tab at
        // start-up.
        onPageSelected(0);
    }

    /**
     * Finds the pager and the three tabs, each with this activity as its click listener. It builds
     * the fragment list in the same order: settings 0, help 1, about 2.
     */
    private void initTabs() {
        viewPager = (ViewPager) findViewById(R.id.vp_setting);
        tabViews = new ArrayList<>();

        TextView tabSetting = (TextView) findViewById(R.id.tv_setting);
        tabSetting.setOnClickListener(this);
        tabViews.add(tabSetting);

        TextView tabHelp = (TextView) findViewById(R.id.tv_help);
        tabHelp.setOnClickListener(this);
        tabViews.add(tabHelp);

        TextView tabAbout = (TextView) findViewById(R.id.tv_about);
        tabAbout.setOnClickListener(this);
        tabViews.add(tabAbout);

        ArrayList<Fragment> fragments = new ArrayList<>();
        SettingFragment settingFragment = new SettingFragment();
        fragments.add(settingFragment);
        HelpFragment helpFragment = new HelpFragment();
        fragments.add(helpFragment);
        AboutFragment aboutFragment = new AboutFragment();
        fragments.add(aboutFragment);
        // The adapter gets this activity, the support fragment manager and the fragment list. It
        // is attached to the pager only later, in initPager.
        pagerAdapter = new SettingPagerAdapter(this, getSupportFragmentManager(), fragments);
    }

    /**
     * Maps each tab's id to its page index; clicks from any other view are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_setting:
                onPageSelected(0);
                break;
            case R.id.tv_help:
                onPageSelected(1);
                break;
            case R.id.tv_about:
                onPageSelected(2);
                break;
            default:
                break;
        }
    }

    /**
     * The layout must be set before initTabs, since its findViewById calls search it, and initTabs
     * must run before initPager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        String actionBarMessage = this.getString(R.string.setting_setting);

        this.setupNavigation(actionBarMessage);

        this.initTabs();

        this.initPager();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Called by the pager after a swipe, and directly by tab clicks and initPager. It moves the
     * pager to the position with smooth scrolling, then goes through every tab so only the tab at
     * that position is highlighted. For example, position 1 gives the help tab the bottom-border
     * background and highlight color, while the settings and about tabs get a transparent
     * background and plain text color.
     */
    @Override
    public void onPageSelected(int position) {
        viewPager.setCurrentItem(position, true);
        int size = tabViews.size();
        for (int i = 0; i < size; i++) {
            TextView view = tabViews.get(i);
            if (i == position) {
                view.setBackgroundResource(R.drawable.border_bottom_curr);
                view.setTextColor(Color.parseColor("#dfcc78"));
            } else {
                view.setBackgroundColor(Color.TRANSPARENT);
                view.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }

}
