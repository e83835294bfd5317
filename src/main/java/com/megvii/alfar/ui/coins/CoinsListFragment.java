/*
 * Shows one type of coin record as a paged, refreshable list, where type comes from newInstance.
 * pageNumber tracks the last page. A refresh resets it to 0 and load-more adds 1 before asking the
 * presenter for that page. showCoinList replaces the rows when the server returns page 0 and
 * appends otherwise. It then takes the server's page number as current and enables load-more only
 * if more pages exist. showError clears the spinners and shows the empty text only when no rows
 * exist.
 */
package com.megvii.alfar.ui.coins;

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

import com.megvii.alfar.R;
import com.megvii.alfar.app.BaseFragment;
import com.megvii.alfar.data.CreditRepository;
import com.megvii.alfar.data.model.credit.CoinListData;
import com.megvii.alfar.ui.coins.adapter.CoinsListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 精灵币列表
 *
 */
public class CoinsListFragment extends BaseFragment implements CoinsListView {

    private static final String KEY_TYPE = "type";
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    Unbinder unbinder;
    private int type;
    /**
     * Zero-based and starts at 0, so the first load asks for page 0.
     */
    private int pageNumber;

    private CoinListPresenter presenter;
    private CoinsListAdapter adapter;

    public static CoinsListFragment newInstance(int type) {
        CoinsListFragment fragment = new CoinsListFragment();
        Bundle args = new Bundle();
        // The type goes in the fragment's arguments, which Android restores when it re-creates the
        // fragment.
        args.putInt(KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_coin_list, container, false);
        unbinder = ButterKnife.bind(this, root);
        // Without arguments, type stays 0.
        if (getArguments() != null) {
            type = getArguments().getInt(KEY_TYPE);
        }
        presenter = new CoinListPresenter(new CreditRepository());
        presenter.attachView(this);
        setupRecyclerView();
        setupRefresh();
        // The first page loads as soon as the view is built, before any pull.
        loadPage();
        return root;
    }

    private void loadPage() {
        presenter.loadCoinList(pageNumber, type);
    }

    /**
     * 设置recyclerView
     */
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CoinsListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置刷新
     */
    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts from page 0, which makes showCoinList replace the rows
                // instead of appending.
                pageNumber = 0;
                loadPage();
            }
        });

        refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // For example, after page 2 has loaded, load-more requests page 3.
                pageNumber += 1;
                loadPage();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
        unbinder.unbind();
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showCoinList(CoinListData result) {
        // A successful load hides any empty text left by an earlier failure.
        mTvEmpty.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // The server's page number chooses replace or append. Page 0 replaces, so a refresh after
        // three pages shows only the fresh first page.
        if (result.getResult().getNumber() == 0) {
            adapter.replaceData(result.getResult().getContent());
        } else {
            adapter.addData(result.getResult().getContent());
        }
        this.pageNumber = result.getResult().getNumber();
        // When hasNext is false, the load-more gesture is disabled until a later response reports
        // more pages.
        if (result.getResult().isHasNext()) {
            refreshLayout.setLoadmoreFinished(false);
        } else {
            refreshLayout.setLoadmoreFinished(true);
        }
    }


    @Override
    public void finishRefreshing() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    @Override
    public void showError() {
        finishRefreshing();
        // A failure with rows already shown keeps them visible. The empty text appears only when
        // the list holds nothing.
        if (adapter.getData().isEmpty()) {
            mTvEmpty.setVisibility(View.VISIBLE);
        }
    }


}
