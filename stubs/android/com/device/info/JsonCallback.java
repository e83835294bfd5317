/*
 * Stand-in for the Bairong device-info and risk-report SDKs (not served, a vendor's service): receives a result.
 */
package com.device.info;

import org.json.JSONObject;

public interface JsonCallback {
    void onResult(JSONObject result);
}
