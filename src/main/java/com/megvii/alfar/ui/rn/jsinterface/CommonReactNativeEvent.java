/*
 * Sends named events with a string payload to React Native JavaScript through
 * RCTDeviceEventEmitter, using the context ReactNativePackage stores when it creates its modules;
 * until then, events are dropped.
 */
package com.megvii.alfar.ui.rn.jsinterface;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Description: 向RN发送的事件
 */
public class CommonReactNativeEvent {

    static ReactContext reactContext;

    public static void sendEvent(String eventName, String data) {
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, data);
        }
    }

    /**
     * Both helpers send an empty payload; JavaScript tells them apart by event name.
     */
    public static void sendRefreshEvent() {
        sendEvent("refresh", "");
    }

    public static void sendLoginEvent() {
        sendEvent("login", "");
    }
}
