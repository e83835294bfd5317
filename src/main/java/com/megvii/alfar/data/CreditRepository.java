/*
 * Fetches credit data (tasks, task groups, totals, durations, check-ins, coin lists and one entity
 * lookup) and posts user actions through a single CreditApi created with the repository. Most
 * methods pass a user id and map the BaseResponse to its getData() payload. getCoinList differs:
 * it takes a caller-built query map and receives CoinListData directly, which it passes through
 * unchanged. Nothing is cached here; each method just returns the API's Observable with the
 * mapping attached.
 */
package com.megvii.alfar.data;

import com.megvii.alfar.data.common.BaseResponse;
import com.megvii.alfar.data.model.DuibaEntity;
import com.megvii.alfar.data.model.credit.ActionPostResponse;
import com.megvii.alfar.data.model.credit.CoinListData;
import com.megvii.alfar.data.model.credit.CreditTaskGroupModel;
import com.megvii.alfar.data.model.credit.CreditTaskModel;
import com.megvii.alfar.data.model.credit.CreditTotalModel;
import com.megvii.alfar.data.model.credit.CreditUserCheckinEntity;
import com.megvii.alfar.data.model.credit.CreditUserDurationEntity;
import com.megvii.alfar.data.remote.CreditApi;
import com.megvii.alfar.data.remote.CreditApi.CreditApiFactory;
import com.megvii.alfar.data.remote.request.UserActionRequest;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class CreditRepository {
    /**
     * Package-private and built at field initialization, so each repository instance holds its own
     * API object and code in the same package can reach it.
     */
    CreditApi remote = CreditApiFactory.create();

    /**
     * Emits the task list payload. A null data field arrives as a null list, not an empty one.
     */
    public Observable<List<CreditTaskModel>> getCreditTasks(String userId) {
        return remote.getCreditTasks(userId)
                .map(new Func1<BaseResponse<List<CreditTaskModel>>, List<CreditTaskModel>>() {

                    @Override
                    public List<CreditTaskModel> call(BaseResponse<List<CreditTaskModel>> response) {
                        return response.getData();
                    }
                });
    }

    /**
     * Same pattern as getCreditTasks, for grouped tasks.
     */
    public Observable<List<CreditTaskGroupModel>> getCreditTaskGroups(String userId) {
        return remote.getCreditTaskGroups(userId)
                .map(new Func1<BaseResponse<List<CreditTaskGroupModel>>, List<CreditTaskGroupModel>>() {

                    @Override
                    public List<CreditTaskGroupModel> call(BaseResponse<List<CreditTaskGroupModel>> response) {
                        return response.getData();
                    }
                });
    }

    /**
     * Sends the caller-built UserActionRequest as is and emits the server's ActionPostResponse
     * payload.
     */
    public Observable<ActionPostResponse> postUserAction(UserActionRequest requestData) {
        return remote.postUserAction(requestData)
                .map(new Func1<BaseResponse<ActionPostResponse>, ActionPostResponse>() {

                    @Override
                    public ActionPostResponse call(BaseResponse<ActionPostResponse> response) {
                        return response.getData();
                    }
                });
    }

    /**
     * Emits the CreditTotalModel payload for the given user id.
     */
    public Observable<CreditTotalModel> getCreditTotal(String userId) {
        return remote.getCreditTotal(userId)
                .map(new Func1<BaseResponse<CreditTotalModel>, CreditTotalModel>() {

                    @Override
                    public CreditTotalModel call(BaseResponse<CreditTotalModel> response) {
                        return response.getData();
                    }
                });
    }

    /**
     * The params map goes to the API unchanged, so its keys must match the server's query names.
     * The response is not wrapped, so the map returns it as received.
     */
    public Observable<CoinListData> getCoinList(Map<String, String> params) {
        return remote.getCoinList(params)
                .map(new Func1<CoinListData, CoinListData>() {
                    @Override
                    public CoinListData call(CoinListData response) {
                        return response;
                    }
                });
    }

    /**
     * Emits the user's duration entries taken from the BaseResponse payload.
     */
    public Observable<List<CreditUserDurationEntity>> getUserDurations(String userId) {
        return remote.getUserDurations(userId)
                .map(new Func1<BaseResponse<List<CreditUserDurationEntity>>, List<CreditUserDurationEntity>>() {

                    @Override
                    public List<CreditUserDurationEntity> call(BaseResponse<List<CreditUserDurationEntity>> response) {
                        return response.getData();
                    }
                });
    }

    /**
     * Emits the single check-in entity for the user.
     */
    public Observable<CreditUserCheckinEntity> getUserCheckin(String userId) {
        return remote.getUserCheckin(userId)
                .map(new Func1<BaseResponse<CreditUserCheckinEntity>, CreditUserCheckinEntity>() {

                    @Override
                    public CreditUserCheckinEntity call(BaseResponse<CreditUserCheckinEntity> response) {
                        return response.getData();
                    }
                });
    }

    /**
     * Unwraps the entity payload for the user id, like the other BaseResponse calls.
     */
    public Observable<DuibaEntity> getDuibaInfo(String userId) {
        return remote.getDuibaInfo(userId)
                .map(new Func1<BaseResponse<DuibaEntity>, DuibaEntity>() {

                    @Override
                    public DuibaEntity call(BaseResponse<DuibaEntity> response) {
                        return response.getData();
                    }
                });
    }
}
