/*
 * Drives the identity-verification screen. Each public method starts one AuthRepository request,
 * runs it on the IO scheduler and delivers the result on the Android main thread to the attached
 * UploadCallback view. Every method hides the loading indicator in both the success and the error
 * path of a BaseSubscriber, and most forward the response to a matching view callback. Each
 * request's Subscription is written to one shared field, so detachView cancels only the latest
 * request. The image and liveness uploads do nothing at all when a required byte array is null.
 */
package com.megvii.alfar.ui.identify;

import com.megvii.alfar.data.AuthRepository;
import com.megvii.alfar.data.common.BaseSubscriber;
import com.megvii.alfar.data.common.ErrorWrapper;
import com.megvii.alfar.data.model.EmptyData;
import com.megvii.alfar.data.model.identify.FaceIdInitResponse;
import com.megvii.alfar.data.model.identify.SubIdcardResponse;
import com.megvii.alfar.data.model.identify.UploadBackResponse;
import com.megvii.alfar.data.model.identify.UploadFrontResponse;
import com.megvii.alfar.data.model.identify.UploadLiveResponse;
import com.megvii.alfar.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IdentifyPresenter extends BasePresenter<UploadCallback> {
    /**
     * Source of every request Observable; set once by the constructor and never replaced.
     */
    private final AuthRepository dataRepository;

    /**
     * Overwritten by each request method, so it refers only to the most recent request, and that
     * is the one detachView cancels.
     */
    Subscription subscription;

    public IdentifyPresenter(AuthRepository dataRepository) {
        this.dataRepository = dataRepository;
    }

    /**
     * Detaches through the base class first, then unsubscribes the latest request so its callbacks
     * stop; the null check covers a presenter detached before any request was started.
     */
    @Override
    public void detachView() {
        super.detachView();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Submits name, ID number and user id. On success only the loading indicator is hidden and no
     * result reaches the view; unlike the other methods it does not call showLoading itself.
     */
    public void submitIdInfo(String idCardName, String idCardNumber, String userId) {
        // observeOn makes the subscriber run on the main thread, while subscribeOn moves the
        // request itself onto the IO scheduler; in RxJava 1 subscribeOn acts on the source
        // wherever it sits in the chain, so this order still works.
        subscription = dataRepository.submitIdentify(idCardName, idCardNumber, userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<EmptyData>() {
                    @Override
                    public void handleSuccess(EmptyData data) {
                        getView().hideLoading();
                    }

                    // Hides the indicator, then leaves the handled-or-not decision and any default
                    // error display to BaseSubscriber.
                    @Override
                    public boolean isErrorHandled(Throwable e) {
                        getView().hideLoading();
                        return super.isErrorHandled(e);
                    }
                });
    }


    /**
     * side is not sent to the server; the closure keeps it and hands it back with the response, so
     * the view knows which capture this init was for.
     */
    public void initFaceId(final int side) {
        getView().showLoading();
        subscription = dataRepository.initFaceId()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<FaceIdInitResponse>() {
                    @Override
                    public void handleSuccess(FaceIdInitResponse data) {
                        getView().hideLoading();
                        getView().onFaceIdInit(data, side);
                    }

                    @Override
                    public boolean isErrorHandled(Throwable e) {
                        getView().hideLoading();
                        return super.isErrorHandled(e);
                    }
                });
    }


    /**
     * 上传身份证正面照片
     */
    public void uploadFront(String timestamps, String authKey, final byte[] frontImageData) {
        // A null image returns silently: no loading indicator, no request, and the previous
        // subscription stays in the field.
        if (frontImageData != null) {
            getView().showLoading();
            subscription = dataRepository.uploadFrontImage(timestamps, authKey, frontImageData)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseSubscriber<UploadFrontResponse>() {
                        @Override
                        public void handleSuccess(UploadFrontResponse data) {
                            getView().hideLoading();
                            getView().onUploadFrontResult(data);
                        }

                        @Override
                        public boolean isErrorHandled(Throwable e) {
                            getView().hideLoading();
                            return super.isErrorHandled(e);
                        }
                    });
        }
    }

    /**
     * 上传身份证背面照片
     */
    public void uploadBack(String timestamps, String authKey, final byte[] backImageData) {
        // Same guard as uploadFront: with a null back image nothing is shown or sent.
        if (backImageData != null) {
            getView().showLoading();
            subscription = dataRepository.uploadBackImage(timestamps, authKey, backImageData)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseSubscriber<UploadBackResponse>() {
                        @Override
                        public void handleSuccess(UploadBackResponse data) {
                            getView().hideLoading();
                            getView().onUploadBackResult(data);
                        }

                        @Override
                        public boolean isErrorHandled(Throwable e) {
                            getView().hideLoading();
                            return super.isErrorHandled(e);
                        }
                    });
        }

    }

    /**
     * Sends the entered ID number and name together with the same timestamps and authKey pair the
     * image uploads take, and reports the server response through onSubIdcardResult.
     */
    public void submitIdcardInfo(String timestamps, String authKey, String idNumber, String name) {
        getView().showLoading();
        subscription = dataRepository.submitIdcardInfo(timestamps, authKey, idNumber, name)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<SubIdcardResponse>() {
                    @Override
                    public void handleSuccess(SubIdcardResponse data) {
                        getView().hideLoading();
                        getView().onSubIdcardResult(data);
                    }

                    @Override
                    public boolean isErrorHandled(Throwable e) {
                        getView().hideLoading();
                        return super.isErrorHandled(e);
                    }
                });
    }

    /**
     * 上传活体检测数据
     */
    public void uploadLiveness(String timestamps, String authKey, String faceIdMeta, byte[] image1, byte[] image2, byte[] image3, byte[] image4, byte[] bestImage) {
        // All five images are required; if any one is null, nothing is shown or sent. faceIdMeta
        // is passed through without any check.
        if (image1 != null && image2 != null && image3 != null && image4 != null && bestImage != null) {
            // Unlike the other methods, every view access here is null-checked, so this path
            // tolerates being called, or answered, while no view is attached.
            if (getView() != null) {
                getView().showLoading();
            }
            subscription = dataRepository.uploadLiveness(timestamps, authKey, faceIdMeta, image1, image2, image3, image4, bestImage)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseSubscriber<UploadLiveResponse>() {
                        @Override
                        public void handleSuccess(UploadLiveResponse data) {
                            if (getView() != null) {
                                getView().hideLoading();
                                getView().onUploadLiveResult(data);
                            }

                        }

                        // Returns true itself instead of asking BaseSubscriber, and reports every
                        // failure to the view as onVerifyFailed after hiding the indicator.
                        @Override
                        public boolean isErrorHandled(Throwable e) {
                            if (getView() != null) {
                                getView().hideLoading();
                                getView().onVerifyFailed();
                            }
                            return true;
                        }

                        // Only delegates to the base handler and changes no behaviour.
                        @Override
                        public void onServerError(ErrorWrapper wrapper) {
                            super.onServerError(wrapper);
                        }
                    });
        }

    }

}
