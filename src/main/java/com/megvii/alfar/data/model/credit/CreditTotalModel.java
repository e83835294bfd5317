/*
 * Keeps the credit value as a string, exactly as received, with no number parsing.
 */
package com.megvii.alfar.data.model.credit;

public class CreditTotalModel {
    private String credit;

    public String getCredit() {
        return credit;
    }
}
