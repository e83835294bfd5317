/*
 * Supplies a ViewPager with ready-made loan list fragments and tab titles. Fragment i is paired
 * with sort tab i by index, and the fragment list alone sets the page count.
 */
package com.megvii.alfar.ui.loan;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.megvii.alfar.data.model.loan.SortTab;

import java.util.ArrayList;
import java.util.List;

public class LoanPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<LoanListFragment> fragments;
    private List<SortTab> sortTabs;

    public LoanPagerAdapter(FragmentManager fm, ArrayList<LoanListFragment> fragments, List<SortTab> tabs) {
        super(fm);
        this.fragments = fragments;
        this.sortTabs = tabs;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A title falls back to an empty string when the tabs are null or fewer than the
        // fragments. For example, three fragments and two tabs leave page 2 untitled.
        if (sortTabs != null && sortTabs.size() > position) {
            return sortTabs.get(position).getName();
        } else {
            return "";
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}
