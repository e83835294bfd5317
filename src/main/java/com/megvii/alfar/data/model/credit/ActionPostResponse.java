/*
 * Serializable BaseModel subtype carrying one fixCreditQuota string, null until set; the quota
 * stays text, so callers parse it themselves.
 */
package com.megvii.alfar.data.model.credit;

import com.megvii.alfar.data.model.BaseModel;

import java.io.Serializable;

public class ActionPostResponse extends BaseModel implements Serializable {

    String fixCreditQuota;

    public String getFixCreditQuota() {
        return fixCreditQuota;
    }

    public void setFixCreditQuota(String fixCreditQuota) {
        this.fixCreditQuota = fixCreditQuota;
    }
}
