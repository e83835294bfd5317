/*
 * Loads one DuibaEntity from CreditRepository on the io scheduler and passes it to the view's
 * showDuiba on the main thread. Errors are swallowed, so the view gets no call when the request
 * fails. Only the latest request is kept, and detachView unsubscribes it.
 */
package com.megvii.alfar.ui.credit;

import com.megvii.alfar.data.CreditRepository;
import com.megvii.alfar.data.common.BaseSubscriber;
import com.megvii.alfar.data.model.DuibaEntity;
import com.megvii.alfar.ui.base.BasePresenter;

import rx.Subscription;

public class DuibaPresenter extends BasePresenter<DuibaView> {

    private CreditRepository dataService;

    /**
     * Holds only the most recent request; a second loadDuiba replaces this reference, and
     * detachView then unsubscribes just the newest one.
     */
    private Subscription subscription;

    @Override
    public void attachView(DuibaView mvpView) {
        super.attachView(mvpView);
    }

    public DuibaPresenter(CreditRepository dataService) {
        this.dataService = dataService;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Stays null if loadDuiba was never called.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }


    public void loadDuiba(String token) {
        subscription = dataService.getDuibaInfo(token)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new BaseSubscriber<DuibaEntity>() {
                    @Override
                    public void onSuccess(DuibaEntity data) {
                        handleDuiba(data);
                    }

                    // errors are reported as handled, so nothing is shown for them
                    @Override
                    public boolean isErrorHandled(Throwable e) {
                        return true;
                    }

                    public void handleDuiba(DuibaEntity duibaEntity) {
                        // Requires an attached view, because getView() is used without a null
                        // check.
                        getView().showDuiba(duibaEntity);
                    }
                });
    }

}
