/*
 * Declares the credit endpoints for task lists, user actions, totals, records, durations, check-in
 * and the mall entry. Most take the user as a userId query, and all return Observables.
 * CreditApiFactory obtains the implementation from RetrofitFactory.
 */
package com.megvii.alfar.data.remote;

import com.megvii.alfar.data.common.BaseResponse;
import com.megvii.alfar.data.common.RetrofitFactory;
import com.megvii.alfar.data.model.DuibaEntity;
import com.megvii.alfar.data.model.credit.ActionPostResponse;
import com.megvii.alfar.data.model.credit.CoinListData;
import com.megvii.alfar.data.model.credit.CreditTaskGroupModel;
import com.megvii.alfar.data.model.credit.CreditTaskModel;
import com.megvii.alfar.data.model.credit.CreditTotalModel;
import com.megvii.alfar.data.model.credit.CreditUserCheckinEntity;
import com.megvii.alfar.data.model.credit.CreditUserDurationEntity;
import com.megvii.alfar.data.remote.request.UserActionRequest;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

public interface CreditApi {

    /**
     * Tasks and task groups are separate requests, and each returns a list inside BaseResponse.
     */
    @GET("api/credit/tasks")
    Observable<BaseResponse<List<CreditTaskModel>>> getCreditTasks(@Query("userId") String userId);

    @GET("api/credit/task-groups")
    Observable<BaseResponse<List<CreditTaskGroupModel>>> getCreditTaskGroups(@Query("userId") String userId);

    /**
     * Here the user id travels inside the UserActionRequest body, not as a query.
     */
    @POST("api/credit/actions")
    Observable<BaseResponse<ActionPostResponse>> postUserAction(@Body UserActionRequest request);

    @GET("api/credit/total")
    Observable<BaseResponse<CreditTotalModel>> getCreditTotal(@Query("userId") String userId);

    /**
     * The only method here with free-form query parameters and the only one returning an unwrapped
     * type. Each map key becomes a query name exactly as given.
     */
    @GET("api/credit/records")
    Observable<CoinListData> getCoinList(@QueryMap Map<String, String> params);

    @GET("api/credit/durations")
    Observable<BaseResponse<List<CreditUserDurationEntity>>> getUserDurations(@Query("userId") String userId);

    @GET("api/credit/checkin")
    Observable<BaseResponse<CreditUserCheckinEntity>> getUserCheckin(@Query("userId") String userId);

    /**
     * Takes a redirect value instead of a user id and returns DuibaEntity inside BaseResponse.
     */
    @GET("api/credit/mall")
    Observable<BaseResponse<DuibaEntity>> getDuibaInfo(@Query("redirect") String redirect);

    class CreditApiFactory {
        public static CreditApi create() {
            return RetrofitFactory.create(CreditApi.class);
        }
    }
}
