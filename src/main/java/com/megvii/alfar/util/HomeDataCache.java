/*
 * Caches home-screen banner, menu and product data as JSON strings in the preferences file
 * "file_cache_data", one key each, through a single lazily created Gson. Each save serializes to
 * JSON. Each load reads its key with an empty default and returns null when nothing is stored.
 */
package com.megvii.alfar.util;

import com.megvii.alfar.data.model.main.MainBannerData;
import com.megvii.alfar.data.model.main.MainMenuData;
import com.megvii.alfar.data.model.main.MainProductData;
import com.megvii.common.BaseApplication;
import com.megvii.common.util.PrefsUtil;

import java.lang.reflect.Type;
import java.util.List;

public class HomeDataCache {
    private static com.google.gson.Gson gson;

    /**
     * Created on first use and then shared by every save and load.
     */
    private static com.google.gson.Gson getGson() {
        if (gson == null) {
            gson = new com.google.gson.Gson();
        }

        return gson;
    }

    public static void saveBanners(List<MainBannerData.ResultBean> listData) {
        // Null or empty lists are not written, so a previously cached list stays in place rather
        // than being cleared.
        if (listData == null || listData.size() == 0) return;
        String data = getGson().toJson(listData);
        PrefsUtil.putString(BaseApplication.getApplication(), "file_cache_data", "home_banner_data", data);


    }

    public static List<MainBannerData.ResultBean> loadBanners() {
        String json = PrefsUtil.getString(BaseApplication.getApplication(), "file_cache_data", "home_banner_data", "");
        if (json.length() > 0) {
            // The anonymous TypeToken keeps the generic element type, so Gson rebuilds ResultBean
            // objects rather than generic maps.
            Type type = new com.google.gson.reflect.TypeToken<List<MainBannerData.ResultBean>>() {
            }.getType();
            return getGson().fromJson(json, type);
        }

        return null;
    }

    public static void saveMenus(List<MainMenuData.ResultBean> listData) {
        if (listData == null || listData.size() == 0) return;
        String data = getGson().toJson(listData);
        PrefsUtil.putString(BaseApplication.getApplication(), "file_cache_data", "home_menu_data", data);
    }

    public static List<MainMenuData.ResultBean> loadMenus() {
        String json = PrefsUtil.getString(BaseApplication.getApplication(), "file_cache_data", "home_menu_data", "");
        if (json.length() > 0) {
            Type type = new com.google.gson.reflect.TypeToken<List<MainMenuData.ResultBean>>() {
            }.getType();
            return getGson().fromJson(json, type);
        }

        return null;
    }

    public static void saveProduct(MainProductData data) {
        // Unlike the list savers, this writes even a null product; Gson turns it into the text
        // "null", which loadProduct parses back to null.
        String json = getGson().toJson(data);
        PrefsUtil.putString(BaseApplication.getApplication(), "file_cache_data", "home_product_data", json);
    }

    public static MainProductData loadProduct() {
        String json = PrefsUtil.getString(BaseApplication.getApplication(), "file_cache_data", "home_product_data", "");
        if (json.length() > 0) {
            return getGson().fromJson(json, MainProductData.class);
        } else {
            return null;
        }
    }
}
