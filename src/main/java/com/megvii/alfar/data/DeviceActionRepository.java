/*
 * Sends and reports device actions, unbinds a device and reads configuration entries through one
 * AppApi, unwrapping each BaseResponse to its data.
 */
package com.megvii.alfar.data;

import com.megvii.alfar.data.common.BaseResponse;
import com.megvii.alfar.data.model.ConfigurationInfo;
import com.megvii.alfar.data.model.EmptyData;
import com.megvii.alfar.data.remote.AppApi;
import com.megvii.alfar.data.remote.AppApi.AppApiFactory;
import com.megvii.alfar.data.remote.request.DeviceActionRequest;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class DeviceActionRepository {
    /**
     * Package-private and built once per repository instance.
     */
    AppApi remote = AppApiFactory.create();

    /**
     * sendDeviceAction and reportDeviceAction take the same request type and differ only in the
     * AppApi endpoint they call.
     */
    public Observable<EmptyData> sendDeviceAction(DeviceActionRequest requestData) {
        return remote.sendDeviceAction(requestData)
                .map(new Func1<BaseResponse<EmptyData>, EmptyData>() {

                    @Override
                    public EmptyData call(BaseResponse<EmptyData> response) {
                        // A BaseResponse whose data is null emits null, so subscribers must not
                        // assume a non-null EmptyData.
                        return response.getData();
                    }
                });
    }

    public Observable<EmptyData> reportDeviceAction(DeviceActionRequest postBody) {
        return remote.reportDeviceAction(postBody)
                .map(new Func1<BaseResponse<EmptyData>, EmptyData>() {
                    @Override
                    public EmptyData call(BaseResponse<EmptyData> response) {
                        return response.getData();
                    }
                });
    }

    /**
     * The device string is passed to the API unchanged. Success emits an EmptyData payload.
     */
    public Observable<EmptyData> unbindDevice(String device) {
        return remote.unbindDevice(device)
                .map(new Func1<BaseResponse<EmptyData>, EmptyData>() {
                    @Override
                    public EmptyData call(BaseResponse<EmptyData> response) {
                        return response.getData();
                    }
                });
    }

    public Observable<List<ConfigurationInfo>> getConfigurations() {
        // The platform argument is fixed to ANDROID, so callers cannot request configurations for
        // another platform.
        return remote.getConfigurations("ANDROID")
                .map(new Func1<BaseResponse<List<ConfigurationInfo>>, List<ConfigurationInfo>>() {
                    @Override
                    public List<ConfigurationInfo> call(BaseResponse<List<ConfigurationInfo>> response) {
                        return response.getData();
                    }
                });
    }
}
