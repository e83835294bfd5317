/*
 * One loan term: number, type and rate as strings, plus a selected flag.
 */
package com.megvii.alfar.data.model.loan;

import java.io.Serializable;

public class LoanPeriodData implements Serializable {
    private String periodNum;
    private String periodType;
    private String rate;
    private boolean selected;

    /**
     * Sets only number and type, so locally built terms have a null rate and selected false.
     */
    public LoanPeriodData(String periodNum, String periodType) {
        this.periodNum = periodNum;
        this.periodType = periodType;
    }

    public String getPeriodNum() {
        return periodNum;
    }

    public String getPeriodType() {
        return periodType;
    }

    public String getRate() {
        return rate;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The only mutator, used to flip the selection state in place.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
