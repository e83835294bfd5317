/*
 * Feeds a ViewPager one fragment per page and a tab title per page, from two parallel lists given
 * by the caller.
 */
package com.megvii.alfar.ui.bangdai;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 帮贷攻略分页适配器
 *
 */
public class HelpLoansPagerAdapter extends FragmentPagerAdapter {
    private List<String> titles;
    private List<Fragment> fragments;

    public HelpLoansPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        // Both lists are kept by reference and read at the same index. titles needs at least as
        // many entries as fragments, because getCount comes from fragments alone.
        this.titles = titles;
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

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
