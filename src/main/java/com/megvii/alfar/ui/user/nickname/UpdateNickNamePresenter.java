/*
 * Sends a nickname change through AuthRepository on an io thread and reports to the attached view
 * on the main thread, and detachView cancels the request. Only the latest subscription is kept.
 */
package com.megvii.alfar.ui.user.nickname;

import com.megvii.alfar.data.AuthRepository;
import com.megvii.alfar.data.common.BaseSubscriber;
import com.megvii.alfar.data.model.EmptyData;
import com.megvii.alfar.ui.base.BasePresenter;

import rx.schedulers.Schedulers;
import rx.Subscription;

public class UpdateNickNamePresenter extends BasePresenter<UpdateNickNameView> {

  private static final String TAG = UpdateNickNamePresenter.class.getSimpleName();
  private AuthRepository repository;

  private Subscription subscription;

  public UpdateNickNamePresenter(AuthRepository repository) {
    this.repository = repository;
  }

  @Override
  public void detachView() {
    super.detachView();
    if (subscription != null) {
      subscription.unsubscribe();
    }
  }

  public void updateNickName(String nickName) {
    getView().showLoading();
    // result is delivered through the Android scheduler
    subscription = repository.updateNickName(nickName)
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new BaseSubscriber<EmptyData>() {
          @Override
          public void onSuccess(EmptyData data) {
            // Success goes to the view before the base subscriber's own handling. Loading is left
            // on here, and the nickname screen finishes inside this callback.
            getView().onNickNameUpdated();
            super.onSuccess(data);
          }

          @Override public boolean isErrorHandled(Throwable e) {
            // Every error re-enables the view before the base class decides whether the error is
            // handled, and its answer is returned unchanged.
            getView().hideLoading();
            return super.isErrorHandled(e);
          }
        });

  }
}
