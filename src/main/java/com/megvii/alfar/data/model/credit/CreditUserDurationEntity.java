/*
 * Serializable BaseModel subtype holding a date string, a creditQuota string and a lastDayCheckIn
 * flag.
 */
package com.megvii.alfar.data.model.credit;

import com.megvii.alfar.data.model.BaseModel;

import java.io.Serializable;

public class CreditUserDurationEntity extends BaseModel implements Serializable {

    /**
     * Public fields that also have accessors, so callers may bypass the setters; both paths touch
     * the same storage, and the strings stay null until assigned.
     */
    public String date;
    public String creditQuota;
    public boolean lastDayCheckIn;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCreditQuota() {
        return creditQuota;
    }

    public void setCreditQuota(String creditQuota) {
        this.creditQuota = creditQuota;
    }

    public boolean isLastDayCheckIn() {
        return lastDayCheckIn;
    }

    public void setLastDayCheckIn(boolean lastDayCheckIn) {
        this.lastDayCheckIn = lastDayCheckIn;
    }
}
