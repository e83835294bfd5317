/*
 * Drives the login screen's two network calls, each run on the io scheduler with its callbacks
 * delivered on the Android main thread to the attached LoginView. login shows a loading indicator,
 * and both its success and error paths hide it again before doing anything else. requestSmsCode
 * asks for a "SIGNIN" verification code. On any error it tells the view to reset its code button,
 * and when the server reports error code 100203 it asks the view for an image code. Both
 * subscriptions are kept in fields so detachView can cancel them before a callback reaches a view
 * that is gone.
 */
package com.megvii.alfar.ui.login;

import com.megvii.alfar.data.AuthRepository;
import com.megvii.alfar.data.common.BaseSubscriber;
import com.megvii.alfar.data.common.ErrorWrapper;
import com.megvii.alfar.data.model.EmptyData;
import com.megvii.alfar.data.model.LoginData;
import com.megvii.alfar.ui.base.BasePresenter;

import rx.Subscription;

public class LoginPresenter extends BasePresenter<LoginView> {
    /**
     * Repository that performs the login and verification-code requests; it is passed in rather
     * than built here.
     */
    private final AuthRepository dataRepository;
    /**
     * Held so detachView can cancel an in-flight login; each call to login overwrites it with the
     * newest request.
     */
    private Subscription loginSubscription;
    private Subscription smsSubscription;

    public LoginPresenter(AuthRepository dataRepository) {
        this.dataRepository = dataRepository;
    }

    public void login(String phone, String password, String vcode) {
        getView().showLoading();
        // subscribeOn moves the request onto the io scheduler, while observeOn makes every
        // callback below run on the main thread, so the view can be touched directly.
        loginSubscription = dataRepository.login(phone, password, vcode)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new BaseSubscriber<LoginData>() {
                    @Override
                    public void onSuccess(LoginData loginData) {
                        getView().hideLoading();
                        getView().onLoginSuccess(loginData);
                        getView().showLoginSuccess();
                    }

                    @Override
                    public boolean isErrorHandled(Throwable e) {
                        getView().hideLoading();
                        // Hides the loading indicator on failure so the screen is not left
                        // blocked, and returns false without calling the base class version.
                        return false;
                    }
                });
    }

    /**
     * 请求短信验证码
     *
     * @param phone 手机号
     * @param vCode 图片验证码
     */
    public void requestSmsCode(String phone, String vCode) {
        smsSubscription = dataRepository.requestVercode("SIGNIN", phone, vCode)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new BaseSubscriber<EmptyData>() {

                    @Override
                    public void onSuccess(EmptyData data) {
                        super.onSuccess(data);
                    }

                    @Override
                    public boolean isErrorHandled(Throwable e) {
                        // Any error lets the user tap the code button again at once.
                        getView().resetVcodeButton();
                        return super.isErrorHandled(e);
                    }

                    @Override
                    public void onServerError(ErrorWrapper wrapper) {
                        // The base handling runs first; the code check only adds the image-code
                        // prompt on top of it.
                        super.onServerError(wrapper);
                        int errorCode = wrapper.getResponse().getCode();
                        if (100203 == errorCode) {
                            getView().onImageVcodeRequired();
                        }
                    }
                });
    }

    @Override
    public void detachView() {
        super.detachView();
        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
        }

        if (smsSubscription != null) {
            smsSubscription.unsubscribe();
        }
    }

    private int retryCount;
}
