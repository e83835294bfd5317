/*
 * Loads five kinds of credit data from CreditRepository and passes each result to the matching
 * CreditView method. Each request runs on the io scheduler and delivers its result on the Android
 * main thread. All subscriptions go into one CompositeSubscription, which detachView clears, so
 * responses that arrive after detach are dropped. A view must be attached before any load call,
 * because the callbacks and loadTasks call getView() directly. Errors are handled per request: the
 * total and check-in requests swallow them, the task request hides its loading indicator and then
 * uses BaseSubscriber's default handling, and the task-group and duration requests use the default
 * directly.
 */
package com.megvii.alfar.ui.credit;

import com.megvii.alfar.data.CreditRepository;
import com.megvii.alfar.data.common.BaseSubscriber;
import com.megvii.alfar.data.model.credit.CreditTaskGroupModel;
import com.megvii.alfar.data.model.credit.CreditTaskModel;
import com.megvii.alfar.data.model.credit.CreditTotalModel;
import com.megvii.alfar.data.model.credit.CreditUserCheckinEntity;
import com.megvii.alfar.data.model.credit.CreditUserDurationEntity;
import com.megvii.alfar.ui.base.BasePresenter;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class CreditPresenter extends BasePresenter<CreditView> {

    private CreditRepository dataService;

    /**
     * clear() unsubscribes every pending request but keeps the composite usable, so loads after a
     * later attachView can still be added.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void attachView(CreditView mvpView) {
        super.attachView(mvpView);
    }

    public CreditPresenter(CreditRepository dataService) {
        this.dataService = dataService;
    }

    @Override
    public void detachView() {
        super.detachView();
        // The view is detached first, then all requests still pending are cancelled.
        subscriptions.clear();
    }

    public void loadCreditTotal(String token) {
        // subscribeOn moves the repository call onto an io thread; observeOn brings the callbacks
        // back to the main thread, where the view may be touched.
        subscriptions.add(dataService.getCreditTotal(token)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new BaseSubscriber<CreditTotalModel>() {
                    @Override
                    public void onSuccess(CreditTotalModel data) {
                        handleCreditTotal(data);
                    }

                    // errors are reported as handled, so nothing is shown for them
                    @Override
                    public boolean isErrorHandled(Throwable e) {
                        return true;
                    }

                    public void handleCreditTotal(CreditTotalModel creditTotalModel) {
                        getView().showCreditTotal(creditTotalModel);
                    }

                }));
    }

    public void loadCheckin(String token) {
        subscriptions.add(dataService.getUserCheckin(token)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new BaseSubscriber<CreditUserCheckinEntity>() {
                    @Override
                    public void onSuccess(CreditUserCheckinEntity data) {
                        handleCheckin(data);
                    }

                    @Override
                    public boolean isErrorHandled(Throwable e) {
                        return true;
                    }

                    public void handleCheckin(CreditUserCheckinEntity creditUserCheckinEntity) {
                        getView().showCheckin(creditUserCheckinEntity);
                    }

                }));
    }


    public void loadTasks(String token) {
        // The loading indicator is shown before the request starts; getView() must not be null at
        // this point.
        getView().showLoading();
        subscriptions.add(dataService.getCreditTasks(token)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new BaseSubscriber<List<CreditTaskModel>>() {
                    @Override
                    public void onSuccess(List<CreditTaskModel> data) {
                        handleTasks(data);
                    }

                    @Override
                    public boolean isErrorHandled(Throwable e) {
                        // Hides the indicator before the default error handling runs, so it does
                        // not stay visible after a failure.
                        getView().hideLoading();
                        return super.isErrorHandled(e);
                    }

                    public void handleTasks(List<CreditTaskModel> creditTaskModels) {
                        // The loading indicator is hidden before the tasks are shown, on both the
                        // success path and the error path.
                        getView().hideLoading();
                        getView().showTasks(creditTaskModels);
                    }

                }));
    }

    public void loadTaskGroups(String token) {
        subscriptions.add(dataService.getCreditTaskGroups(token)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new BaseSubscriber<List<CreditTaskGroupModel>>() {
                    @Override
                    public void onSuccess(List<CreditTaskGroupModel> data) {
                        handleTaskGroups(data);
                    }

                    @Override
                    public boolean isErrorHandled(Throwable e) {
                        // Unlike the total and check-in requests, failures here fall through to
                        // BaseSubscriber's default error handling.
                        return super.isErrorHandled(e);
                    }

                    public void handleTaskGroups(List<CreditTaskGroupModel> creditTaskGroups) {
                        getView().showTaskGroups(creditTaskGroups);
                    }

                }));
    }

    public void loadDurations(String token) {
        subscriptions.add(dataService.getUserDurations(token)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new BaseSubscriber<List<CreditUserDurationEntity>>() {
                    @Override
                    public void onSuccess(List<CreditUserDurationEntity> data) {
                        handleDurations(data);
                    }

                    @Override
                    public boolean isErrorHandled(Throwable e) {
                        // Duration failures also use the default handling.
                        return super.isErrorHandled(e);
                    }

                    public void handleDurations(List<CreditUserDurationEntity> creditDurationModels) {
                        getView().showDurations(creditDurationModels);
                    }

                }));
    }

}
