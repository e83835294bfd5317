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
    private final AuthRepository dataRepository;

    Subscription subscription;

    public IdentifyPresenter(AuthRepository dataRepository) {
        this.dataRepository = dataRepository;
    }

    @Override
    public void detachView() {
        super.detachView();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public void submitIdInfo(String phone, String fullName, String nic) {
        subscription = dataRepository.submitIdentify(phone, fullName, nic)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<EmptyData>() {
                    @Override
                    public void handleSuccess(EmptyData data) {
                        getView().hideLoading();
                    }

                    @Override
                    public boolean isErrorHandled(Throwable e) {
                        getView().hideLoading();
                        return super.isErrorHandled(e);
                    }
                });
    }


    public void initFaceId(final int cmdType) {
        getView().showLoading();
        subscription = dataRepository.initFaceId()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<FaceIdInitResponse>() {
                    @Override
                    public void handleSuccess(FaceIdInitResponse data) {
                        getView().hideLoading();
                        getView().onFaceIdInit(data, cmdType);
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
    public void uploadFront(String phone, String token, final byte[] frontImageData) {
        if (frontImageData != null) {
            getView().showLoading();
            subscription = dataRepository.uploadFrontImage(phone, token, frontImageData)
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
    public void uploadBack(String phone, String token, final byte[] backImageData) {
        if (backImageData != null) {
            getView().showLoading();
            subscription = dataRepository.uploadBackImage(phone, token, backImageData)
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

    public void submitIdcardInfo(String phone, String token, String material, String uploadFlag) {
        getView().showLoading();
        subscription = dataRepository.submitIdcardInfo(phone, token, material, uploadFlag)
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
    public void uploadLiveness(String phone, String token, String livenessId, byte[] video, byte[] video1, byte[] video2, byte[] video3, byte[] video4) {
        if (video != null && video1 != null && video2 != null && video3 != null && video4 != null) {
            if (getView() != null) {
                getView().showLoading();
            }
            subscription = dataRepository.uploadLiveness(phone, token, livenessId, video, video1, video2, video3, video4)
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

                        @Override
                        public boolean isErrorHandled(Throwable e) {
                            if (getView() != null) {
                                getView().hideLoading();
                                getView().onVerifyFailed();
                            }
                            return true;
                        }

                        @Override
                        public void onServerError(ErrorWrapper wrapper) {
                            super.onServerError(wrapper);
                        }
                    });
        }

    }

}
