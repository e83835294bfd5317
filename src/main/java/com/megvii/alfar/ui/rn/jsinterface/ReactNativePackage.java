/*
 * Registers one native module, CommonModule, with React Native and no view managers. Creating the
 * modules also stores the context in CommonReactNativeEvent so native code can send events back.
 * The module's methods, callable from JavaScript under the name CommonModule, either open screens
 * through ReactNativeNavigator with the application context, or post EventBus events for other
 * code: showChoose passes its Promise along for the receiver to settle, and reloadFinish signals
 * that a reload is done.
 */
package com.megvii.alfar.ui.rn.jsinterface;

import android.content.Context;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.ViewManager;
import com.megvii.alfar.Constant;
import com.megvii.alfar.data.model.reactnative.ReactNativeReloadFinishEvent;
import com.megvii.alfar.data.model.reactnative.ReactNativeShowChooseEvent;
import com.megvii.alfar.ui.rn.ReactNativeNavigator;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.List;

/**
 * Description: 提供给RN调用的native模块
 */
public class ReactNativePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Overwritten each time React creates modules, so events go to the newest context.
        CommonReactNativeEvent.reactContext = reactContext;
        return Collections.<NativeModule>singletonList(new CommonModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    static class CommonModule extends ReactContextBaseJavaModule {

        CommonModule(ReactApplicationContext reactContext) {
            super(reactContext);
        }

        @Override
        public String getName() {
            // JavaScript looks the module up by this name; changing it breaks those callers.
            return "CommonModule";
        }

        /**
         * 从Application启动页面需要NEW_TASK
         */
        private Context context() {
            // The shared flag is set to true on every navigation call and is not cleared here.
            Constant.needNewTaskFlag = true;
            return getReactApplicationContext();
        }

        @ReactMethod
        public void openLabel(String type, String linkedItemIdentifier, String title) {
            // Navigation methods pass the JavaScript strings through unchanged; any parsing, such
            // as the amount and period bounds, is left to ReactNativeNavigator.
            ReactNativeNavigator.openLabel(context(), type, linkedItemIdentifier, title);
        }

        @ReactMethod
        public void openFilteredLoans(String fromAmount, String toAmount, String fromPeriod, String toPeriod) {
            ReactNativeNavigator.openFilteredLoans(context(), fromAmount, toAmount, fromPeriod, toPeriod);
        }

        @ReactMethod
        public void openTheme(String themeId, String themeName) {
            ReactNativeNavigator.openTheme(context(), themeId, themeName);
        }

        @ReactMethod
        public void openLoanDetail(String loanId, String labelName) {
            ReactNativeNavigator.openLoanDetail(context(), loanId, labelName);
        }

        @ReactMethod
        public void openBanner(String type, String url, String labelName) {
            ReactNativeNavigator.openBanner(context(), type, url, labelName);
        }

        @ReactMethod
        public void openWeb(String url, String needTitle) {
            ReactNativeNavigator.openWeb(context(), url, needTitle);
        }

        @ReactMethod
        public void openByLinkType(String linkType, String linkContext) {
            ReactNativeNavigator.openByLinkType(context(), linkType, linkContext);
        }

        @ReactMethod
        public void showChoose(String jsonArray, String defult, Promise promise) {
            // The promise travels inside the event, so the JavaScript call waits until the event's
            // receiver settles it; the choice list stays a JSON string here.
            EventBus.getDefault().post(new ReactNativeShowChooseEvent(promise, jsonArray, defult));
        }

        @ReactMethod
        public void reloadFinish() {
            // The event carries no data; its type alone signals the reload.
            EventBus.getDefault().post(new ReactNativeReloadFinishEvent());
        }
    }
}
