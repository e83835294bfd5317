/*
 * Drives a loan detail view: it loads authorization data, a single loan and the loan list, and
 * submits orders through a LoanRepository. Each request subscribes on the io scheduler, delivers
 * on the Android main thread and joins one CompositeSubscription that detachView clears, so
 * callbacks stop reaching the view after it detaches. Every BaseSubscriber casts the untyped
 * onSuccess value to the expected model and passes it to the view, and most error paths hide a
 * loading indicator before handing the error back to BaseSubscriber.
 */
package com.megvii.alfar.ui.loan.detail;

import com.megvii.alfar.analytics.Analytics;
import com.megvii.alfar.data.LoanRepository;
import com.megvii.alfar.data.common.BaseSubscriber;
import com.megvii.alfar.data.model.loan.Loan;
import com.megvii.alfar.data.model.loan.LoanAuthData;
import com.megvii.alfar.data.model.loan.PostOrderData;
import com.megvii.alfar.data.remote.request.OrderRequest;
import com.megvii.alfar.ui.base.BasePresenter;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class LoanDetailPresenter extends BasePresenter<LoanDetailView> {
    private static final String TAG = "LoanDetailPresenter";

    private LoanRepository repository;

    /**
     * clear() unsubscribes everything held but leaves the container usable, so a reattached view
     * can start new requests.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public LoanDetailPresenter(LoanRepository repository) {
        this.repository = repository;
    }

    @Override
    public void attachView(LoanDetailView view) {
        super.attachView(view);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cancelling here keeps pending responses from calling getView() once the view is gone.
        subscriptions.clear();
    }


    public void loadLoanAuth(List<Integer> materialIds) {
        // Joins ids with commas, e.g. [3, 7, 9] becomes "3,7,9"; a null or empty list sends an
        // empty string.
        StringBuffer temp = new StringBuffer();
        if (materialIds != null && materialIds.size() > 0) {
            for (int i = 0; i < materialIds.size(); i++) {
                temp.append(materialIds.get(i));
                if (i < materialIds.size() - 1) {
                    temp.append(",");
                }
            }
        }
        // Network work runs on the io scheduler while results arrive on the main thread, where
        // view calls are made.
        subscriptions.add(repository.getLoanAuth(temp.toString())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onSuccess(Object t) {
                        handleAuth((LoanAuthData) t);
                    }

                    public void handleAuth(LoanAuthData t) {
                        // Errors on this request do not touch the view; they go straight to
                        // BaseSubscriber.
                        getView().showAuth(t);
                    }

                    @Override
                    public boolean isErrorHandled(Throwable e) {
                        return super.isErrorHandled(e);
                    }
                }));
    }

    public void loadAuth() {
        subscriptions.add(repository.getLoanAuthStatus()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onSuccess(Object t) {
                        handleAuth((LoanAuthData) t);
                    }

                    public void handleAuth(LoanAuthData t) {
                        // Only this handler also runs BaseSubscriber's own onSuccess before
                        // updating the view.
                        super.onSuccess(t);
                        getView().showAuth(t);
                    }

                    @Override
                    public boolean isErrorHandled(Throwable e) {
                        // Hides the auth loading indicator so a failed status request does not
                        // leave it spinning.
                        getView().hideAuthLoading();
                        return super.isErrorHandled(e);
                    }
                }));
    }

    public void loadLoan(String productId) {
        subscriptions.add(repository.getLoan(productId)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onSuccess(Object t) {
                        handleLoan((Loan) t);
                    }

                    public void handleLoan(Loan t) {
                        // Loading is hidden on success and on error alike, so the indicator ends
                        // either way.
                        getView().hideLoading();
                        getView().showLoan(t);
                    }

                    @Override
                    public boolean isErrorHandled(Throwable e) {
                        getView().hideLoading();
                        return super.isErrorHandled(e);
                    }
                }));
    }

    public void submitOrder(OrderRequest orderRequest) {
        // The presenter shows loading itself here, and both the success and error paths below hide
        // it.
        getView().showLoading();
        subscriptions.add(repository.postOrder(orderRequest)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onSuccess(Object t) {
                        handlePostOrder((PostOrderData) t);
                    }

                    public void handlePostOrder(PostOrderData t) {
                        getView().hideLoading();
                        getView().showPostOrder(t);
                        // The success event is recorded only after the view has received the order
                        // result.
                        Analytics.track("loan::order::orderSuccess");
                    }

                    @Override
                    public boolean isErrorHandled(Throwable e) {
                        getView().hideLoading();
                        return super.isErrorHandled(e);
                    }
                }));
    }

    public void loadLoanList() {
        subscriptions.add(repository.getLoans()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onSuccess(Object t) {
                        // The unchecked cast assumes getLoans emits a List of Loan.
                        handleLoanList((List<Loan>) t);
                    }

                    public void handleLoanList(List<Loan> t) {
                        getView().hideLoading();
                        getView().showLoanList(t);
                    }

                    @Override
                    public boolean isErrorHandled(Throwable e) {
                        getView().hideLoading();
                        return super.isErrorHandled(e);
                    }
                }));
    }
}
