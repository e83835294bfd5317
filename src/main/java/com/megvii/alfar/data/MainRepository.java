/*
 * Supplies main-page data from MainApi. Main data, and banners and menus for a category, come
 * wrapped in BaseResponse and are unwrapped to their payload. Products arrive as MainProductData
 * and are emitted unchanged.
 */
package com.megvii.alfar.data;

import com.megvii.alfar.data.common.BaseResponse;
import com.megvii.alfar.data.model.UpdateInfo;
import com.megvii.alfar.data.model.main.MainBannerData;
import com.megvii.alfar.data.model.main.MainData;
import com.megvii.alfar.data.model.main.MainMenuData;
import com.megvii.alfar.data.model.main.MainProductData;
import com.megvii.alfar.data.remote.MainApi;
import com.megvii.alfar.data.remote.MainApi.MainApiFactory;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Entry point for access remote data.<br>
 * Data store type:Api
 */
public class MainRepository {
    /**
     * Created once at construction and shared by all calls on this instance.
     */
    private final MainApi remote = MainApiFactory.create();

    /**
     * Emits the MainData payload, or null if the response carries none.
     */
    public Observable<MainData> getMainData() {
        return remote.getMainData()
                .map(new Func1<BaseResponse<MainData>, MainData>() {
                           @Override
                           public MainData call(BaseResponse<MainData> response) {
                               return response.getData();
                           }
                       }
                );
    }

    public Observable<UpdateInfo> checkUpdate(int vcode) {
        return null;
    }

    /**
     * category is passed straight to the API. The emitted list is the payload itself, and null
     * when the response has none.
     */
    public Observable<List<MainBannerData.ResultBean>> getBanners(String category) {
        return remote.getBanners(category)
                .map(new Func1<BaseResponse<List<MainBannerData.ResultBean>>, List<MainBannerData.ResultBean>>() {

                    @Override
                    public List<MainBannerData.ResultBean> call(BaseResponse<List<MainBannerData.ResultBean>> response) {
                        return response.getData();
                    }
                });
    }

    /**
     * Same shape as getBanners, for the menu entries of a category.
     */
    public Observable<List<MainMenuData.ResultBean>> getMenus(String category) {
        return remote.getMenus(category)
                .map(new Func1<BaseResponse<List<MainMenuData.ResultBean>>, List<MainMenuData.ResultBean>>() {

                    @Override
                    public List<MainMenuData.ResultBean> call(BaseResponse<List<MainMenuData.ResultBean>> response) {
                        return response.getData();
                    }
                });
    }

    public Observable<MainProductData> getProducts() {
        // Products are not wrapped in BaseResponse, so the map hands each MainProductData through
        // as received.
        return remote.getProducts()
                .map(new Func1<MainProductData, MainProductData>() {
                    @Override
                    public MainProductData call(MainProductData listBaseResponse) {
                        return listBaseResponse;
                    }

                });
    }
}
