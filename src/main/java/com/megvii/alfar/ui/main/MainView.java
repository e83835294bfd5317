/*
 * Callbacks through which the home-screen presenter hands results to its view: banner and menu
 * lists, the product data, or an error message.
 */
package com.megvii.alfar.ui.main;

import com.megvii.alfar.data.model.main.MainBannerData;
import com.megvii.alfar.data.model.main.MainMenuData;
import com.megvii.alfar.data.model.main.MainProductData;
import com.megvii.alfar.ui.base.MvpView;

import java.util.List;

/**
 * MVP View:首页
 */

public interface MainView extends MvpView {
    void showBannerList(List<MainBannerData.ResultBean> list);
    void showMenus(List<MainMenuData.ResultBean> list);
    void showProducts(MainProductData data);
    void showError(String msg);
}
