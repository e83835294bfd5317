/*
 * Shows a paged, pull-to-refresh list of loan products filtered by sort, category, tags, amount
 * range and term range, and logs product taps to analytics before opening the detail screen.
 * onCreateView reads the filters from the arguments, binds the views, wires the list and refresh
 * listeners, then creates a LoanPresenter and asks it for page 0. The presenter answers through
 * onLoanListLoaded or onLoadFailed, which update the views and the shared pageNumber. Refresh and
 * the tag setters restart from page 0, while load-more asks for the next page.
 */
package com.megvii.alfar.ui.loan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.megvii.alfar.R;
import com.megvii.alfar.analytics.Analytics;
import com.megvii.alfar.app.BaseFragment;
import com.megvii.alfar.data.LoanRepository;
import com.megvii.alfar.data.model.loan.Loan;
import com.megvii.alfar.data.model.loan.LoanAmountTag;
import com.megvii.alfar.data.model.loan.LoanListData;
import com.megvii.alfar.data.model.loan.LoanTermTag;
import com.megvii.alfar.ui.loan.adapter.LegacyLoanListAdapter;
import com.megvii.alfar.util.IntentRouter;
import com.megvii.common.util.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class LoanListFragment extends BaseFragment implements LoanListView {
    private static final String TAG = "LoanListFragment";

    private static final String KEY_SORT = "sort";
    private static final String KEY_CATEGORY_ID = "categoryId";
    private static final String KEY_TAGS = "tags";
    private static final String KEY_FROM_AMOUNT = "fromAmount";
    private static final String KEY_TO_AMOUNT = "toAmount";
    private static final String KEY_FROM_PERIOD = "fromPeriod";
    private static final String KEY_TO_PERIOD = "toPeriod";
    private static final String KEY_FROM = "from";

    Unbinder unbinder;

    private String sort;
    private String categoryId;
    private String tags;
    private String fromAmount;
    private String toAmount;
    private String fromPeriod;
    private String toPeriod;
    // 用于埋点
    private String from;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;

    private LegacyLoanListAdapter adapter;

    /**
     * Index of the last page delivered, taken from the response's number rather than counted here;
     * refresh and reload set it to 0 before the reply arrives.
     */
    private int pageNumber;

    /**
     * Range filters passed as-is to every load; they may be null, and are set from the arguments
     * or by the tag setters.
     */
    private LoanAmountTag amountTag;
    private LoanTermTag termTag;

    private LoanPresenter presenter;

    public static LoanListFragment newInstance() {
        return new LoanListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loan_list, container, false);

        // newInstance attaches no arguments, so unless a caller sets some before the view is
        // created, every filter stays null.
        if (getArguments() != null) {
            sort = getArguments().getString(KEY_SORT);
            categoryId = getArguments().getString(KEY_CATEGORY_ID);
            tags = getArguments().getString(KEY_TAGS);
            fromAmount = getArguments().getString(KEY_FROM_AMOUNT);
            toAmount = getArguments().getString(KEY_TO_AMOUNT);
            fromPeriod = getArguments().getString(KEY_FROM_PERIOD);
            toPeriod = getArguments().getString(KEY_TO_PERIOD);
            from = getArguments().getString(KEY_FROM);

            // A range tag is built only when both ends are non-blank; for example, fromAmount 1000
            // and toAmount 5000 give id 0 and label 1000-5000.
            if (StringUtil.isNotBlank(fromAmount) && StringUtil.isNotBlank(toAmount)) {
                amountTag = new LoanAmountTag(0, fromAmount + "-" + toAmount, fromAmount, toAmount);
            }

            if (StringUtil.isNotBlank(fromPeriod) && StringUtil.isNotBlank(toPeriod)) {
                termTag = new LoanTermTag(0, fromPeriod + "-" + toPeriod, fromPeriod, toPeriod);
            }
        }

        // Binding must come before the setup calls, since they use recyclerView and refreshLayout.
        unbinder = ButterKnife.bind(this, view);

        setupRecyclerView();
        setupRefreshLayout();

        presenter = new LoanPresenter(new LoanRepository());
        // attachView runs before loadLoans so the presenter has this view to report to.
        presenter.attachView(this);
        presenter.loadLoans(true, pageNumber, sort, tags, amountTag, termTag, categoryId);

        return view;
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager
                .VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LegacyLoanListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter parameter shadows the field; its data holds the Loan at the tapped
                // position.
                Loan loan = (Loan) adapter.getData().get(position);
                // A blank source is stored back as an empty string, so no analytics value is null;
                // with an empty source and product name X, the combined value is _X.
                if (StringUtil.isBlank(from)) {
                    from = "";
                }
                Map<String, String> param = new HashMap<String, String>();
                param.put("来源", from);
                param.put("产品名称", loan.getName());
                param.put("来源加产品", from + "_" + loan.getName());
                Analytics.trackEvent("loan::loanlist::productClick", param);
                IntentRouter.openLoanDetail(getActivity(),
                        loan,
                        null,
                        from);
            }
        });
    }

    private void setupRefreshLayout() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNumber = 0;
                presenter.loadLoans(true, pageNumber, sort, tags, amountTag, termTag, categoryId);
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Asks for the page after the last delivered one without changing pageNumber,
                // which advances only when onLoanListLoaded reads the response; after page 2, this
                // asks for page 3.
                presenter.loadLoans(true, pageNumber + 1, sort, tags, amountTag, termTag, categoryId);
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound view fields, so no view may be used after this.
        unbinder.unbind();
        presenter.detachView();
    }

    /**
     * Replaces the amount filter and restarts from page 0; the list itself is replaced only when
     * page 0 arrives.
     */
    public void setAmountTag(LoanAmountTag tag) {
        this.amountTag = tag;
        reload();
    }

    public void setTermTag(LoanTermTag tag) {
        this.termTag = tag;
        reload();
    }

    public void applyAmountTag(LoanAmountTag tag) {
        this.amountTag = tag;
        reload();
    }

    public void applyTermTag(LoanTermTag tag) {
        this.termTag = tag;
        reload();
    }

    private void reload() {
        pageNumber = 0;
        presenter.loadLoans(true, pageNumber, sort, tags, amountTag, termTag, categoryId);
    }

    @Override
    public void onLoanListLoaded(LoanListData data) {
        // Both finish calls run on every reply, because this one handler serves both refresh and
        // load-more.
        mTvEmpty.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();

        // the first page replaces the list, later pages are appended
        if (data.getResult().getNumber() == 0) {
            adapter.setNewData(data.getResult().getContent());
        } else {
            adapter.addData(data.getResult().getContent());
        }

        pageNumber = data.getResult().getNumber();

        // When hasNext is false, load-more is marked finished so the layout stops offering it; a
        // later reply with hasNext true clears the flag again.
        if (data.getResult().isHasNext()) {
            refreshLayout.setLoadmoreFinished(false);
        } else {
            refreshLayout.setLoadmoreFinished(true);
        }
    }

    @Override
    public void onLoadFailed() {
        // The list is hidden and the empty text shown regardless of what was loaded before;
        // pageNumber is left as it was, so the next load-more asks for the same page.
        mTvEmpty.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

}
