/*
 * Shows a paged, pull-to-refresh list of loan products with three dropdown tabs for sort order,
 * amount range and term range, and reports product clicks and on-screen products as analytics
 * events. onCreateView reads the arguments, builds the default tag lists, sets up the list and
 * asks LoanPresenter for page 0; the presenter answers through onLoanListLoaded or onLoadFailed.
 * Scrolling near the end requests the next page, while pull-to-refresh and every tab selection
 * restart at page 0 with the current sort, amount, term, tags and category. At most one popup is
 * open at a time, and a non-null popup field is what marks it open.
 */
package com.megvii.alfar.ui.loan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.megvii.alfar.R;
import com.megvii.alfar.analytics.Analytics;
import com.megvii.alfar.analytics.LoanProductUtils;
import com.megvii.alfar.app.BaseFragment;
import com.megvii.alfar.data.LoanRepository;
import com.megvii.alfar.data.model.loan.Loan;
import com.megvii.alfar.data.model.loan.LoanAmountTag;
import com.megvii.alfar.data.model.loan.LoanListData;
import com.megvii.alfar.data.model.loan.LoanTermTag;
import com.megvii.alfar.data.model.loan.SortTab;
import com.megvii.alfar.ui.loan.adapter.LoanListAdapter;
import com.megvii.alfar.ui.loan.filter.LoanAmountPopup;
import com.megvii.alfar.ui.loan.filter.LoanTermPopup;
import com.megvii.alfar.ui.loan.filter.SortTabPopup;
import com.megvii.alfar.ui.main.MainActivity;
import com.megvii.alfar.util.IntentRouter;
import com.megvii.common.log.Logger;
import com.megvii.common.util.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 贷款
 */

public class LoanNewFragment extends BaseFragment
        implements View.OnClickListener, LoanListView, LoanAmountPopup.LoanAmountListener, SortTabPopup.SortTabListener,
        LoanTermPopup.LoanTermListener {
    private static final String TAG = "LoanNewFragment";

    /**
     * Argument keys written by the factory methods and read back in onCreateView.
     */
    private static final String KEY_IS_SHOW_CHOOSE = "isShowChoose";
    private static final String KEY_SORT = "sort";
    private static final String KEY_CATEGORY_ID = "categoryId";
    private static final String KEY_TAGS = "tags";
    private static final String KEY_FROM_AMOUNT = "fromAmount";
    private static final String KEY_TO_AMOUNT = "toAmount";
    private static final String KEY_FROM_PERIOD = "fromPeriod";
    private static final String KEY_TO_PERIOD = "toPeriod";
    private static final String KEY_FROM = "from";

    /**
     * The bound views below are assigned when onCreateView calls ButterKnife.bind and set back to
     * null when onDestroyView unbinds, so they are usable only between those two calls.
     */
    @BindView(R.id.tv_tab0)
    TextView tvTab0;
    @BindView(R.id.iv_tab0)
    ImageView ivTab0;
    @BindView(R.id.rl_tab1)
    LinearLayout rlTab1;
    @BindView(R.id.tv_tab1)
    TextView tvTab1;
    @BindView(R.id.iv_tab1)
    ImageView ivTab1;
    @BindView(R.id.rl_tab2)
    LinearLayout rlTab2;
    @BindView(R.id.tv_tab2)
    TextView tvTab2;
    @BindView(R.id.iv_tab2)
    ImageView ivTab2;
    /**
     * Hidden when isShowChoose is false; it is also the anchor all three popups are shown against.
     */
    @BindView(R.id.ll_choose)
    RelativeLayout mChooseView;
    /**
     * Overlay shown behind an open popup; its click listener is attached in showPopupBackground
     * and closes every popup.
     */
    @BindView(R.id.view_loan_popwindow_bg)
    View mViewPopwindowBg;
    @BindView(R.id.rl_empty)
    RelativeLayout mRlEmpty;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Null until initRecyclerView runs, which is why setUserVisibleHint checks it before use.
     */
    private LinearLayoutManager layoutManager;

    private LoanPresenter presenter;

    private LoanListAdapter adapter;
    /**
     * Zero-based number of the last page loaded successfully, taken from the response; refresh and
     * reload set it to 0 before requesting.
     */
    private int currentPage;
    /**
     * Stays 0 until the first response arrives, so the scroll check currentPage < totalPages - 1
     * (0 < -1) cannot request more before then.
     */
    private int totalPages;
    /**
     * Cleared when a next-page request is sent and set again in both presenter callbacks, so
     * repeated onScrolled events send only one request at a time.
     */
    private boolean canLoadMore = true;

    private View loadMoreView;// 上拉加载更多
    private View loadFinishView;// 加载完毕显示的View

    /**
     * Filled from the arguments; the item click handler turns a blank value into an empty string,
     * which then also applies to later exposure events.
     */
    private String from;// 来源

    /**
     * 是否显示tabView
     */
    private boolean isShowChoose;

    /**
     * categoryId and tags come only from the arguments and are passed unchanged on every load.
     */
    private String categoryId;
    private String tags;
    /**
     * 过滤参数：金额范围
     */
    private String fromAmount;
    private String toAmount;
    /**
     * 过滤参数：期限范围
     */
    private String fromPeriod;
    private String toPeriod;

    private List<SortTab> sortTabs;// 排序标签
    private SortTab selectedSortTab;
    /**
     * Non-null exactly while the sort popup is open; the tab click handler uses this to decide
     * between opening and closing.
     */
    private SortTabPopup sortPopup;

    private List<LoanAmountTag> amountTags;// 金额筛选
    private LoanAmountTag selectedAmountTag;
    private LoanAmountPopup amountPopup;

    private List<LoanTermTag> termTags;// 期限筛选
    private LoanTermTag selectedTermTag;
    private LoanTermPopup termPopup;

    /**
     * Set in onCreateView and used once in onDestroyView to release the bound views.
     */
    Unbinder unbinder;

    /**
     * Amount, term and category arguments are left unset, so the fragment starts with the first
     * ("unlimited") amount and term tags and a null category.
     */
    public static LoanNewFragment newInstance(boolean isShowChoose, String tags, String from) {
        LoanNewFragment fragment = new LoanNewFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_SHOW_CHOOSE, isShowChoose);
        bundle.putString(KEY_TAGS, tags);
        bundle.putString(KEY_FROM, from);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * When both ends of a range are non-blank, that range replaces the default amount or term tag
     * at start-up, see initSortAndFilterData.
     */
    public static LoanNewFragment newInstanceWithFilters(boolean isShowChoose, String tags, String fromAmount,
            String toAmount, String fromPeriod, String toPeriod, String categoryId, String from) {
        LoanNewFragment fragment = new LoanNewFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_SHOW_CHOOSE, isShowChoose);
        bundle.putString(KEY_TAGS, tags);
        bundle.putString(KEY_CATEGORY_ID, categoryId);
        bundle.putString(KEY_FROM_AMOUNT, fromAmount);
        bundle.putString(KEY_TO_AMOUNT, toAmount);
        bundle.putString(KEY_FROM_PERIOD, fromPeriod);
        bundle.putString(KEY_TO_PERIOD, toPeriod);
        bundle.putString(KEY_FROM, from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loan_new, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Each view creation builds a new presenter, detached again in onDestroyView.
        presenter = new LoanPresenter(new LoanRepository());
        presenter.attachView(this);
        if (getArguments() != null) {
            isShowChoose = getArguments().getBoolean(KEY_IS_SHOW_CHOOSE, false);
            categoryId = getArguments().getString(KEY_CATEGORY_ID);
            tags = getArguments().getString(KEY_TAGS);
            fromAmount = getArguments().getString(KEY_FROM_AMOUNT);
            toAmount = getArguments().getString(KEY_TO_AMOUNT);
            fromPeriod = getArguments().getString(KEY_FROM_PERIOD);
            toPeriod = getArguments().getString(KEY_TO_PERIOD);
            from = getArguments().getString(KEY_FROM);
            // With no arguments at all isShowChoose keeps its default false, but the filter bar
            // stays visible because this check is inside the arguments branch.
            if (!isShowChoose) {
                mChooseView.setVisibility(View.GONE);
            }
        }
        // Must run before the first load: loadLoans reads selectedSortTab, which is null until the
        // tag lists are built, and the adapter used by the callbacks is created in
        // initRecyclerView.
        initSortAndFilterData();
        initRecyclerView();
        initRefresh();
        // Initial request for page 0 (currentPage starts at 0) with the default or
        // argument-supplied filters.
        presenter.loadLoans(true, currentPage, selectedSortTab.getSort(), tags, selectedAmountTag, selectedTermTag,
                categoryId);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && layoutManager != null) {
            exposeVisibleProducts(layoutManager.findFirstCompletelyVisibleItemPosition(),
                    layoutManager.findLastCompletelyVisibleItemPosition());
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinding clears the bound views before the presenter is detached.
        super.onDestroyView();
        unbinder.unbind();
        presenter.detachView();
    }

    /**
     * Rebuilds the sort, amount and term lists on every view creation and selects the first entry
     * of each as the default.
     */
    private void initSortAndFilterData() {
        sortTabs = new ArrayList<>();
        sortTabs.add(new SortTab(0, "综合排序", "complexSort"));
        sortTabs.add(new SortTab(1, "下款最快", "LOAN_FAST"));
        sortTabs.add(new SortTab(2, "金额最大", "MAX_AMOUNT"));
        sortTabs.add(new SortTab(3, "利息最低", "MIN_RATE"));
        selectedSortTab = sortTabs.get(0);

        amountTags = new ArrayList<>();
        // The first ("no limit") tag and the last tag share the same upper bound string.
        amountTags.add(new LoanAmountTag(0, "金额不限", "0", "30000000"));
        amountTags.add(new LoanAmountTag(1, "3千以下", "1", "3000"));
        amountTags.add(new LoanAmountTag(2, "3千-5千", "3000", "5000"));
        amountTags.add(new LoanAmountTag(3, "5千-1万", "5000", "10000"));
        amountTags.add(new LoanAmountTag(4, "1万-3万", "10000", "30000"));
        amountTags.add(new LoanAmountTag(5, "3万以上", "30000", "30000000"));
        selectedAmountTag = amountTags.get(0);

        termTags = new ArrayList<>();
        termTags.add(new LoanTermTag(0, "期限不限", "0", "700000"));
        termTags.add(new LoanTermTag(1, "0-7天", "0", "7"));
        termTags.add(new LoanTermTag(2, "7-30天", "7", "30"));
        termTags.add(new LoanTermTag(3, "1-6个月", "30", "180"));
        termTags.add(new LoanTermTag(4, "6-12个月", "180", "360"));
        termTags.add(new LoanTermTag(5, "12个月以上", "360", "700000"));
        selectedTermTag = termTags.get(0);

        // Argument ranges override the defaults only when both ends are non-blank; the resulting
        // tag is not one of the listed tags, has an empty name and leaves the tab label unchanged.
        if (StringUtil.isNotBlank(fromAmount) && StringUtil.isNotBlank(toAmount)) {
            selectedAmountTag = new LoanAmountTag(0, "", fromAmount, toAmount);
        }
        if (StringUtil.isNotBlank(fromPeriod) && StringUtil.isNotBlank(toPeriod)) {
            selectedTermTag = new LoanTermTag(0, "", fromPeriod, toPeriod);
        }
    }

    private void initRecyclerView() {
        // Footers are inflated without a parent; onLoanListLoaded and onLoadFailed remove every
        // footer before deciding whether to add the finished one.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, null);
        loadFinishView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_finish, null);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LoanListAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 距列表末尾9项时预加载下一页
                if (layoutManager.findLastCompletelyVisibleItemPosition() >= adapter.getItemCount() - 9) {
                    // Example: with totalPages 3, pages 0 and 1 may request the next page, and on
                    // page 2 (the last) nothing is requested.
                    if (currentPage < totalPages - 1 && canLoadMore) {
                        canLoadMore = false;
                        presenter.loadLoans(false, currentPage + 1, selectedSortTab.getSort(), tags,
                                selectedAmountTag, selectedTermTag, categoryId);
                        // Shows the loading footer until the presenter answers.
                        adapter.addFooterView(loadMoreView);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is reported only when scrolling stops, so rows that merely scroll past
                // are not counted.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager != null) {
                    int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    exposeVisibleProducts(firstVisiblePosition, lastVisiblePosition);
                }
            }

        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Reports a click with source and product name, plus the list area position when
                // LoanProductUtils maps the loan's area to a non-blank value, then opens the
                // detail screen.
                Loan loan = (Loan) baseQuickAdapter.getData().get(position);
                // Writes the empty string back into the field, so the "_" joined value becomes
                // "_name" rather than "null_name" here and in later events.
                if (StringUtil.isBlank(from)) {
                    from = "";
                }
                Map<String, String> parmas = new HashMap<>();
                parmas.put("来源", from);
                parmas.put("产品名称", loan.getName());
                parmas.put("来源加产品", from + "_" + loan.getName());
                if (StringUtil.isNotBlank(LoanProductUtils.getAreaPosition(loan.getArea()))) {
                    parmas.put("列表产品位置", LoanProductUtils.getAreaPosition(loan.getArea()));
                }
                Analytics.trackEvent("loan::loanlist::productClick", parmas);
                IntentRouter.openLoanDetail(getActivity(), loan, null, from);
            }
        });
    }

    private void initRefresh() {
        // Pull-to-refresh restarts from page 0; a successful page 0 replaces the list in
        // onLoanListLoaded, and a failure shows the empty view because currentPage is already 0.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 0;
                presenter.loadLoans(false, currentPage, selectedSortTab.getSort(), tags, selectedAmountTag,
                        selectedTermTag, categoryId);
            }
        });
    }

    /**
     * Used after every sort, amount or term selection; unlike pull-to-refresh it passes true as
     * the presenter's first argument.
     */
    private void reloadData() {
        currentPage = 0;
        presenter.loadLoans(true, currentPage, selectedSortTab.getSort(), tags, selectedAmountTag, selectedTermTag,
                categoryId);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before handling it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // The only click routed here is the popup background, which closes whichever popup is
            // open.
            case R.id.view_loan_popwindow_bg:
                dismissSortPopup();
                dismissAmountPopup();
                dismissTermPopup();
                break;
            default:
                break;
        }
    }

    @OnClick({ R.id.rl_tab1, R.id.rl_tab2, R.id.rl_tab0 })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_tab1:
                onAmountTabClicked();
                break;
            case R.id.rl_tab2:
                onTermTabClicked();
                break;
            case R.id.rl_tab0:
                onSortTabClicked();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoanListLoaded(LoanListData loanData) {
        try {
            adapter.removeAllFooterView();
            canLoadMore = true;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            mRlEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Page 0 (first load, refresh or reload) replaces the data and scrolls to the top; any
            // later page is appended.
            if (loanData.getResult().getNumber() == 0) {
                adapter.setNewData(loanData.getResult().getContent());
                recyclerView.scrollToPosition(0);
                // Reports rows 0 to 4 as shown; exposeVisibleProducts clamps the end, so with 3
                // items only rows 0 to 2 are reported.
                exposeVisibleProducts(0, 4);
            } else {
                adapter.addData(loanData.getResult().getContent());
            }

            // currentPage follows the page the server returned, not the page requested.
            currentPage = loanData.getResult().getNumber();
            totalPages = loanData.getResult().getTotalPages();
            // On the last page further load-more is disabled and the "finished" footer is added in
            // place of the loading one.
            if (loanData.getResult().isHasNext()) {
                refreshLayout.setLoadmoreFinished(false);
            } else {
                refreshLayout.setLoadmoreFinished(true);
                adapter.addFooterView(loadFinishView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadFailed() {
        adapter.removeAllFooterView();
        canLoadMore = true;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        if (currentPage == 0) {
            mRlEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 曝光产品
     */
    private void exposeVisibleProducts(int firstVisiblePosition, int lastVisiblePosition) {
        // Skips reporting when there are no rows; adapter data is checked before positions are
        // used.
        if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0) {
            return;
        }
        // Negative positions occur when the layout manager finds no fully visible row, where it
        // returns -1.
        if (firstVisiblePosition < 0 || lastVisiblePosition < 0) {
            return;
        }
        // Clamps the end to the last row; for example a request for 0 to 4 over 3 rows becomes 0
        // to 2.
        if (lastVisiblePosition >= adapter.getData().size()) {
            lastVisiblePosition = adapter.getData().size() - 1;
        }
        // Both ends are inclusive, so each row from first to last produces one event and one log
        // line.
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            HashMap<String, String> productMap = new HashMap<>();
            productMap.put("来源", from);
            productMap.put("产品名称", adapter.getItem(i).getName());
            productMap.put("来源加产品", from + "_" + adapter.getItem(i).getName());
            Analytics.trackEvent("product::show", productMap);
            Logger.log("=====", "曝光产品上报：" + adapter.getItem(i).getName());
        }
    }

    /**
     * Resets all tab styles and closes the other popups, then toggles the sort popup: a second
     * click on an open tab closes it.
     */
    private void onSortTabClicked() {
        resetTabs();
        dismissAmountPopup();
        dismissTermPopup();

        // The dismiss call clears sortPopup, so the next click takes the else branch and opens it
        // again.
        if (sortPopup != null) {
            dismissSortPopup();
        } else {
            ivTab0.setImageDrawable(getResources().getDrawable(R.mipmap.loan_icon_arrow_up));
            tvTab0.setTextColor(getResources().getColor(R.color.text_orange));
            showSortPopup(sortTabs, selectedSortTab);
        }
    }

    private void onAmountTabClicked() {
        resetTabs();
        dismissTermPopup();
        dismissSortPopup();

        if (amountPopup != null) {
            dismissAmountPopup();
        } else {
            ivTab1.setImageDrawable(getResources().getDrawable(R.mipmap.loan_icon_arrow_up));
            tvTab1.setTextColor(getResources().getColor(R.color.text_orange));
            showAmountPopup(amountTags, selectedAmountTag);
        }
    }

    private void onTermTabClicked() {
        resetTabs();
        dismissAmountPopup();
        dismissSortPopup();

        if (termPopup != null) {
            dismissTermPopup();
        } else {
            ivTab2.setImageDrawable(getResources().getDrawable(R.mipmap.loan_icon_arrow_up));
            tvTab2.setTextColor(getResources().getColor(R.color.text_orange));
            showTermPopup(termTags, selectedTermTag);
        }
    }

    /**
     * Returns true only if a popup was open and its dismiss call succeeded; if dismiss throws, the
     * field stays set and false is returned.
     */
    public boolean dismissSortPopup() {
        try {
            if (sortPopup != null) {
                sortPopup.dismiss();
                sortPopup = null;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean dismissAmountPopup() {
        try {
            if (amountPopup != null) {
                amountPopup.dismiss();
                amountPopup = null;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean dismissTermPopup() {
        try {
            if (termPopup != null) {
                termPopup.dismiss();
                termPopup = null;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns all three tabs to the down arrow and normal text colour; a tab handler then
     * highlights only the tab it opens.
     */
    private void resetTabs() {
        ivTab0.setImageDrawable(getResources().getDrawable(R.mipmap.loan_icon_arrow_down));
        ivTab1.setImageDrawable(getResources().getDrawable(R.mipmap.loan_icon_arrow_down));
        ivTab2.setImageDrawable(getResources().getDrawable(R.mipmap.loan_icon_arrow_down));
        tvTab0.setTextColor(getResources().getColor(R.color.text_normal));
        tvTab1.setTextColor(getResources().getColor(R.color.text_normal));
        tvTab2.setTextColor(getResources().getColor(R.color.text_normal));
    }

    /**
     * Besides the fragment's own overlay, asks the host to show its overlay when the host is
     * MainActivity; any exception is printed and ignored.
     */
    private void showPopupBackground() {
        try {
            mViewPopwindowBg.setVisibility(View.VISIBLE);
            mViewPopwindowBg.setOnClickListener(this);
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showLoanPopwindowBg();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hidePopupBackground() {
        try {
            mViewPopwindowBg.setVisibility(View.GONE);
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).hideLoanPopwindowBg();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the popup only when none exists, shows it below the filter bar with the current
     * selection, then shows the overlay.
     */
    private void showSortPopup(List<SortTab> tabs, SortTab selected) {
        if (sortPopup == null) {
            sortPopup = new SortTabPopup(getActivity(), this);
        }
        sortPopup.show(mChooseView, tabs, selected);
        showPopupBackground();
    }

    private void showAmountPopup(List<LoanAmountTag> tags, LoanAmountTag selected) {
        if (amountPopup == null) {
            amountPopup = new LoanAmountPopup(getActivity(), this);
        }
        amountPopup.show(mChooseView, tags, selected);
        showPopupBackground();
    }

    private void showTermPopup(List<LoanTermTag> tags, LoanTermTag selected) {
        if (termPopup == null) {
            termPopup = new LoanTermPopup(getActivity(), this);
        }
        termPopup.show(mChooseView, tags, selected);
        showPopupBackground();
    }

    /**
     * Called when the sort popup closes without a selection; clearing the field lets the next tab
     * click open it again.
     */
    @Override
    public void onSortDismissed() {
        hidePopupBackground();
        resetTabs();
        sortPopup = null;
    }

    /**
     * A sort choice updates the tab label and reloads from page 0; the popup field is cleared so
     * the next tab click opens a new popup.
     */
    @Override
    public void onSelected(boolean force, SortTab tab) {
        hidePopupBackground();
        selectedSortTab = tab;
        tvTab0.setText(selectedSortTab.getName());
        sortPopup = null;

        reloadData();
    }

    /**
     * Same clean-up as onSortDismissed, for the amount popup.
     */
    @Override
    public void onAmountDismissed() {
        hidePopupBackground();
        resetTabs();
        amountPopup = null;
    }

    /**
     * Records the chosen range as an analytics event with its lower and upper amounts, then
     * reloads from page 0.
     */
    @Override
    public void onSelected(boolean force, LoanAmountTag tag) {
        hidePopupBackground();
        selectedAmountTag = tag;
        tvTab1.setText(selectedAmountTag.getName());

        HashMap<String, String> params = new HashMap<>();
        params.put("最小金额", selectedAmountTag.getFromAmount());
        params.put("最大金额", selectedAmountTag.getToAmount());
        Analytics.trackEvent("loan::product::amountChoose", params);

        amountPopup = null;
        reloadData();
    }

    /**
     * Same clean-up as onSortDismissed, for the term popup.
     */
    @Override
    public void onTermDismissed() {
        hidePopupBackground();
        resetTabs();
        termPopup = null;
    }

    /**
     * Records the chosen term range in an analytics event, then reloads from page 0.
     */
    @Override
    public void onSelected(boolean force, LoanTermTag tag) {
        hidePopupBackground();
        selectedTermTag = tag;
        tvTab2.setText(selectedTermTag.getName());

        HashMap<String, String> params = new HashMap<>();
        params.put("最小期限", selectedTermTag.getFromPeriod());
        params.put("最大期限", selectedTermTag.getToPeriod());
        Analytics.trackEvent("loan::product::tremChoose", params);

        termPopup = null;
        reloadData();
    }

    /**
     * Current amount filter, which may be a default tag or the unnamed tag built from the
     * arguments.
     */
    public LoanAmountTag getSelectedAmountTag() {
        return selectedAmountTag;
    }

    public LoanTermTag getSelectedTermTag() {
        return selectedTermTag;
    }
}
