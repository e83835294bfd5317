/*
 * Declares loan listing, detail, material and order endpoints for Retrofit, and LoanApiFactory
 * builds the implementation through RetrofitFactory. The list, material and order calls return
 * their own response types, while the detail and recommended calls are wrapped in BaseResponse.
 */
package com.megvii.alfar.data.remote;

import com.megvii.alfar.data.common.BaseResponse;
import com.megvii.alfar.data.common.RetrofitFactory;
import com.megvii.alfar.data.model.loan.Loan;
import com.megvii.alfar.data.model.loan.LoanAuthData;
import com.megvii.alfar.data.model.loan.LoanListData;
import com.megvii.alfar.data.model.loan.PostOrderData;
import com.megvii.alfar.data.remote.request.OrderRequest;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

public interface LoanApi {

    @GET("api/loans")
    Observable<LoanListData> getLoanList(@QueryMap Map<String, String> params);

    @GET("api/materials")
    Observable<LoanAuthData> getLoanAuth(@Query("ids") String ids);

    @GET("api/materials")
    Observable<LoanAuthData> getLoanAuthStatus();

    @GET("api/loans/{id}")
    Observable<BaseResponse<Loan>> getLoan(@Path("id") String id);

    @POST("api/orders")
    Observable<PostOrderData> postOrder(@Body OrderRequest request);

    /**
     * The count is sent as text: passing "3" yields the query size=3.
     */
    @GET("api/loans/recommended")
    Observable<BaseResponse<List<Loan>>> getLoans(@Query("size") String size);

    class LoanApiFactory {
        public static LoanApi create() {
            return RetrofitFactory.create(LoanApi.class);
        }
    }
}
