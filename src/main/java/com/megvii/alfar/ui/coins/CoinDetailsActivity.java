/*
 * Shows the user's coin balance above three tabbed lists built from CoinsListFragment with types
 * 0, 1 and 2. The balance is read from the launching intent's EXTRA_CREDIT string.
 */
package com.megvii.alfar.ui.coins;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.megvii.alfar.R;
import com.megvii.alfar.app.BaseActivity;
import com.megvii.alfar.ui.bangdai.HelpLoansPagerAdapter;
import com.megvii.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 精灵币详情
 *
 */
public class CoinDetailsActivity extends BaseActivity {

    public static final String EXTRA_CREDIT = "credit";
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private String credit = "0";
    @BindView(R.id.tv_integral_number)
    TextView tvIntegralNumber;
    private List<String> titles = new ArrayList<>();

    HelpLoansPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();


    @Override
    public int viewBindLayout() {
        return R.layout.activity_coins_layout;
    }

    @Override
    public void viewInit(LayoutInflater inflater) {
        ButterKnife.bind(this);
        setMiddleText("精灵币详情");

        // titles and fragments are filled in matching order, so tab i is titled titles[i] and
        // shows the fragment of type i.
        titles.add("全部");
        titles.add("收入");
        titles.add("支出");
        fragments.add(CoinsListFragment.newInstance(0));
        fragments.add(CoinsListFragment.newInstance(1));
        fragments.add(CoinsListFragment.newInstance(2));

        setupViewPager();
        // The extra overwrites the "0" default. A missing or blank extra fails isNotBlank, so "0"
        // is shown.
        credit = getIntent().getStringExtra(EXTRA_CREDIT);
        if (StringUtil.isNotBlank(credit)) {
            tvIntegralNumber.setText(credit);
        } else {
            tvIntegralNumber.setText("0");
        }
    }

    private void setupViewPager() {
        pagerAdapter = new HelpLoansPagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // The true argument makes the TabLayout re-read the page titles whenever the pager's
        // adapter changes.
        tabLayout.setupWithViewPager(viewPager, true);
    }
}
