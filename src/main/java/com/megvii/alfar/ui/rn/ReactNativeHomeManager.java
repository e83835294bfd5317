/*
 * Holds one app-wide React root view and instance manager for the home screen, so the view can be
 * started once and shown later. start builds and launches both with the application context, and
 * the getters hand them to ReactNativeFragment. destroy releases and nulls them, so later callers
 * fall back to building their own. createInstanceManager picks the JavaScript bundle: a downloaded
 * file when it is newer than the app, otherwise the copy shipped in assets.
 */
package com.megvii.alfar.ui.rn;

import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.megvii.alfar.APIConfig;
import com.megvii.alfar.app.AlfarApplication;
import com.megvii.alfar.ui.rn.jsinterface.ReactNativePackage;
import com.megvii.alfar.util.RnFileUtils;
import com.megvii.alfar.util.RnUpdateManager;
import com.megvii.common.util.PrefsUtil;
import com.megvii.common.util.VersionUtils;

import java.io.File;

/**
 * Name: ReactNativeHomeManager
 * Description: 管理ReactNativeHome的ReactRootView对象和ReactInstanceManager对象
 */
public class ReactNativeHomeManager {

  /**
   * ReactRootView启动的模块名
   */
  public static final String moduleName = "HOME";

  /**
   * React对象
   */
  private static ReactRootView rootView;
  private static ReactInstanceManager instanceManager;

  /**
   * 创建RootView并启动
   */
  public static void start() {
    // Built on the application context rather than an activity, so the view is not tied to the
    // fragment that later displays it.
    rootView = new ReactRootView(AlfarApplication.getApplication());
    instanceManager = createInstanceManager();
    Bundle bundle = new Bundle();
    bundle.putString("headerInfo", ReactNativeInfoProvider.headerInfoJson());
    bundle.putString("userInfo", ReactNativeInfoProvider.userInfoJson());
    bundle.putString("env", APIConfig.getInstance().getEnv());
    rootView.startReactApplication(instanceManager, moduleName, bundle);
  }

  public static ReactRootView getRootView() {
    return rootView;
  }

  public static ReactInstanceManager getInstanceManager() {
    return instanceManager;
  }

  /**
   * 销毁rootview和instanceManager
   */
  public static void destroy() {
    // Nulling both fields after release makes getRootView and getInstanceManager return null,
    // which is how ReactNativeFragment.loadReactView detects that it must load its own bundle.
    try {
      if (rootView != null) {
        rootView.removeAllViews();
        rootView = null;
      }
      if (instanceManager != null) {
        instanceManager.destroy();
        instanceManager = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 创建InstanceManager对象，已下载的bundle比内置版本新时使用下载的bundle
   */
  public static ReactInstanceManager createInstanceManager() {
    // With no stored version the default is an empty string. The downloaded file is used only when
    // it exists and compareVersion ranks RnUpdateManager.appVersion below the cached version; in
    // every other case the asset bundle "home/home.android.jsbundle" is loaded.
    String cacheVersion = PrefsUtil.getString(AlfarApplication.getApplication(), "file_cache_data", "reactnative_home_version", "");
    File file = new File(RnFileUtils.getBundleDir() + RnFileUtils.HOME_BUNDLE_PATH);
    boolean isCacheNewer = VersionUtils.compareVersion(RnUpdateManager.appVersion, cacheVersion) < 0;
    return file.exists() && isCacheNewer ? ReactInstanceManager.builder().setApplication(AlfarApplication.getApplication())
        .setJSBundleFile(RnFileUtils.getBundleDir() + RnFileUtils.HOME_BUNDLE_PATH).addPackage(new MainReactPackage())
        .addPackage(new ReactNativePackage()).setUseDeveloperSupport(false)
        .setInitialLifecycleState(LifecycleState.RESUMED).build() :
        ReactInstanceManager.builder().setApplication(AlfarApplication.getApplication())
            .setBundleAssetName("home/home.android.jsbundle").addPackage(new MainReactPackage()) //assets
            .addPackage(new ReactNativePackage()).setUseDeveloperSupport(false)
            .setInitialLifecycleState(LifecycleState.RESUMED).build();
  }


}
