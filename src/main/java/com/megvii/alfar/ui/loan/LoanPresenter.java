/*
 * Loads pages of loans for an attached list view. loadLoans passes the paging, sort, filter,
 * amount, term and category to the repository, runs the request on the IO scheduler and delivers
 * the result on the Android main thread. There the view is told to hide its spinner and then show
 * either the data or a failure. Each request's subscription is kept so that detachView can cancel
 * it.
 */
package com.megvii.alfar.ui.loan;

import com.megvii.alfar.data.LoanRepository;
import com.megvii.alfar.data.common.BaseSubscriber;
import com.megvii.alfar.data.model.loan.LoanAmountTag;
import com.megvii.alfar.data.model.loan.LoanListData;
import com.megvii.alfar.data.model.loan.LoanTermTag;
import com.megvii.alfar.ui.base.BasePresenter;

import rx.subscriptions.CompositeSubscription;

public class LoanPresenter extends BasePresenter<LoanListView> {

    private static final String TAG = "LoanPresenter";

    private CompositeSubscription subscriptions = new CompositeSubscription();

    private LoanRepository repository;

    public LoanPresenter(LoanRepository repository) {
        this.repository = repository;
    }

    @Override
    public void attachView(LoanListView view) {
        super.attachView(view);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Clearing unsubscribes any pending loads, so their callbacks never reach a detached view,
        // and the composite stays usable after a later attachView.
        subscriptions.clear();
    }

    public void loadLoans(boolean showLoading, int pageNum, String sort, String filter, LoanAmountTag amountTag, LoanTermTag termTag, String categoryId) {
        if (showLoading) {
            getView().showLoading();
        }
        subscriptions.add(repository.getLoanList(pageNum, sort, filter, amountTag, termTag, categoryId)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new BaseSubscriber() {

                    @Override
                    public void onSuccess(Object data) {
                        onLoanListLoaded((LoanListData) data);

                    }

                    public void onLoanListLoaded(LoanListData data) {
                        LoanPresenter.this.getView().hideLoading();
                        LoanPresenter.this.getView().onLoanListLoaded(data);
                    }

                    @Override
                    public boolean isErrorHandled(Throwable throwable) {
                        // Runs on every error and hides the spinner even when showLoading was
                        // false. It then lets the base class decide whether the error counts as
                        // handled.
                        LoanPresenter.this.getView().hideLoading();
                        LoanPresenter.this.getView().onLoadFailed();
                        return super.isErrorHandled(throwable);
                    }
                }));
    }
}
