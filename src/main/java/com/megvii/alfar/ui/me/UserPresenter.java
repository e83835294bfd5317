/*
 * Fetches the current user's profile from AuthRepository on the io scheduler and hands it to a
 * MeView on the Android main thread. Only the latest request's Subscription is kept, and
 * detachView unsubscribes it after the base detach. Both callbacks check that the view is still
 * attached; on error the message is shown, then the base class decides whether it counts as
 * handled.
 */
package com.megvii.alfar.ui.me;

import com.megvii.alfar.core.User;
import com.megvii.alfar.data.AuthRepository;
import com.megvii.alfar.data.common.BaseSubscriber;
import com.megvii.alfar.ui.base.BasePresenter;

import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * 拉取当前登录用户的资料
 */
public class UserPresenter extends BasePresenter<MeView> {

    private AuthRepository repository;

    private Subscription subscription;

    public UserPresenter(AuthRepository repository) {
        this.repository = repository;
    }

    @Override
    public void detachView() {
        super.detachView();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public void loadUser() {
        // Each call overwrites the stored handle, so detachView cancels only the most recent
        // request.
        subscription = repository.getUserProfile()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<User>() {
                    @Override
                    public void onSuccess(User user) {
                        if (isViewAttached()) {
                            getView().onUserLoaded(user);
                        }
                    }

                    @Override
                    public boolean isErrorHandled(Throwable e) {
                        if (isViewAttached()) {
                            getView().showError(e.getMessage());
                        }
                        return super.isErrorHandled(e);
                    }
                });
    }
}
