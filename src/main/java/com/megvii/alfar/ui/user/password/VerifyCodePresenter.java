/*
 * Presenter for the verification-code screen, running two independent requests with a separate
 * handle each so detachView can reach both. verifyVercode checks a typed code through
 * AuthRepository.checkVercode, showing loading around it and passing the returned Vercode to the
 * view. requestResetPassword calls AuthRepository.requestVercode with the captcha text and shows no
 * loading. On error it resets the view's countdown, and on one server response code it refreshes
 * the image captcha.
 */
package com.megvii.alfar.ui.user.password;

import com.megvii.alfar.data.AuthRepository;
import com.megvii.alfar.data.common.BaseSubscriber;
import com.megvii.alfar.data.common.ErrorWrapper;
import com.megvii.alfar.data.model.EmptyData;
import com.megvii.alfar.data.model.Vercode;
import com.megvii.alfar.ui.base.BasePresenter;

import rx.Subscription;

public class VerifyCodePresenter extends BasePresenter<VerifyCodeView> {
    public AuthRepository dataRepository;
    private Subscription sendSubscription;
    private Subscription resetSubscription;

    public VerifyCodePresenter(AuthRepository dataRepository) {
        this.dataRepository = dataRepository;
    }

    @Override public void detachView() {
        super.detachView();

        if (sendSubscription != null) sendSubscription.unsubscribe();
        if (resetSubscription != null) resetSubscription.unsubscribe();
    }

    /**
     * usage, account and vercode go to AuthRepository.checkVercode in that order; the activity
     * passes RESET_PASSWORD as usage.
     */
    public void verifyVercode(String usage,String account,String vercode) {
        getView().showLoading();

        sendSubscription = dataRepository.checkVercode(usage, account, vercode)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new BaseSubscriber<Vercode>() {
                    @Override
                    public void onSuccess (Vercode t) {
                        handleVercode(t);
                    }

                    public void handleVercode(Vercode vercode) {
                        // Loading is hidden before the view gets the result, which may open
                        // another screen and finish this one; the base onSuccess runs last.
                        getView().hideLoading();
                        getView().showVercodeResult(vercode);
                        super.onSuccess(vercode);
                    }

                    @Override public boolean isErrorHandled(Throwable e) {
                        getView().hideLoading();
                        return super.isErrorHandled(e);
                    }
                });
    }

    /**
     * No showLoading call here, so the activity's countdown, started just before this call, is the
     * only feedback. The usage string is always RESET_PASSWORD.
     */
    public void requestResetPassword(String account,String captcha) {
        resetSubscription = dataRepository.requestVercode("RESET_PASSWORD", account, captcha)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new BaseSubscriber<EmptyData>() {
                    @Override
                    public void onSuccess(EmptyData t) {
                        handleSuccess(t);
                    }

                    public void handleSuccess(EmptyData data) {
                        super.onSuccess(data);
                    }

                    @Override public boolean isErrorHandled(Throwable e) {
                        // Any error resets the view's countdown label, so the user can request a
                        // new code without waiting out the 60 seconds.
                        getView().resetCountdown();
                        return super.isErrorHandled(e);
                    }

                    @Override
                    public void onServerError(ErrorWrapper errorWrapper) {
                        // The base handling runs first. Only response code 100203 also asks the
                        // view for a new image captcha; other server codes leave the captcha as it
                        // is.
                        super.onServerError(errorWrapper);
                        if(errorWrapper.getResponse().getCode() == 100203) {
                            getView().refreshImageVcode();
                        }
                    }
                });

    }
}
