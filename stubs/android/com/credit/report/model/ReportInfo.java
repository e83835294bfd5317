/*
 * Stand-in for the Bairong risk-report SDK (not served, a vendor's service): the fields of one report, kept as JSON.
 */
package com.credit.report.model;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReportInfo {
    private final String event;
    private final JSONObject fields = new JSONObject();

    ReportInfo(String event) {
        this.event = event;
    }

    public void setCid(String cid) {
        put("cid", cid);
    }

    void put(String key, String value) {
        try {
            fields.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A copy of the fields, with the kind of report under "event". */
    public JSONObject toJson() {
        try {
            return new JSONObject(fields.toString()).put("event", event);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
