/*
 * Callbacks the coin-list presenter uses to deliver a page of results, stop the refresh spinners,
 * or report a failed load.
 */
package com.megvii.alfar.ui.coins;

import com.megvii.alfar.data.model.credit.CoinListData;
import com.megvii.alfar.ui.base.MvpView;

/**
 * 精灵币列表
 *
 */

public interface CoinsListView extends MvpView {

    void showCoinList(CoinListData result);

    void finishRefreshing();

    void showError();

}
