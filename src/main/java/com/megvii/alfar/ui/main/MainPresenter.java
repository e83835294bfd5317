/*
 * Loads carousel banners, menu entries and products and pushes them to a MainView. For the home
 * categories and for products, any cached copy from HomeDataCache is shown at once, then the
 * network result is saved to the cache and shown again, so the view can receive data twice. Every
 * request goes through load, which runs it on the io scheduler, delivers on the Android main
 * thread and keeps it in one CompositeSubscription that detachView clears. Errors from every
 * request reach showError through ViewSubscriber.
 */
package com.megvii.alfar.ui.main;

import com.megvii.alfar.data.MainRepository;
import com.megvii.alfar.data.common.BaseSubscriber;
import com.megvii.alfar.data.model.main.MainBannerData;
import com.megvii.alfar.data.model.main.MainMenuData;
import com.megvii.alfar.data.model.main.MainProductData;
import com.megvii.alfar.ui.base.BasePresenter;
import com.megvii.alfar.util.HomeDataCache;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 首页和签到页的轮播图、菜单、产品；首页的数据先显示缓存再从网络刷新
 */
public class MainPresenter extends BasePresenter<MainView> {
    /**
     * Only these category values use the cache; for example, loadBanners with any category other
     * than "HOME" goes straight to the network and never touches HomeDataCache.
     */
    private static final String HOME_BANNERS = "HOME";
    private static final String HOME_MENUS = "HOMEPAGE_ENTRIES";

    private MainRepository repository;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public MainPresenter(MainRepository repository) {
        this.repository = repository;
    }

    @Override
    public void detachView() {
        super.detachView();
        // clear unsubscribes pending requests but leaves the composite usable, so the presenter
        // can be attached again and load more.
        subscriptions.clear();
    }

    public void loadBanners(final String category) {
        final boolean home = HOME_BANNERS.equals(category);
        // This cache path calls getView without an attach check, so the load methods must be
        // called while a view is attached.
        if (home && HomeDataCache.loadBanners() != null) {
            getView().showBannerList(HomeDataCache.loadBanners());
        }
        load(repository.getBanners(category), new ViewSubscriber<List<MainBannerData.ResultBean>>() {
            @Override
            public void onSuccess(List<MainBannerData.ResultBean> data) {
                if (home) {
                    // The cache is written even if the view has gone, so the next visit starts
                    // from the newer data.
                    HomeDataCache.saveBanners(data);
                }
                if (isViewAttached()) {
                    getView().showBannerList(data);
                }
            }
        });
    }

    public void loadMenus(final String category) {
        final boolean home = HOME_MENUS.equals(category);
        if (home && HomeDataCache.loadMenus() != null) {
            getView().showMenus(HomeDataCache.loadMenus());
        }
        load(repository.getMenus(category), new ViewSubscriber<List<MainMenuData.ResultBean>>() {
            @Override
            public void onSuccess(List<MainMenuData.ResultBean> data) {
                if (home) {
                    HomeDataCache.saveMenus(data);
                }
                if (isViewAttached()) {
                    getView().showMenus(data);
                }
            }
        });
    }

    public void loadProducts() {
        // Products have no category, so the cache is always consulted and always written.
        if (HomeDataCache.loadProduct() != null) {
            getView().showProducts(HomeDataCache.loadProduct());
        }
        load(repository.getProducts(), new ViewSubscriber<MainProductData>() {
            @Override
            public void onSuccess(MainProductData data) {
                HomeDataCache.saveProduct(data);
                if (isViewAttached()) {
                    getView().showProducts(data);
                }
            }
        });
    }

    /**
     * subscribeOn sets where the source runs wherever it sits in the chain, so the io work and
     * main-thread delivery hold despite this order.
     */
    private <T> void load(Observable<T> observable, ViewSubscriber<T> subscriber) {
        subscriptions.add(observable
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber));
    }

    private class ViewSubscriber<T> extends BaseSubscriber<T> {
        @Override
        public boolean isErrorHandled(Throwable e) {
            if (isViewAttached()) {
                getView().showError(e.getMessage());
            }
            // Every error counts as handled here, after its message is passed to the view if one
            // is attached.
            return true;
        }
    }
}
