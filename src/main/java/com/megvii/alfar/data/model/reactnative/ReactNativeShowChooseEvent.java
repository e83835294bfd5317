/*
 * Bundles a React Native Promise with two strings, jsonArray and defult, so whoever receives it
 * can answer the JavaScript caller through that promise.
 */
package com.megvii.alfar.data.model.reactnative;

import com.facebook.react.bridge.Promise;

public class ReactNativeShowChooseEvent {
    public Promise promise;
    public String jsonArray;
    public String defult;

    public ReactNativeShowChooseEvent(Promise promise, String jsonArray, String defult) {
        this.promise = promise;
        this.jsonArray = jsonArray;
        this.defult = defult;
    }
}
