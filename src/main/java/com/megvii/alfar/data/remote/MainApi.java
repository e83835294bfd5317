/*
 * Declares the home-screen endpoints for Retrofit: combined home data, banners and menus by
 * category, and products. MainApiFactory builds the implementation through RetrofitFactory.
 */
package com.megvii.alfar.data.remote;

import com.megvii.alfar.data.common.BaseResponse;
import com.megvii.alfar.data.common.RetrofitFactory;
import com.megvii.alfar.data.model.main.MainBannerData;
import com.megvii.alfar.data.model.main.MainData;
import com.megvii.alfar.data.model.main.MainMenuData;
import com.megvii.alfar.data.model.main.MainProductData;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

public interface MainApi {

    @GET("api/home")
    Observable<BaseResponse<MainData>> getMainData();

    /**
     * Banners and menus return lists of the nested ResultBean types inside BaseResponse, whereas
     * getProducts returns MainProductData unwrapped.
     */
    @GET("api/banners")
    Observable<BaseResponse<List<MainBannerData.ResultBean>>> getBanners(@Query("category") String category);

    @GET("api/menus")
    Observable<BaseResponse<List<MainMenuData.ResultBean>>> getMenus(@Query("category") String category);

    @GET("api/products")
    Observable<MainProductData> getProducts();

    class MainApiFactory {
        public static MainApi create() {
            return RetrofitFactory.create(MainApi.class);
        }
    }
}
