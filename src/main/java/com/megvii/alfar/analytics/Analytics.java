/*
 * Every overload ends in Logger.info with the tag Analytics. The event-only forms log the event
 * alone, the map forms append a space and the map's text, and the label form appends a space and
 * the label. The differently named methods are aliases whose output is identical.
 */
package com.megvii.alfar.analytics;

import com.megvii.common.log.Logger;

import java.util.Map;

/**
 * 事件统计入口。统计 SDK 不在本工程中：事件与属性写入日志（标签 Analytics）。
 */
public class Analytics {
    private static final String TAG = "Analytics";

    public static void track(String event) {
        Logger.info(TAG, event);
    }

    public static void track(String event, Map<String, ?> attributes) {
        // A null map prints as "null", and entries appear in the map's own iteration order.
        Logger.info(TAG, event + " " + attributes);
    }

    public static void trackEvent(String event) {
        track(event);
    }

    public static void trackEvent(String event, Map<String, ?> attributes) {
        track(event, attributes);
    }

    public static void trackEvent(String event, String label) {
        Logger.info(TAG, event + " " + label);
    }

    public static void logEvent(String event) {
        track(event);
    }

    public static void logEventWithParams(String event, Map<String, ?> params) {
        track(event, params);
    }

    public static void onEvent(String event) {
        track(event);
    }

    public static void onEvent(String event, Map<String, ?> attributes) {
        track(event, attributes);
    }
}
