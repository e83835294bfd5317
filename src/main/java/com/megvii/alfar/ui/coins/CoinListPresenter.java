/*
 * Loads one page of the current user's coin records through CreditRepository and hands them to the
 * attached CoinsListView. On failure it shows the view's error state instead. loadCoinList builds
 * the request parameters, and the anonymous BaseSubscriber sends success to showCoinList and every
 * failure to showError. Both callbacks call getView(), so a view must still be attached when the
 * response arrives.
 */
package com.megvii.alfar.ui.coins;

import com.megvii.alfar.core.AccountManager;
import com.megvii.alfar.data.CreditRepository;
import com.megvii.alfar.data.common.BaseSubscriber;
import com.megvii.alfar.data.model.credit.CoinListData;
import com.megvii.alfar.ui.base.BasePresenter;

import java.util.HashMap;

import rx.schedulers.Schedulers;
import rx.Subscription;

public class CoinListPresenter extends BasePresenter<CoinsListView> {
    private CreditRepository creditApi;
    private Subscription subscription;


    @Override
    public void attachView(CoinsListView view) {
        super.attachView(view);
    }

    public CoinListPresenter(CreditRepository creditApi) {
        this.creditApi = creditApi;
    }

    @Override
    public void detachView() {
        super.detachView();
        if (subscription != null) subscription.unsubscribe();
    }

    //按页加载coin列表，incrDecrType 大于 0 时按收支类型过滤
    public void loadCoinList(int page, int incrDecrType) {
        // Every value goes in as a string, so page 3 becomes "3". The userId comes from
        // AccountManager's current account, whose user must be present.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("userId", AccountManager.getInstance().getAccountInfo().user.userId);
        // A zero or negative type sends no filter, so type 0 asks for every record, while type 1
        // adds incrDecrType "1".
        if(incrDecrType > 0) {
            params.put("incrDecrType", String.valueOf(incrDecrType));
        }
        subscription = creditApi.getCoinList(params)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<CoinListData>() {
                    @Override
                    public void onSuccess(CoinListData data) {
                        onCoinListLoaded(data);
                    }

                    @Override
                    public boolean isErrorHandled(Throwable e) {
                        getView().showError();
                        return true;
                    }

                    public void onCoinListLoaded(CoinListData coinListData) {
                        getView().showCoinList(coinListData);
                    }
                });
    }
}
