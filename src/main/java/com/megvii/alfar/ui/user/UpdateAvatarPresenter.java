/*
 * Runs one repository request for the avatar URL and reports its outcome to an attached
 * UpdateAvatarView. The request is subscribed on an io scheduler and observed on the Android main
 * thread, so view callbacks run on the UI thread; detachView unsubscribes the last request.
 */
package com.megvii.alfar.ui.user;

import com.megvii.alfar.data.AuthRepository;
import com.megvii.alfar.data.common.BaseSubscriber;
import com.megvii.alfar.data.model.EmptyData;
import com.megvii.alfar.ui.base.BasePresenter;

import rx.Subscription;

@Deprecated
public class UpdateAvatarPresenter extends BasePresenter<UpdateAvatarView> {
    private static final String TAG = "UpdateAvatarPresenter";

    private AuthRepository dataRepo;
    private Subscription subscription;

    public UpdateAvatarPresenter(AuthRepository dataRepo) {
        this.dataRepo = dataRepo;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Only the most recent subscription is held in this field, so only that one is cancelled
        // here.
        if (subscription != null) subscription.unsubscribe();
    }

    public void updateAvatar(String avatarUrl) {
        subscription = dataRepo.updateNickName(avatarUrl)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((EmptyData) o);
                    }

                    public void handleSuccess(EmptyData data) {
                        getView().onSuccess();
                    }

                    @Override
                    public boolean isErrorHandled(Throwable error) {
                        // The view gets the error message first; whatever BaseSubscriber decides
                        // about handling is returned unchanged.
                        getView().onError(error.getMessage());
                        return super.isErrorHandled(error);
                    }
                })
        ;
    }
}
