/*
 * Declares the account, login and identity-verification endpoints as a Retrofit interface, and
 * AccountApiFactory hands out an implementation built by RetrofitFactory. Each method returns an
 * RxJava Observable, and with Retrofit's RxJava adapter a request is sent only when that
 * Observable is subscribed. Most responses come wrapped in BaseResponse. The image uploads, auth
 * status and base-info reads return their own response types, so callers unwrap those differently.
 * Form-encoded methods send @Field values as a url-encoded body, and multipart methods send each
 * RequestBody as a named part.
 */
package com.megvii.alfar.data.remote;

import com.megvii.alfar.core.User;
import com.megvii.alfar.data.common.BaseResponse;
import com.megvii.alfar.data.common.RetrofitFactory;
import com.megvii.alfar.data.model.EmptyData;
import com.megvii.alfar.data.model.LoginData;
import com.megvii.alfar.data.model.LogoutData;
import com.megvii.alfar.data.model.SignUpData;
import com.megvii.alfar.data.model.Vercode;
import com.megvii.alfar.data.model.baseinfo.BaseInfoListResponse;
import com.megvii.alfar.data.model.baseinfo.BaseInfoResponse;
import com.megvii.alfar.data.model.baseinfo.BaseInfoSubmitData;
import com.megvii.alfar.data.model.identify.FaceIdInitResponse;
import com.megvii.alfar.data.model.identify.SubIdcardResponse;
import com.megvii.alfar.data.model.identify.UploadBackResponse;
import com.megvii.alfar.data.model.identify.UploadFrontResponse;
import com.megvii.alfar.data.model.identify.UploadLiveResponse;
import com.megvii.alfar.data.model.me.AuthStatusResponse;
import com.megvii.alfar.data.remote.request.BaseInfoRequest;
import com.megvii.alfar.data.remote.request.IdentifyRequest;
import com.megvii.alfar.data.remote.request.LoginRequest;
import com.megvii.alfar.data.remote.request.SignUpRequest;
import com.megvii.alfar.data.remote.request.UpdateNickNameRequest;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

public interface AccountApi {

    /**
     * Sends the whole SignUpRequest as the body, serialized by whichever converter RetrofitFactory
     * installs.
     */
    @POST("api/users")
    Observable<BaseResponse<SignUpData>> signUp(@Body SignUpRequest request);

    /** 发送短信验证码；usage 为 SIGNIN、SIGNUP 或 RESET_PASSWORD，captcha 为图形验证码。 */
    @FormUrlEncoded
    @POST("api/sms-codes")
    Observable<BaseResponse<EmptyData>> requestVercode(@Field("usage") String usage, @Field("mobile") String mobile,
                                                      @Field("captcha") String captcha);

    /**
     * Takes no user id, unlike getAuthStatus and getBaseInfo below, which pass userId as a query.
     */
    @GET("api/users/me")
    Observable<BaseResponse<User>> getUserProfile();

    @POST("api/sessions")
    Observable<BaseResponse<LoginData>> login(@Body LoginRequest request);

    /**
     * Posts a single form field, version, and gets LogoutData back rather than EmptyData.
     */
    @FormUrlEncoded
    @POST("api/sessions/logout")
    Observable<BaseResponse<LogoutData>> logout(@Field("version") String version);

    @PUT("api/users/me/display-name")
    Observable<BaseResponse<EmptyData>> updateNickName(@Body UpdateNickNameRequest request);

    /**
     * Only the new password travels, as a form field on a PUT, with no old password or code.
     */
    @FormUrlEncoded
    @PUT("api/users/me/password")
    Observable<BaseResponse<EmptyData>> changePassword(@Field("password") String password);

    /**
     * The account to delete is named only by the mobile form field.
     */
    @FormUrlEncoded
    @POST("api/users/me/delete")
    Observable<BaseResponse<EmptyData>> deleteAccount(@Field("mobile") String mobile);

    /** 核对短信验证码，不消耗它。 */
    @FormUrlEncoded
    @POST("api/sms-codes/check")
    Observable<BaseResponse<Vercode>> checkVercode(@Field("usage") String usage, @Field("mobile") String mobile,
                                                  @Field("code") String code);

    /**
     * Sends mobile, new password and SMS code together. Because checkVercode does not use up a
     * code, the same code can still be sent here after checking it.
     */
    @FormUrlEncoded
    @POST("api/users/password-reset")
    Observable<BaseResponse<EmptyData>> updatePassword(@Field("mobile") String mobile, @Field("password") String password,
                                                       @Field("code") String code);

    @POST("api/users/me/identity")
    Observable<BaseResponse<EmptyData>> submitIdentify(@Body IdentifyRequest request);

    /**
     * POST with no body and no parameters.
     */
    @POST("api/face-id/sessions")
    Observable<BaseResponse<FaceIdInitResponse>> initFaceId();

    /**
     * The front and back uploads post to the same path with the same signature and differ only in
     * their declared response type. The map is all that tells the two sides apart in the request,
     * and a null key or value in it makes Retrofit reject the call.
     */
    @Multipart
    @POST("api/face-id/idcard")
    Observable<UploadFrontResponse> uploadFrontImage(@QueryMap Map<String, Object> params, @Part("image") RequestBody image);

    @Multipart
    @POST("api/face-id/idcard")
    Observable<UploadBackResponse> uploadBackImage(@QueryMap Map<String, Object> params, @Part("image") RequestBody image);

    @FormUrlEncoded
    @POST("api/face-id/idcard-info")
    Observable<BaseResponse<SubIdcardResponse>> submitIdcardInfo(@FieldMap Map<String, Object> params);

    /**
     * Builds one multipart body of eight parts: timestamps, authKey, faceIdMeta, image1 to image4
     * and bestImage. Part names come from the annotations, not from argument order, so swapping
     * two arguments at a call site swaps their content between parts.
     */
    @Multipart
    @POST("api/face-id/liveness")
    Observable<UploadLiveResponse> uploadLiveness(@Part("timestamps") RequestBody timestamps, @Part("authKey") RequestBody authKey,
                                                  @Part("faceIdMeta") RequestBody faceIdMeta,
                                                  @Part("image1") RequestBody image1, @Part("image2") RequestBody image2,
                                                  @Part("image3") RequestBody image3, @Part("image4") RequestBody image4,
                                                  @Part("bestImage") RequestBody bestImage);

    /**
     * Returns AuthStatusResponse directly, not inside BaseResponse, and names the user through a
     * userId query.
     */
    @GET("api/users/me/auth-status")
    Observable<AuthStatusResponse> getAuthStatus(@Query("userId") String userId);

    @GET("api/base-info/options")
    Observable<BaseInfoListResponse> getBaseInfoList();

    /**
     * Combines a userId query with a BaseInfoRequest body. getBaseInfo reads from the same path
     * with GET.
     */
    @POST("api/users/me/base-info")
    Observable<BaseResponse<BaseInfoSubmitData>> submitBaseInfo(@Query("userId") String userId, @Body BaseInfoRequest request);

    @GET("api/users/me/base-info")
    Observable<BaseInfoResponse> getBaseInfo(@Query("userId") String userId);

    /**
     * Each create() call asks RetrofitFactory for an implementation of this interface; any reuse
     * of instances is decided there.
     */
    class AccountApiFactory {
        public static AccountApi create() {
            return RetrofitFactory.create(AccountApi.class);
        }
    }
}
