/*
 * A thin layer over one AccountApi created per repository. Three methods hand back the server
 * observable unchanged. submitBaseInfo unwraps the BaseResponse envelope and emits only its
 * result. Nothing subscribes here, and errors reach the caller's subscriber, such as
 * BaseSubscriber, unchanged.
 */
package com.megvii.alfar.data;

import com.megvii.alfar.data.common.BaseResponse;
import com.megvii.alfar.data.model.baseinfo.BaseInfoListResponse;
import com.megvii.alfar.data.model.baseinfo.BaseInfoResponse;
import com.megvii.alfar.data.model.baseinfo.BaseInfoSubmitData;
import com.megvii.alfar.data.model.me.AuthStatusResponse;
import com.megvii.alfar.data.remote.AccountApi;
import com.megvii.alfar.data.remote.AccountApi.AccountApiFactory;
import com.megvii.alfar.data.remote.request.BaseInfoRequest;

import rx.Observable;
import rx.functions.Func1;

public class DataRepository {
    /**
     * Created when the repository is constructed.
     */
    private final AccountApi remote = AccountApiFactory.create();

    public Observable<AuthStatusResponse> getAuthStatus(String userId) {
        return remote.getAuthStatus(userId);
    }

    public Observable<BaseInfoListResponse> getBaseInfoList() {
        return remote.getBaseInfoList();
    }

    public Observable<BaseInfoSubmitData> submitBaseInfo(String userId, BaseInfoRequest request) {
        return remote.submitBaseInfo(userId, request)
                .map(new Func1<BaseResponse<BaseInfoSubmitData>, BaseInfoSubmitData>() {
                    @Override
                    public BaseInfoSubmitData call(BaseResponse<BaseInfoSubmitData> response) {
                        // The envelope code is not checked here, so a successful HTTP reply with a
                        // nonzero code still emits its result, which may be null.
                        return response.getData();
                    }
                });
    }

    public Observable<BaseInfoResponse> getBaseInfo(String userId) {
        return remote.getBaseInfo(userId);
    }
}
