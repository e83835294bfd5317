/*
 * Stand-in for the Bairong risk-report SDK (not served, a vendor's service): notes the kind of each report in the log
 * (not its personal fields) and hands the report back to the callback with "sent": false. Nothing is sent.
 */
package com.credit.report;

import android.content.Context;
import android.util.Log;

import com.credit.report.model.ReportInfo;
import com.device.info.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class InfoReporter {
    private InfoReporter() {
    }

    public static void report(Context context, ReportInfo info, JsonCallback callback) {
        JSONObject record = info.toJson();
        try {
            record.put("sent", false);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Log.i("InfoReporter", "not sent: " + record.optString("event"));
        if (callback != null) {
            callback.onResult(record);
        }
    }
}
