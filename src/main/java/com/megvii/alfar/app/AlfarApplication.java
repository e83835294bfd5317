/*
 * Runs once at process start, before any activity is created: base setup first, then storage under
 * the name alfar_storage, then the account manager, in that order.
 */
package com.megvii.alfar.app;

import com.megvii.alfar.core.AccountManager;
import com.megvii.common.BaseApplication;
import com.megvii.common.storage.StorageCenter;

/**
 * 应用入口：存储与账户在任何页面之前准备好
 */
public class AlfarApplication extends BaseApplication {
    private static final String STORAGE_NAME = "alfar_storage";

    @Override
    public void onCreate() {
        super.onCreate();
        StorageCenter.init(this, STORAGE_NAME);
        AccountManager.getInstance().init();
    }
}
