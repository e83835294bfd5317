/*
 * Shows three web pages as swipeable tabs. Titles and fragments are paired by position in two
 * lists, handed to HelpLoansPagerAdapter, and the TabLayout is wired to the ViewPager. Views are
 * bound with ButterKnife in onCreateView and released in onDestroyView.
 */
package com.megvii.alfar.ui.bangdai;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.megvii.alfar.R;
import com.megvii.alfar.app.BaseFragment;

import java.util.ArrayList;

/**
 * 帮贷攻略主界面
 */
public class BangdaiFragment extends BaseFragment {

    @BindView(R.id.tabLayout)
   TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    HelpLoansPagerAdapter pagerAdapter;
    Unbinder unbinder;
    /**
     * Must stay in the same order as fragments below: title i labels fragment i.
     */
    private ArrayList<String> titles = new ArrayList<String>() {
        {
            add("贷款攻略");
            add("热点问题");
            add("热点政策");
        }
    };

    /**
     * The pages are created together with this fragment, not when a tab is first shown, and the
     * same instances are handed to each new adapter.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>() {
        {
            add(new LoansTipFragment());
            add(new LoansIssueFragment());
            add(new LoansPolicyFragment());
        }
    };

    public static BangdaiFragment newInstance() {
        return new BangdaiFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_help_loans, container, false);
        unbinder = ButterKnife.bind(this, root);
        setupViewPager();
        return root;
    }

    private void setupViewPager() {
        // The child fragment manager keeps the pages nested inside this fragment's lifecycle.
        pagerAdapter = new HelpLoansPagerAdapter(getChildFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // Passing true makes the tabs rebuild whenever the adapter's data changes.
        tabLayout.setupWithViewPager(viewPager, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound view references once the view is gone. Unbinding the same binding twice
        // throws IllegalStateException.
        unbinder.unbind();
    }
}
