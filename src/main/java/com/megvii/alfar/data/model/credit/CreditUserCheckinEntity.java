/*
 * Adds a check-in flag and a day count held as text to BaseModel, and is Serializable.
 */
package com.megvii.alfar.data.model.credit;

import com.megvii.alfar.data.model.BaseModel;

import java.io.Serializable;

public class CreditUserCheckinEntity extends BaseModel implements Serializable {
    private boolean checkInStatus;
    private String checkInDays;

    public boolean isCheckInStatus() {
        return checkInStatus;
    }

    public String getCheckInDays() {
        return checkInDays;
    }
}
