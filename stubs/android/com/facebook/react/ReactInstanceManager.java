// Stand-in for React Native's ReactInstanceManager. React Native's runtime needs a phone's native libraries, so
// nothing runs JavaScript here: the manager keeps the bundle source, creates the packages' native modules in a
// React context when a root view starts, and hands back presses to the host activity it was resumed with.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final Application application;
    private final String bundleSource;
    private final List<ReactPackage> packages;
    private final List<NativeModule> nativeModules = new ArrayList<>();
    private ReactApplicationContext reactContext;
    private DefaultHardwareBackBtnHandler backBtnHandler;

    ReactInstanceManager(Application application, String bundleSource, List<ReactPackage> packages) {
        this.application = application;
        this.bundleSource = bundleSource;
        this.packages = new ArrayList<>(packages);
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public String getJSBundleSource() {
        return bundleSource;
    }

    public ReactContext getCurrentReactContext() {
        return reactContext;
    }

    void createReactContextIfNeeded() {
        if (reactContext != null) {
            return;
        }
        reactContext = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : packages) {
            nativeModules.addAll(reactPackage.createNativeModules(reactContext));
        }
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler handler) {
        backBtnHandler = handler;
    }

    public void onHostPause(Activity activity) {
    }

    public void onHostDestroy() {
        backBtnHandler = null;
    }

    public void onHostDestroy(Activity activity) {
        onHostDestroy();
    }

    public void destroy() {
        onHostDestroy();
        nativeModules.clear();
        reactContext = null;
    }

    public void onBackPressed() {
        if (backBtnHandler != null) {
            backBtnHandler.invokeDefaultOnBackPressed();
        }
    }

    public void showDevOptionsDialog() {
    }
}
