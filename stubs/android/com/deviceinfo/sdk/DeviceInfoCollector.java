/*
 * Stand-in for the Bairong device-info SDK (not served, a vendor's service): hands the callback this device's own
 * fields from android.os.Build. It sends nothing, so no device id from a server is among them.
 */
package com.deviceinfo.sdk;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.device.info.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfoCollector {
    private static boolean debug;

    private DeviceInfoCollector() {
    }

    public static void setDebug(boolean debug) {
        DeviceInfoCollector.debug = debug;
    }

    public static void collect(Context context, String cid, String userId, String extra, JsonCallback callback) {
        JSONObject info = new JSONObject();
        try {
            info.put("brand", Build.BRAND);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("model", Build.MODEL);
            info.put("device", Build.DEVICE);
            info.put("product", Build.PRODUCT);
            info.put("hardware", Build.HARDWARE);
            info.put("fingerprint", Build.FINGERPRINT);
            info.put("release", Build.VERSION.RELEASE);
            info.put("sdkInt", Build.VERSION.SDK_INT);
            info.put("package", context.getPackageName());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (debug) {
            Log.d("DeviceInfoCollector", info.toString());
        }
        if (callback != null) {
            callback.onResult(info);
        }
    }
}
