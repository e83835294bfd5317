/*
 * Sends a user-action record to the server and hands the outcome to an ActionView. postAction
 * builds an Rx chain on CreditRepository.postUserAction that runs on the io scheduler and delivers
 * on the Android main thread. It keeps the Subscription so detachView can cancel it. Nothing is
 * sent when APIConfig.isReviewMode() returns true.
 */
package com.megvii.alfar.ui.credit.action;

import com.megvii.alfar.APIConfig;
import com.megvii.alfar.data.CreditRepository;
import com.megvii.alfar.data.common.BaseSubscriber;
import com.megvii.alfar.data.common.ErrorWrapper;
import com.megvii.alfar.data.model.credit.ActionPostResponse;
import com.megvii.alfar.data.remote.request.UserActionRequest;
import com.megvii.alfar.ui.base.BasePresenter;

import rx.schedulers.Schedulers;
import rx.Subscription;

public class ActionPresenter extends BasePresenter<ActionView> {

    private CreditRepository dataSource;
    /**
     * Holds the most recent postAction request; detachView unsubscribes it so a late response is
     * not delivered after the screen goes away.
     */
    private Subscription subscription;

    @Override
    public void attachView(ActionView view) {
        super.attachView(view);
    }

    public ActionPresenter(CreditRepository dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void detachView() {
        super.detachView();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public void postAction(UserActionRequest userActionRequest) {
        if(!APIConfig.isReviewMode()){
            subscription = dataSource.postUserAction(userActionRequest)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseSubscriber<ActionPostResponse>() {
                        @Override
                        public void onSuccess(ActionPostResponse response) {
                            // The view can be detached before the response arrives, so each
                            // callback checks getView() first.
                            if (getView() != null) {
                                getView().showActionResult(response);
                            }
                        }

                        @Override
                        public boolean isErrorHandled(Throwable e) {
                            // Returns true for any Throwable; in this class the only callback that
                            // passes an error to the view is onServerError.
                            return true;
                        }

                        @Override
                        public void onServerError(ErrorWrapper errorWrapper) {
                            if (getView() != null) {
                                getView().showError(errorWrapper);
                            }
                        }
                    });
        }
    }

}
