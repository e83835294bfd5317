/*
 * Runs device-related repository calls off the main thread and hands their results to an attached
 * ConfigurationView. Each public method subscribes to one repository Observable, with the work on
 * the io scheduler and delivery on the Android main thread, and stores the Subscription in a
 * shared field. Results go to the view only while one is attached: successes in every case, and
 * server errors in three of the methods. detachView cancels the stored subscription after
 * detaching. Three of the methods return at once, with no request, when APIConfig reports remote
 * access disabled.
 */
package com.megvii.alfar.service.config;

import com.megvii.alfar.APIConfig;
import com.megvii.alfar.data.DeviceActionRepository;
import com.megvii.alfar.data.common.BaseSubscriber;
import com.megvii.alfar.data.common.ErrorWrapper;
import com.megvii.alfar.data.model.ConfigurationInfo;
import com.megvii.alfar.data.model.EmptyData;
import com.megvii.alfar.data.remote.request.DeviceActionRequest;
import com.megvii.alfar.ui.base.BasePresenter;

import java.util.List;

import rx.schedulers.Schedulers;
import rx.Subscription;

public class DeviceActionPresenter extends BasePresenter<ConfigurationView> {

  /**
   * Holds the subscription of the request started most recently; each call overwrites it, and
   * detachView unsubscribes whatever it holds at that moment.
   */
  private Subscription subscription;

  private DeviceActionRepository repository;

  public DeviceActionPresenter(DeviceActionRepository repository) {
    this.repository = repository;
  }

  @Override
  public void detachView() {
    super.detachView();
    // The field stays null until some request has started, for example when remote access is
    // disabled, so it is checked before unsubscribing.
    if (subscription != null) {
      subscription.unsubscribe();
    }
  }

  public void submitDeviceAction(DeviceActionRequest request) {
    if (APIConfig.isRemoteDisabled()){
      return;
    }
      // subscribeOn moves the repository work to the io scheduler whatever its place in the chain,
      // while observeOn makes the callbacks below run on the main thread, where the view can be
      // touched.
      subscription = repository.sendDeviceAction(request)
              .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
              .subscribeOn(Schedulers.io())
              .subscribe(new BaseSubscriber() {
                  @Override
                  public void onSuccess(Object o) {
                      // The cast assumes the repository emits EmptyData for this call; any other
                      // type would throw a ClassCastException here.
                      onEmptyData((EmptyData) o);
                  }

                  public void onEmptyData(EmptyData data) {
                      // getView is checked for null, so a response that arrives while no view is
                      // attached is dropped.
                      if (getView() != null) {
                          getView().onSuccess(data);
                      }
                  }

                  @Override
                  public boolean isErrorHandled(Throwable e) {
                      // Returns true for every Throwable, telling BaseSubscriber that the error is
                      // handled here.
                      return true;
                  }

                  @Override
                  public void onServerError(ErrorWrapper error) {
                      if (getView() != null) {
                          getView().onError(error);
                      }
                  }
              });

  }

  public void submitDeviceStatus(DeviceActionRequest request){
    if (APIConfig.isRemoteDisabled()){
      return;
    }
      subscription = repository.reportDeviceAction(request)
              .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
              .subscribeOn(Schedulers.io())
              .subscribe(new BaseSubscriber() {
                  @Override
                  public void onSuccess(Object o) {
                      onEmptyData((EmptyData) o);
                  }

                  public void onEmptyData(EmptyData data) {
                      if (getView() != null) {
                          getView().onSuccess(data);
                      }
                  }

                  @Override
                  public boolean isErrorHandled(Throwable e) {
                      return true;
                  }

                  @Override
                  public void onServerError(ErrorWrapper error) {
                      if (getView() != null) {
                          getView().onError(error);
                      }
                  }
              });

  }

  public void unbindDevice(String deviceId) {
      // Sends the unbind for deviceId through the same subscribe pattern, with no APIConfig check
      // before it.
      subscription = repository.unbindDevice(deviceId)
              .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
              .subscribeOn(Schedulers.io())
              .subscribe(new BaseSubscriber() {
                  @Override
                  public void onSuccess(Object o) {
                      onEmptyData((EmptyData) o);
                  }

                  public void onEmptyData(EmptyData data) {
                      if (getView() != null) {
                          getView().onSuccess(data);
                      }
                  }

                  @Override
                  public boolean isErrorHandled(Throwable e) {
                      return true;
                  }

                  @Override
                  public void onServerError(ErrorWrapper error) {
                      if (getView() != null) {
                          getView().onError(error);
                      }
                  }
              });
  }

  public void loadConfiguration() {
    if (APIConfig.isRemoteDisabled()){
      return;
    }
      subscription = repository.getConfigurations()
              .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
              .subscribeOn(Schedulers.io())
              .subscribe(new BaseSubscriber() {
                  @Override
                  public void onSuccess(Object o) {
                      // The unchecked cast assumes the emitted value is a List of
                      // ConfigurationInfo; the element types are not verified at runtime.
                      onConfigurationList((List<ConfigurationInfo>) o);
                  }

                  public void onConfigurationList(List<ConfigurationInfo> list) {
                      if (getView() != null) {
                          getView().onConfigurationLoaded(list);
                      }

                  }

                  @Override
                  public boolean isErrorHandled(Throwable e) {
                      return true;
                  }
              });
  }
}
