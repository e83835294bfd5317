package com.megvii.alfar.data;

import com.megvii.alfar.data.common.BaseResponse;
import com.megvii.alfar.data.model.ConfigurationInfo;
import com.megvii.alfar.data.model.EmptyData;
import com.megvii.alfar.data.remote.AppApi;
import com.megvii.alfar.data.remote.AppApi.AppApiFactory;
import com.megvii.alfar.data.remote.request.DeviceActionRequest;

import java.util.List;

import rx.e_2;
import rx.functions.Func1;

public class DeviceActionRepository {
    AppApi remote = AppApiFactory.create();

    public e_2<EmptyData> sendDeviceAction(DeviceActionRequest requestData) {
        return remote.sendDeviceAction(requestData)
                .t(new Func1<BaseResponse<EmptyData>, EmptyData>() {

                    @Override
                    public EmptyData call(BaseResponse<EmptyData> response) {
                        return response.getData();
                    }
                });
    }

    public e_2<EmptyData> reportDeviceAction(DeviceActionRequest postBody) {
        return remote.reportDeviceAction(postBody)
                .t(new Func1<BaseResponse<EmptyData>, EmptyData>() {
                    @Override
                    public EmptyData call(BaseResponse<EmptyData> response) {
                        return response.getData();
                    }
                });
    }

    public e_2<EmptyData> unbindDevice(String device) {
        return remote.unbindDevice(device)
                .t(new Func1<BaseResponse<EmptyData>, EmptyData>() {
                    @Override
                    public EmptyData call(BaseResponse<EmptyData> response) {
                        return response.getData();
                    }
                });
    }

    public e_2<List<ConfigurationInfo>> getConfigurations() {
        return remote.getConfigurations("ANDROID")
                .t(new Func1<BaseResponse<List<ConfigurationInfo>>, List<ConfigurationInfo>>() {
                    @Override
                    public List<ConfigurationInfo> call(BaseResponse<List<ConfigurationInfo>> response) {
                        return response.getData();
                    }
                });
    }
}
