/*
 * Presenter that runs two account requests through AuthRepository and reports to a PasswordView.
 * Each request first shows loading and stores its handle in the one shared subscription field. On
 * success it asks the view to reset its countdown. On error it hides loading and then defers to
 * BaseSubscriber. detachView calls f_ on the last stored handle after the base detach.
 */
package com.megvii.alfar.ui.user.password;

import com.megvii.alfar.data.AuthRepository;
import com.megvii.alfar.data.common.BaseSubscriber;
import com.megvii.alfar.data.model.EmptyData;
import com.megvii.alfar.ui.base.BasePresenter;

import rx.Subscription;

public class PasswordPresenter extends BasePresenter<PasswordView> {
    private AuthRepository dataRepository;
    /**
     * Only the newest request's handle is kept; starting another request overwrites it, so
     * detachView reaches only the most recent one.
     */
    private Subscription subscription;

    public PasswordPresenter(AuthRepository dataRepository) {
        this.dataRepository = dataRepository;
    }

    @Override public void detachView() {
        super.detachView();

        if (subscription != null) subscription.unsubscribe();
    }


    /**
     * Passes account to AuthRepository.deleteAccount; on success the view's countdown is reset.
     */
    public void sendVercode(String account) {
        getView().showLoading();
        subscription = dataRepository.deleteAccount(account)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new BaseSubscriber<EmptyData>() {
                    @Override
                    public void onSuccess (EmptyData t) {
                        handleSuccess(t);
                    }

                    public void handleSuccess(EmptyData data) {
                        // The success path does not call hideLoading; the view only gets
                        // resetCountdown before BaseSubscriber's own onSuccess runs.
                        getView().resetCountdown();
                        super.onSuccess(data);
                    }

                    @Override public boolean isErrorHandled(Throwable e) {
                        // Hides loading on any error, then returns the base class's answer on
                        // whether the error counts as handled.
                        getView().hideLoading();
                        return super.isErrorHandled(e);
                    }
                });
    }

    /**
     * Same flow as sendVercode, but the request is updatePassword with the account, the code and
     * the new password, in that order.
     */
    public void resetPassword(String account,String code,String new_password) {
        getView().showLoading();
        subscription = dataRepository.updatePassword(account,code,new_password)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new BaseSubscriber<EmptyData>() {
                    @Override
                    public void onSuccess (EmptyData t) {
                        handleSuccess(t);
                    }

                    public void handleSuccess(EmptyData data) {
                        getView().resetCountdown();
                        super.onSuccess(data);
                    }

                    @Override public boolean isErrorHandled(Throwable e) {
                        getView().hideLoading();
                        return super.isErrorHandled(e);
                    }
                });
    }
}
