/*
 * Runs the base-info screen's requests through DataRepository and hands each result to the
 * attached BaseInfoView. Each request is subscribed on the io scheduler and observed on the
 * Android main thread, so view callbacks run on the UI thread. All four requests store their
 * Subscription in one shared field, so detachView cancels whichever request was started last.
 * Callbacks call getView(), so results are delivered to the view that is attached when they
 * arrive.
 */
package com.megvii.alfar.ui.me.baseinfo;

import com.megvii.alfar.data.DataRepository;
import com.megvii.alfar.data.common.BaseSubscriber;
import com.megvii.alfar.data.model.baseinfo.BaseInfoListResponse;
import com.megvii.alfar.data.model.baseinfo.BaseInfoResponse;
import com.megvii.alfar.data.model.baseinfo.BaseInfoSubmitData;
import com.megvii.alfar.data.model.me.AuthStatusResponse;
import com.megvii.alfar.data.remote.request.BaseInfoRequest;
import com.megvii.alfar.ui.base.BasePresenter;

import rx.Subscription;

public class BaseInfoPresenter extends BasePresenter<BaseInfoView> {

  private static final String TAG = "BaseInfoPresenter";

  private DataRepository dataSource;
  private Subscription subscription;

  public BaseInfoPresenter(DataRepository dataSource) {
    this.dataSource = dataSource;
  }

  @Override public void attachView(BaseInfoView mvpView) {
    super.attachView(mvpView);
  }

  @Override public void detachView() {
    super.detachView();
    // The null check covers a detach that happens before any request was started.
    if (subscription != null) subscription.unsubscribe();
  }

  /**
   * Every error makes isErrorHandled return true without touching the view. The list and submit
   * requests instead defer to BaseSubscriber's default handling.
   */
  public void fetchAuthStatus(String token) {
    subscription = dataSource.getAuthStatus(token)
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribeOn(rx.schedulers.Schedulers.io())
        .subscribe(new BaseSubscriber<AuthStatusResponse>() {
          @Override
          public void onSuccess(AuthStatusResponse response) {
            onAuthStatus(response);
          }

          public void onAuthStatus(AuthStatusResponse response) {
            getView().showAuthStatus(response);
          }

          @Override
          public boolean isErrorHandled(Throwable e) {
            return true;
          }
        });
  }

  /**
   * Shows loading before subscribing. On success only showBaseInfoList is called and hideLoading
   * is not; on error hideLoading runs first and the default handling decides the result.
   */
  public void fetchBaseInfoList() {
    getView().showLoading();
    subscription = dataSource.getBaseInfoList()
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribeOn(rx.schedulers.Schedulers.io())
        .subscribe(new BaseSubscriber<BaseInfoListResponse>() {
          @Override
          public void onSuccess(BaseInfoListResponse response) {
            onBaseInfoList(response);
          }

          public void onBaseInfoList(BaseInfoListResponse response) {
            getView().showBaseInfoList(response);
          }

          @Override
          public boolean isErrorHandled(Throwable e) {
            getView().hideLoading();
            return super.isErrorHandled(e);
          }
        });
  }

  /**
   * Shows no loading state, and errors go entirely to BaseSubscriber's default handling.
   */
  public void submitBaseInfo(String token, BaseInfoRequest request) {
    subscription = dataSource.submitBaseInfo(token, request)
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribeOn(rx.schedulers.Schedulers.io())
        .subscribe(new BaseSubscriber<BaseInfoSubmitData>() {
          @Override
          public void onSuccess(BaseInfoSubmitData response) {
            onSubmitData(response);
          }

          public void onSubmitData(BaseInfoSubmitData data) {
            getView().showSubmitResult(data);
          }

          @Override
          public boolean isErrorHandled(Throwable e) {
            return super.isErrorHandled(e);
          }
        });
  }

  /**
   * Never calls showLoading itself, yet calls hideLoading on both the success and the error path.
   * Every error is reported as handled after loading is hidden.
   */
  public void fetchBaseInfo(String token) {
    subscription = dataSource.getBaseInfo(token)
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribeOn(rx.schedulers.Schedulers.io())
        .subscribe(new BaseSubscriber<BaseInfoResponse>() {
          @Override
          public void onSuccess(BaseInfoResponse response) {
            onBaseInfo(response);
          }

          public void onBaseInfo(BaseInfoResponse response) {
            getView().hideLoading();
            getView().showBaseInfo(response);
          }

          @Override
          public boolean isErrorHandled(Throwable e) {
            getView().hideLoading();
            return true;
          }
        });
  }
}
