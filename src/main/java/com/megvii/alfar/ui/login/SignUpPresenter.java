/*
 * Handles sign-up, the "SIGNUP" SMS-code request and the automatic login that follows a successful
 * sign-up. Each request runs on the io scheduler with its callbacks on the main thread into a
 * SignUpView. The flow runs from signUp to the view's onSignUpSuccess, which calls autoLogin.
 * autoLogin's success passes the user profile to onRegistered and then closes the activity. Each
 * request's Subscription has its own field so that detachView can cancel it.
 */
package com.megvii.alfar.ui.login;

import com.megvii.alfar.analytics.Analytics;
import com.megvii.alfar.data.AuthRepository;
import com.megvii.alfar.data.common.BaseSubscriber;
import com.megvii.alfar.data.common.ErrorWrapper;
import com.megvii.alfar.data.common.exceptions.ApiException;
import com.megvii.alfar.data.model.EmptyData;
import com.megvii.alfar.data.model.LoginData;
import com.megvii.alfar.data.model.SignUpData;
import com.megvii.alfar.ui.base.BasePresenter;

import retrofit2.HttpException;

import rx.Subscription;

public class SignUpPresenter extends BasePresenter<SignUpView> {
    private final AuthRepository dataRepository;
    private Subscription signUpSubscription;
    private Subscription smsSubscription;
    private Subscription pendingSubscription;

    @Override
    public void detachView() {
        // Each subscription field is null until its request starts, so the null checks skip
        // requests that never ran.
        super.detachView();
        if (signUpSubscription != null) {
            signUpSubscription.unsubscribe();
        }

        if (smsSubscription != null) {
            smsSubscription.unsubscribe();
        }

        if (pendingSubscription != null) {
            pendingSubscription.unsubscribe();
        }

        if (autoLoginSubscription != null) {
            autoLoginSubscription.unsubscribe();
        }
    }

    private Subscription autoLoginSubscription;
    private final String TAG = "SignUpPresenter";

    public SignUpPresenter( AuthRepository dataRepository) {
        this.dataRepository = dataRepository;
    }

    public void signUp(String phone, String vcode, String password) {
        signUpSubscription = dataRepository.signUp(phone, vcode, password)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new BaseSubscriber<SignUpData>() {
                    @Override
                    public void onSuccess(SignUpData signUpData) {
                        // Success hides the spinner and tells the view, which then starts
                        // autoLogin, and records the registration analytics event.
                        getView().hideLoading();
                        getView().onSignUpSuccess();
                        Analytics.track("user::reg::regSuccess");
                    }
                    @Override
                    public boolean isErrorHandled(Throwable e) {
                        // Failures hide the spinner and leave the rest of the error handling to
                        // the base subscriber.
                        getView().hideLoading();
                        return super.isErrorHandled(e);
                    }
                });
    }

    public void requestSmsCode(String phone, String vCode) {
        smsSubscription = dataRepository.requestVercode("SIGNUP", phone, vCode)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new BaseSubscriber<EmptyData>() {

                    @Override
                    public void onSuccess(EmptyData data) {
                        super.onSuccess(data);
                    }

                    @Override
                    public boolean isErrorHandled(Throwable e) {
                        // Any error resets the code button, ending the countdown the fragment
                        // started just before this request.
                        getView().resetVcodeButton();
                        return super.isErrorHandled(e);
                    }

                    @Override
                    public void onServerError(ErrorWrapper wrapper) {
                        // Base handling runs first; error code 100203 also makes the view show a
                        // fresh image code.
                        super.onServerError(wrapper);
                        int errorCode = wrapper.getResponse().getCode();
                        if (100203 == errorCode) {
                            getView().refreshImageVcode();
                        }
                    }
                });
    }

    /**
     * Set only in autoLogin's error path, from the HTTP status or the API error code, and
     * otherwise keeps its last value.
     */
    private int lastErrorCode;

    /**
     * 自动登录接口
     */
    public void autoLogin(String phone, String password) {
        getView().showLoading();
        // Passes null for the verification code, so the login rests only on the phone and password
        // just registered.
        autoLoginSubscription = dataRepository.login(phone, password, null)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new BaseSubscriber<LoginData>() {
                    @Override
                    public void onSuccess(final LoginData data) {
                        getView().hideLoading();
                        // Hands the logged-in user's profile to the view before the activity is
                        // closed.
                        getView().onRegistered(data.userProfile);
                        getView().finishActivity();
                    }

                    @Override
                    public boolean isErrorHandled(Throwable e) {
                        getView().hideLoading();
                        // Error types other than these two leave lastErrorCode unchanged.
                        if (e instanceof HttpException) {
                            lastErrorCode = ((HttpException) e).code();
                        } else if (e instanceof ApiException) {
                            lastErrorCode = ((ApiException) e).getCode();
                        }
                        return super.isErrorHandled(e);
                    }
                });
    }

}
