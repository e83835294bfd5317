/*
 * Hosts a full-screen React Native view whose JavaScript comes from the asset
 * "homeAndroid2/home.android.jsbundle" and starts the component registered as "mia". onCreate
 * builds the root view and instance manager. The lifecycle callbacks then forward pause, resume
 * and destroy to the manager, so the JavaScript side follows the activity's state. Back presses go
 * to the manager first, which calls back into invokeDefaultOnBackPressed when JavaScript leaves
 * the press unhandled.
 */
package com.megvii.alfar.ui.rn;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.megvii.alfar.ui.rn.jsinterface.ReactNativePackage;

/**
 * Description: 承载ReactNative页面的Activity
 */
@Deprecated
public class ReactNativeActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {

  private ReactRootView rootView;
  private ReactInstanceManager instanceManager;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    rootView = new ReactRootView(this);
    // Developer support is off, so the bundle is read from assets rather than from a packager
    // server. The initial RESUMED state matches the activity becoming visible right after
    // onCreate.
    instanceManager = ReactInstanceManager.builder().setApplication(getApplication())
        .setBundleAssetName("homeAndroid2/home.android.jsbundle").setJSMainModulePath("index.android").addPackage(new MainReactPackage())
        .addPackage(new ReactNativePackage()).setUseDeveloperSupport(false).setInitialLifecycleState(LifecycleState.RESUMED).build();
    rootView.startReactApplication(instanceManager, "mia");
    setContentView(rootView);
  }

  @Override
  public void invokeDefaultOnBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (instanceManager != null) {
      instanceManager.onHostPause(this);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (instanceManager != null) {
      instanceManager.onHostResume(this, this);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (instanceManager != null) {
      instanceManager.onHostDestroy();
      instanceManager.destroy();
    }
  }

  /**
   * Handing the press to the manager lets JavaScript handle it; the else branch covers only a null
   * manager.
   */
  @Override
  public void onBackPressed() {
    if (instanceManager != null) {
      instanceManager.onBackPressed();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_MENU && instanceManager != null) {
      instanceManager.showDevOptionsDialog();
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }

}
