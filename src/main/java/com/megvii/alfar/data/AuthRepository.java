/*
 * Turns AccountApi calls for sign-up, login, verification codes, profile, passwords, account
 * deletion and identity checks into Observables that emit the payload callers need. Most methods
 * map a BaseResponse to its getData() value. The ID-card image and liveness uploads receive their
 * response type directly and pass it through unchanged. login is the one call with a side effect:
 * when its response arrives it stores the token in AccountManager. The Context is used only to
 * look up the channel name sent with sign-up and login.
 */
package com.megvii.alfar.data;

import android.content.Context;

import com.megvii.alfar.core.AccountManager;
import com.megvii.alfar.core.User;
import com.megvii.alfar.data.common.BaseResponse;
import com.megvii.alfar.data.model.EmptyData;
import com.megvii.alfar.data.model.LoginData;
import com.megvii.alfar.data.model.LogoutData;
import com.megvii.alfar.data.model.SignUpData;
import com.megvii.alfar.data.model.Vercode;
import com.megvii.alfar.data.model.identify.FaceIdInitResponse;
import com.megvii.alfar.data.model.identify.SubIdcardResponse;
import com.megvii.alfar.data.model.identify.UploadBackResponse;
import com.megvii.alfar.data.model.identify.UploadFrontResponse;
import com.megvii.alfar.data.model.identify.UploadLiveResponse;
import com.megvii.alfar.data.remote.AccountApi;
import com.megvii.alfar.data.remote.AccountApi.AccountApiFactory;
import com.megvii.alfar.data.remote.request.IdentifyRequest;
import com.megvii.alfar.data.remote.request.LoginRequest;
import com.megvii.alfar.data.remote.request.SignUpRequest;
import com.megvii.alfar.data.remote.request.UpdateNickNameRequest;
import com.megvii.alfar.util.ChannelUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import rx.Observable;
import rx.functions.Func1;

public class AuthRepository {

    private static final String TAG = "LoginDataManager";
    private final AccountApi remote;
    /**
     * Used only to look up the channel name for signUp and login.
     */
    private Context context;

    public AuthRepository(Context context) {
        this.context = context;
        // The API object is obtained once per repository and reused by every call on it.
        remote = AccountApiFactory.create();
    }

    /**
     * Note the order: the caller passes the code before the password, but SignUpRequest takes the
     * password first, then the code, then the channel.
     */
    public Observable<SignUpData> signUp(String mobile, String vercode, String password) {
        String channelName = ChannelUtils.getChannel(context);
        return remote.signUp(new SignUpRequest(mobile, password, vercode, channelName))
                .map(new Func1<BaseResponse<SignUpData>, SignUpData>() {
                    @Override
                    public SignUpData call(BaseResponse<SignUpData> response) {
                        return response.getData();
                    }
                });
    }

    /**
     * The type, mobile and code go to the API as separate arguments rather than as a request
     * object. Success emits the EmptyData payload.
     */
    public Observable<EmptyData> requestVercode(final String type, final String mobile, String vercode) {
        return remote.requestVercode(type, mobile, vercode)
                .map(new Func1<BaseResponse<EmptyData>, EmptyData>() {
                    @Override
                    public EmptyData call(BaseResponse<EmptyData> response) {
                        return response.getData();
                    }
                });
    }

    /**
     * Only fetches the profile. Storing it in AccountManager, for example through setUser, is left
     * to the subscriber.
     */
    public Observable<User> getUserProfile() {
        return remote.getUserProfile()
                .map(new Func1<BaseResponse<User>, User>() {

                    @Override
                    public User call(BaseResponse<User> response) {
                        return response.getData();
                    }
                });
    }

    /**
     * Unlike signUp, the parameters here are already in LoginRequest order: mobile, password,
     * code, channel.
     */
    public Observable<LoginData> login(String mobile, String password, String vercode) {
        String channelName = ChannelUtils.getChannel(context);
        return remote.login(new LoginRequest(mobile, password, vercode, channelName))
                .map(new Func1<BaseResponse<LoginData>, LoginData>() {
                    @Override
                    public LoginData call(BaseResponse<LoginData> response) {
                        // Runs on whichever thread emits the response. setAccessToken replaces the
                        // whole stored account, so the user stays null until setUser runs. If
                        // getData() returns null, the dereference throws inside map, and RxJava
                        // delivers that to onError instead of emitting.
                        AccountManager.getInstance().setAccessToken(response.getData().accessToken);
                        return response.getData();
                    }
                });
    }

    /**
     * Only tells the server. The local account is cleared by AccountManager.logout or by a
     * LogoutModel event.
     */
    public Observable<LogoutData> logout(String version) {
        return remote.logout(version)
                .map(new Func1<BaseResponse<LogoutData>, LogoutData>() {
                    @Override
                    public LogoutData call(BaseResponse<LogoutData> response) {
                        return response.getData();
                    }
                });
    }

    /**
     * The nickname is wrapped in a request object, whereas changePassword and deleteAccount hand
     * their string to the API as is.
     */
    public Observable<EmptyData> updateNickName(String data) {
        return remote.updateNickName(new UpdateNickNameRequest(data))
                .map(new Func1<BaseResponse<EmptyData>, EmptyData>() {
                    @Override
                    public EmptyData call(BaseResponse<EmptyData> response) {
                        return response.getData();
                    }
                });
    }

    public Observable<EmptyData> changePassword(final String data) {
        return remote.changePassword(data)
                .map(new Func1<BaseResponse<EmptyData>, EmptyData>() {
                    @Override
                    public EmptyData call(BaseResponse<EmptyData> response) {
                        return response.getData();
                    }
                });
    }

    public Observable<EmptyData> deleteAccount(String data) {
        return remote.deleteAccount(data)
                .map(new Func1<BaseResponse<EmptyData>, EmptyData>() {
                    @Override
                    public EmptyData call(BaseResponse<EmptyData> response) {
                        return response.getData();
                    }
                });
    }

    /**
     * Takes the same three arguments as requestVercode but emits a Vercode payload.
     */
    public Observable<Vercode> checkVercode(String type, String mobile, String vercode) {
        return remote.checkVercode(type, mobile, vercode)
                .map(new Func1<BaseResponse<Vercode>, Vercode>() {
                    @Override
                    public Vercode call(BaseResponse<Vercode> response) {
                        return response.getData();
                    }
                });
    }

    /**
     * Sends mobile, new password and code as separate arguments, unlike login's request object.
     */
    public Observable<EmptyData> updatePassword(String mobile, String password, String vercode) {
        return remote.updatePassword(mobile, password, vercode)
                .map(new Func1<BaseResponse<EmptyData>, EmptyData>() {
                    @Override
                    public EmptyData call(BaseResponse<EmptyData> response) {
                        return response.getData();
                    }
                });
    }

    /**
     * IdentifyRequest receives name, number and user id in the same order as the parameters.
     */
    public Observable<EmptyData> submitIdentify(String idCardName, String idCardNumber, String userId) {
        return remote.submitIdentify(new IdentifyRequest(idCardName, idCardNumber, userId))
                .map(new Func1<BaseResponse<EmptyData>, EmptyData>() {
                    @Override
                    public EmptyData call(BaseResponse<EmptyData> response) {
                        return response.getData();
                    }
                });
    }

    /**
     * Takes no arguments. Its FaceIdInitResponse payload is unwrapped like the other BaseResponse
     * calls.
     */
    public Observable<FaceIdInitResponse> initFaceId() {
        return remote.initFaceId()
                .map(new Func1<BaseResponse<FaceIdInitResponse>, FaceIdInitResponse>() {
                    @Override
                    public FaceIdInitResponse call(BaseResponse<FaceIdInitResponse> response) {
                        return response.getData();
                    }
                });
    }

    /**
     * Uploads one ID-card side. The text fields travel in a map next to the image body, and the
     * side value FRONT is the only difference from uploadBackImage.
     */
    public Observable<UploadFrontResponse> uploadFrontImage(String timestamps, String authKey, byte[] bytes) {
        Map<String, Object> params = new HashMap<>();
        params.put("side", "FRONT");
        params.put("timestamps", timestamps);
        params.put("authKey", authKey);
        // The raw image bytes become a body typed multipart/form-data. How the parts are named and
        // framed is set by the AccountApi declaration.
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), bytes);
        return remote.uploadFrontImage(params, body)
                .map(new Func1<UploadFrontResponse, UploadFrontResponse>() {
                    // The API already emits UploadFrontResponse rather than a BaseResponse, so
                    // this map returns each item unchanged.
                    @Override
                    public UploadFrontResponse call(UploadFrontResponse response) {
                        return response;
                    }
                });
    }

    /**
     * Same as uploadFrontImage, with side set to BACK.
     */
    public Observable<UploadBackResponse> uploadBackImage(String timestamps, String authKey, byte[] bytes) {
        Map<String, Object> params = new HashMap<>();
        params.put("side", "BACK");
        params.put("timestamps", timestamps);
        params.put("authKey", authKey);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), bytes);
        return remote.uploadBackImage(params, body)
                .map(new Func1<UploadBackResponse, UploadBackResponse>() {
                    @Override
                    public UploadBackResponse call(UploadBackResponse response) {
                        return response;
                    }
                });
    }

    /**
     * Sends the card number and name alongside timestamps and authKey fields, as the uploads do.
     * Unlike the uploads, its response is a BaseResponse and is unwrapped.
     */
    public Observable<SubIdcardResponse> submitIdcardInfo(String timestamps, String authKey, String idNumber, String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("timestamps", timestamps);
        params.put("authKey", authKey);
        params.put("idCardNumber", idNumber);
        params.put("idCardName", name);
        return remote.submitIdcardInfo(params)
                .map(new Func1<BaseResponse<SubIdcardResponse>, SubIdcardResponse>() {
                    @Override
                    public SubIdcardResponse call(BaseResponse<SubIdcardResponse> response) {
                        return response.getData();
                    }
                });
    }

    /**
     * Every argument becomes its own RequestBody: three text/plain and five image bodies. They are
     * handed to uploadLiveness in this order: timestamps, authKey, meta, image1 to image4, then
     * bestImage.
     */
    public Observable<UploadLiveResponse> uploadLiveness(String timestamps, String authKey, String faceIdMeta,
                                                  byte[] image1,
                                                  byte[] image2,
                                                  byte[] image3,
                                                  byte[] image4,
                                                  byte[] bestImage) {
        RequestBody timestampBody = RequestBody.create(MediaType.parse("text/plain"), timestamps);
        RequestBody authKeyBody = RequestBody.create(MediaType.parse("text/plain"), authKey);
        RequestBody faceIdMetaBody = RequestBody.create(MediaType.parse("text/plain"), faceIdMeta);
        RequestBody image1Body = RequestBody.create(MediaType.parse("multipart/form-data"), image1);
        RequestBody image2Body = RequestBody.create(MediaType.parse("multipart/form-data"), image2);
        RequestBody image3Body = RequestBody.create(MediaType.parse("multipart/form-data"), image3);
        RequestBody image4Body = RequestBody.create(MediaType.parse("multipart/form-data"), image4);
        RequestBody bestImageBody = RequestBody.create(MediaType.parse("multipart/form-data"), bestImage);

        return remote.uploadLiveness(timestampBody, authKeyBody, faceIdMetaBody,
                image1Body, image2Body, image3Body, image4Body, bestImageBody)
                .map(new Func1<UploadLiveResponse, UploadLiveResponse>() {
                    // Identity map, as in the ID-card uploads.
                    @Override
                    public UploadLiveResponse call(UploadLiveResponse response) {
                        return response;
                    }
                });
    }
}
