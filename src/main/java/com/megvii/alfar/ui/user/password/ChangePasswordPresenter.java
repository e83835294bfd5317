/*
 * Presenter that runs account requests through AuthRepository and reports to a ChangePasswordView.
 * Each request first shows loading and stores its handle in the one shared subscription field. On
 * success it tells the view. On error it hides loading and then defers to BaseSubscriber.
 * detachView calls unsubscribe on the last stored handle after the base detach.
 */
package com.megvii.alfar.ui.user.password;

import com.megvii.alfar.data.AuthRepository;
import com.megvii.alfar.data.common.BaseSubscriber;
import com.megvii.alfar.data.model.EmptyData;
import com.megvii.alfar.ui.base.BasePresenter;

import rx.Subscription;

public class ChangePasswordPresenter extends BasePresenter<ChangePasswordView> {
    private AuthRepository dataRepository;
    /**
     * Only the newest request's handle is kept; starting another request overwrites it, so
     * detachView reaches only the most recent one.
     */
    private Subscription subscription;

    public ChangePasswordPresenter(AuthRepository dataRepository) {
        this.dataRepository = dataRepository;
    }

    @Override public void detachView() {
        super.detachView();

        if (subscription != null) subscription.unsubscribe();
    }


    /**
     * Asks for a RESET_PASSWORD code to be sent to account; on success loading is hidden.
     */
    public void sendVercode(String account) {
        getView().showLoading();
        subscription = dataRepository.requestVercode("RESET_PASSWORD", account, null)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new BaseSubscriber<EmptyData>() {
                    @Override
                    public void onSuccess (EmptyData t) {
                        handleSuccess(t);
                    }

                    public void handleSuccess(EmptyData data) {
                        getView().hideLoading();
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
     * Same flow as sendVercode, but the request is updatePassword with the account, the new
     * password and the code, in that order.
     */
    public void resetPassword(String account,String password,String vercode) {
        getView().showLoading();
        subscription = dataRepository.updatePassword(account,password,vercode)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new BaseSubscriber<EmptyData>() {
                    @Override
                    public void onSuccess (EmptyData t) {
                        handleSuccess(t);
                    }

                    public void handleSuccess(EmptyData data) {
                        getView().onPasswordUpdated();
                        super.onSuccess(data);
                    }

                    @Override public boolean isErrorHandled(Throwable e) {
                        getView().hideLoading();
                        return super.isErrorHandled(e);
                    }
                });
    }

    /**
     * Sets a new password for the logged-in account; same flow as resetPassword.
     */
    public void changePassword(String password) {
        getView().showLoading();
        subscription = dataRepository.changePassword(password)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new BaseSubscriber<EmptyData>() {
                    @Override
                    public void onSuccess (EmptyData t) {
                        getView().onPasswordUpdated();
                    }

                    @Override public boolean isErrorHandled(Throwable e) {
                        getView().hideLoading();
                        return super.isErrorHandled(e);
                    }
                });
    }
}
