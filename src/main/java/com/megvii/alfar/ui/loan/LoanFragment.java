/*
 * Shows loan products in four sort-order tabs. Each page is a LoanListFragment built with the same
 * filter arguments plus its own sort key, and a strip of two filter tabs opens amount and term
 * popups. The factory methods pack the filters into arguments; onCreateView unpacks them, builds
 * the fixed amount and term option lists and then the pager. Choosing an option stores it,
 * relabels its tab, records an analytics event and pushes the option to every list page. The popup
 * fields double as open/closed flags: null means no popup is showing, so every dismiss path must
 * clear them.
 */
package com.megvii.alfar.ui.loan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.megvii.alfar.R;
import com.megvii.alfar.analytics.Analytics;
import com.megvii.alfar.app.BaseFragment;
import com.megvii.alfar.data.model.loan.LoanAmountTag;
import com.megvii.alfar.data.model.loan.LoanTermTag;
import com.megvii.alfar.data.model.loan.SortTab;
import com.megvii.alfar.ui.loan.filter.LoanAmountGridPopup;
import com.megvii.alfar.ui.loan.filter.LoanTermGridPopup;
import android.support.design.widget.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class LoanFragment extends BaseFragment implements LoanAmountGridPopup.LoanAmountGridListener, LoanTermGridPopup.LoanTermGridListener {
    private static final String TAG = "LoanFragment";
    private static final String KEY_IS_SHOW_CHOOSE = "isShowChoose";
    /**
     * KEY_SORT is only written into the per-page arguments, never into this fragment's own
     * arguments.
     */
    private static final String KEY_SORT = "sort";
    private static final String KEY_CATEGORY_ID = "categoryId";
    private static final String KEY_TAGS = "tags";
    private static final String KEY_FROM_AMOUNT = "fromAmount";
    private static final String KEY_TO_AMOUNT = "toAmount";
    private static final String KEY_FROM_PERIOD = "fromPeriod";
    private static final String KEY_TO_PERIOD = "toPeriod";
    private static final String KEY_FROM = "from";
    /**
     * Tab order here fixes the page order, the analytics event sent for each position and the
     * index into listFragments.
     */
    private List<SortTab> sortTabs;

    private LoanListFragment currentFragment;
    Unbinder unbinder;
    @BindView(R.id.iv_tab1)
    ImageView ivTab1;
    @BindView(R.id.iv_tab2)
    ImageView ivTab2;

    @BindView(R.id.ll_choose)
    LinearLayout mChooseView;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    private String tags;
    private String categoryId;
    private String fromAmount;
    private String toAmount;
    private String fromPeriod;
    private String toPeriod;
    private boolean isShowChoose;

    @BindView(R.id.rl_tab1)
    RelativeLayout rlTab1;
    @BindView(R.id.rl_tab2)
    RelativeLayout rlTab2;
    private String from;
    private LoanAmountGridPopup amountPopup;
    @BindView(R.id.tv_tab1)
    TextView tvTab1;
    @BindView(R.id.tv_tab2)
    TextView tvTab2;
    private List<LoanAmountTag> amountTags;
    private LoanAmountTag selectedAmountTag;
    private LoanTermGridPopup termPopup;
    private List<LoanTermTag> termTags;
    private LoanTermTag selectedTermTag;
    /**
     * Lives on the fragment instance, so it survives onDestroyView/onCreateView cycles;
     * setupViewPager only creates the pages still missing from it.
     */
    private ArrayList<LoanListFragment> listFragments = new ArrayList<>();

    /**
     * Short factory: the amount, period and category arguments are left absent, so onCreateView
     * reads them as null.
     */
    public static LoanFragment newInstance(boolean isShowChoose, String tags, String from) {
        LoanFragment fragment = new LoanFragment();
        Bundle b = new Bundle();
        b.putBoolean(KEY_IS_SHOW_CHOOSE, isShowChoose);
        b.putString(KEY_TAGS, tags);
        b.putString(KEY_FROM, from);
        fragment.setArguments(b);
        return fragment;
    }

    public static LoanFragment newInstance(boolean isShowChoose, String tags, String fromAmount, String toAmount, String fromPeriod, String toPeriod, String categoryId, String from) {
        LoanFragment fragment = new LoanFragment();
        Bundle b = new Bundle();
        b.putBoolean(KEY_IS_SHOW_CHOOSE, isShowChoose);
        b.putString(KEY_TAGS, tags);
        b.putString(KEY_CATEGORY_ID, categoryId);
        b.putString(KEY_FROM_AMOUNT, fromAmount);
        b.putString(KEY_TO_AMOUNT, toAmount);
        b.putString(KEY_FROM_PERIOD, fromPeriod);
        b.putString(KEY_TO_PERIOD, toPeriod);
        b.putString(KEY_FROM, from);
        fragment.setArguments(b);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loan, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Without arguments every filter stays null and isShowChoose keeps its field default of
        // false, yet the choose strip stays visible, because GONE is only set inside this block.
        if (getArguments() != null) {
            isShowChoose = getArguments().getBoolean(KEY_IS_SHOW_CHOOSE, false);
            categoryId = getArguments().getString(KEY_CATEGORY_ID);
            tags = getArguments().getString(KEY_TAGS);
            fromAmount = getArguments().getString(KEY_FROM_AMOUNT);
            toAmount = getArguments().getString(KEY_TO_AMOUNT);
            fromPeriod = getArguments().getString(KEY_FROM_PERIOD);
            toPeriod = getArguments().getString(KEY_TO_PERIOD);
            from = getArguments().getString(KEY_FROM);
            if (!isShowChoose) {
                mChooseView.setVisibility(View.GONE);
            }
        }
        // Both calls must come after ButterKnife.bind, since setupViewPager, reached through
        // initSortTabs, uses the bound pager and tab layout.
        initAmountTags();
        initSortTabs();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and click listeners; the binding throws if it is unbound twice.
        unbinder.unbind();
    }

    private void initAmountTags() {
        // Six fixed amount options. Index 5, the 金额不限 entry, becomes the initial selection, and it
        // is also what the popup is first shown with.
        amountTags = new ArrayList<>();
        amountTags.add(new LoanAmountTag(0, "3千以下", "1", "3000"));
        amountTags.add(new LoanAmountTag(1, "3千-5千", "3000", "5000"));
        amountTags.add(new LoanAmountTag(2, "5千-1万", "5000", "10000"));
        amountTags.add(new LoanAmountTag(3, "1万-3万", "10000", "30000"));
        amountTags.add(new LoanAmountTag(4, "3万以上", "30000", "30000000"));
        amountTags.add(new LoanAmountTag(5, "金额不限", "0", "30000000"));
        selectedAmountTag = amountTags.get(5);

        // Same scheme for terms: index 5, the 期限不限 entry, is the initial selection.
        termTags = new ArrayList<>();
        termTags.add(new LoanTermTag(0, "0天-7天", "0", "7"));
        termTags.add(new LoanTermTag(1, "7天-30天", "7", "30"));
        termTags.add(new LoanTermTag(2, "30天-6个月", "30", "180"));
        termTags.add(new LoanTermTag(3, "6个月-12个月", "180", "360"));
        termTags.add(new LoanTermTag(4, "12个月以上", "360", "700000"));
        termTags.add(new LoanTermTag(5, "期限不限", "0", "700000"));
        selectedTermTag = termTags.get(5);
    }

    private void initSortTabs() {
        sortTabs = new ArrayList<>();
        sortTabs.add(new SortTab(0, "精选推荐", "complexSort"));
        sortTabs.add(new SortTab(1, "下款最快", "LOAN_FAST"));
        sortTabs.add(new SortTab(2, "金额最大", "MAX_AMOUNT"));
        sortTabs.add(new SortTab(3, "利息最低", "MIN_RATE"));
        setupViewPager();
    }

    /**
     * With four tabs the offscreen limit is 4 − 1 = 3, so every page stays alive and keeps its
     * loaded list while the user switches tabs.
     */
    private void setupViewPager() {
        //设置缓存页面 总体数量-1
        mViewPager.setOffscreenPageLimit(sortTabs.size() - 1);
        //视图重建时沿用已有的页面
        for (int i = listFragments.size(); i < sortTabs.size(); i++) {
            // Each page gets a fresh Bundle holding its own sort plus the shared filters, so the
            // pages differ only by sort.
            Bundle b = new Bundle();
            b.putString(KEY_SORT, sortTabs.get(i).getSort());
            b.putString(KEY_CATEGORY_ID, categoryId);
            b.putString(KEY_TAGS, tags);
            b.putString(KEY_FROM_AMOUNT, fromAmount);
            b.putString(KEY_TO_AMOUNT, toAmount);
            b.putString(KEY_FROM_PERIOD, fromPeriod);
            b.putString(KEY_TO_PERIOD, toPeriod);
            b.putString(KEY_FROM, from);

            LoanListFragment fragment = LoanListFragment.newInstance();
            fragment.setArguments(b);
            listFragments.add(fragment);
        }
        // Page 0 counts as current until onPageSelected reports otherwise, and it is set back to
        // page 0 each time the view is rebuilt.
        currentFragment = listFragments.get(0);
        mViewPager.setAdapter(new LoanPagerAdapter(getChildFragmentManager(), listFragments, sortTabs));
        mTabLayout.setupWithViewPager(mViewPager);
        // With the four tabs built here the check is 4 > 5, which is false, so fixed mode is used.
        if (sortTabs.size() > 5) {
            //标签多于5个时使用可滚动模式
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            //标签不多于5个时使用固定模式
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Tracks the current page; any position above 3 still updates it but records no
                // event.
                currentFragment = listFragments.get(position);
                switch (position) {
                    case 0:
                        Analytics.track("loan::loantab::tabRecommend");
                        break;
                    case 1:
                        Analytics.track("loan::loantab::tabFast");
                        break;
                    case 2:
                        Analytics.track("loan::loantab::tabMaxAmount");
                        break;
                    case 3:
                        Analytics.track("loan::loantab::tabMinRate");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }

    @OnClick({R.id.rl_tab1, R.id.rl_tab2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_tab1:
                onAmountTabClick();
                break;
            case R.id.rl_tab2:
                onTermTabClick();
                break;
        }
    }

    /**
     * Works as a toggle. Arrows are reset and the term popup is closed first. First tap:
     * amountPopup is null, dismiss returns false, the arrow turns up and the popup opens. Second
     * tap: dismiss returns true, and the method returns with both arrows down.
     */
    private void onAmountTabClick() {
        resetArrows();
        dismissTermPopup();
        if (dismissAmountPopup()) {
            return;
        }
        ivTab1.setImageDrawable(getResources().getDrawable(R.mipmap.loan_icon_arrow_up));
        showAmountPopup(amountTags, selectedAmountTag);
    }

    /**
     * Mirror of onAmountTabClick for the term popup and the second tab's arrow.
     */
    private void onTermTabClick() {
        resetArrows();
        dismissAmountPopup();
        if (dismissTermPopup()) {
            return;
        }
        ivTab2.setImageDrawable(getResources().getDrawable(R.mipmap.loan_icon_arrow_up));
        showTermPopup(termTags, selectedTermTag);
    }

    /**
     * Returns whether a popup was open and clears the field; the tab handlers use this result as
     * their toggle test.
     */
    private boolean dismissAmountPopup() {
        boolean dismiss = amountPopup != null;
        if (dismiss) {
            amountPopup.dismiss();
            amountPopup = null;
        }
        return dismiss;
    }

    private boolean dismissTermPopup() {
        boolean dismiss = termPopup != null;
        if (dismiss) {
            termPopup.dismiss();
            termPopup = null;
        }
        return dismiss;
    }


    private void resetArrows() {
        ivTab1.setImageDrawable(getResources().getDrawable(R.mipmap.loan_icon_arrow_down));
        ivTab2.setImageDrawable(getResources().getDrawable(R.mipmap.loan_icon_arrow_down));
    }

    /**
     * Reuses the existing popup when the field is set and passes it the options together with the
     * current selection.
     */
    private void showAmountPopup(List<LoanAmountTag> amountTags, LoanAmountTag amountTag) {
        if (amountPopup == null)
            amountPopup = new LoanAmountGridPopup(getActivity(), this);
        amountPopup.show(rlTab1, amountTags, amountTag);
    }

    private void showTermPopup(List<LoanTermTag> termTags, LoanTermTag termTag) {
        if (termPopup == null)
            termPopup = new LoanTermGridPopup(getActivity(), this);
        termPopup.show(rlTab1, termTags, termTag);
    }


    /**
     * Called when the popup closes on its own. Clearing the field keeps the next tab tap from
     * treating the popup as still open.
     */
    @Override
    public void onAmountGridDismissed() {
        resetArrows();
        amountPopup = null;
    }

    /**
     * Stores the choice, relabels the first tab, tracks both bounds, and clears the popup field so
     * the next tap opens a fresh popup. isRefresh is ignored, and every page, not just the current
     * one, receives the tag.
     */
    @Override
    public void onSelected(boolean isRefresh, LoanAmountTag amountTag) {
        selectedAmountTag = amountTag;
        tvTab1.setText(amountTag.getName());
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("最小金额", selectedAmountTag.getFromAmount());
        paramMap.put("最大金额", selectedAmountTag.getToAmount());
        Analytics.track("loan::product::amountChoose", paramMap);
        amountPopup = null;
        for (LoanListFragment fragment : listFragments) {
            fragment.setAmountTag(amountTag);
        }
    }

    @Override
    public void onTermGridDismissed() {
        resetArrows();
        termPopup = null;
    }

    /**
     * Same flow for a term choice, shown on the second tab's label.
     */
    @Override
    public void onSelected(boolean isRefresh, LoanTermTag termTag) {
        selectedTermTag = termTag;
        tvTab2.setText(termTag.getName());
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("最小期限", selectedTermTag.getFromPeriod());
        paramMap.put("最大期限", selectedTermTag.getToPeriod());
        Analytics.track("loan::product::tremChoose", paramMap);
        termPopup = null;
        for (LoanListFragment fragment : listFragments) {
            fragment.setTermTag(termTag);
        }
    }

    /**
     * Returns the current choice, which starts as the unlimited entry set in initAmountTags.
     */
    public LoanAmountTag getSelectedAmountTag() {
        return selectedAmountTag;
    }

    public LoanTermTag getSelectedTermTag() {
        return selectedTermTag;
    }
}
