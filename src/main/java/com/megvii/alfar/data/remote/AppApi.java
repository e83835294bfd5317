/*
 * Declares device, configuration, release-check and file-download endpoints for Retrofit, and
 * AppApiFactory builds the implementation through RetrofitFactory. Every method except
 * downloadFile returns an Observable of BaseResponse, while downloadFile returns a plain Call that
 * the caller runs itself.
 */
package com.megvii.alfar.data.remote;

import com.megvii.alfar.data.common.BaseResponse;
import com.megvii.alfar.data.common.RetrofitFactory;
import com.megvii.alfar.data.model.ConfigurationInfo;
import com.megvii.alfar.data.model.EmptyData;
import com.megvii.alfar.data.model.UpdateInfo;
import com.megvii.alfar.data.model.users.RnUpdateInfo;
import com.megvii.alfar.data.remote.request.DeviceActionRequest;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;

public interface AppApi {

    /**
     * This and reportDeviceAction post the same DeviceActionRequest body to two different paths.
     */
    @POST("api/devices")
    Observable<BaseResponse<EmptyData>> sendDeviceAction(@Body DeviceActionRequest request);

    @POST("api/devices/status")
    Observable<BaseResponse<EmptyData>> reportDeviceAction(@Body DeviceActionRequest request);

    /**
     * Retrofit URL-encodes the device string into the path segment.
     */
    @DELETE("api/devices/{device}")
    Observable<BaseResponse<EmptyData>> unbindDevice(@Path("device") String device);

    @GET("api/configurations")
    Observable<BaseResponse<List<ConfigurationInfo>>> getConfigurations(@Query("platform") String platform);

    @GET("api/releases/latest")
    Observable<BaseResponse<UpdateInfo>> getLatestRelease(@Query("platform") String platform, @Query("channel") String channel);

    /**
     * Asks with a page value besides platform and channel. The answer is an RnUpdateInfo, which
     * adds a module name.
     */
    @GET("api/hot-versions/latest")
    Observable<BaseResponse<RnUpdateInfo>> getLatestHotVersion(@Query("platform") String platform, @Query("channel") String channel,
                                                               @Query("page") String page);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    class AppApiFactory {
        public static AppApi create() {
            return RetrofitFactory.create(AppApi.class);
        }
    }
}
