/*
 * Serializable product record that Gson fills and that offers getters only. Amount bounds, rates,
 * fees and hours are doubles. Period bounds in days and the apply count are ints. A list stays
 * null when the JSON lacks its key.
 */
package com.megvii.alfar.data.model.loan;

import java.io.Serializable;
import java.util.List;

public class Loan implements Serializable {
    private int id;
    private String name;
    private String description;
    private String details;
    private String logoUrl;
    private String shareLink;
    private String elink;
    private String productType;
    private String periodType;
    private String area;
    /**
     * These are doubles, so decimal amounts such as 0.1 are not held exactly and equality checks
     * can fail.
     */
    private double minimumAmount;
    private double maximumAmount;
    /**
     * An int, unlike the double amount bounds around it.
     */
    private int perChangeAmount;
    private double dayRateInPercentage;
    private double commissionChargeRate;
    private double fixedCommissionCharge;
    private double loanTimeInHours;
    private int minimumPeriodInDays;
    private int maximumPeriodInDays;
    private int applyNum;
    /**
     * Each LoanPeriodData carries its own selected flag, so selection state travels with this
     * object when it is serialized.
     */
    private List<LoanPeriodData> loanPeriods;
    /**
     * Integer codes with no mapping in this class.
     */
    private List<Integer> materials;
    private List<String> tags;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getDetails() {
        return details;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getElink() {
        return elink;
    }

    public String getProductType() {
        return productType;
    }

    public String getPeriodType() {
        return periodType;
    }

    public String getArea() {
        return area;
    }

    public double getMinimumAmount() {
        return minimumAmount;
    }

    public double getMaximumAmount() {
        return maximumAmount;
    }

    public int getPerChangeAmount() {
        return perChangeAmount;
    }

    public double getDayRateInPercentage() {
        return dayRateInPercentage;
    }

    public double getCommissionChargeRate() {
        return commissionChargeRate;
    }

    public double getFixedCommissionCharge() {
        return fixedCommissionCharge;
    }

    public double getLoanTimeInHours() {
        return loanTimeInHours;
    }

    public int getMinimumPeriodInDays() {
        return minimumPeriodInDays;
    }

    public int getMaximumPeriodInDays() {
        return maximumPeriodInDays;
    }

    public int getApplyNum() {
        return applyNum;
    }

    public List<LoanPeriodData> getLoanPeriods() {
        return loanPeriods;
    }

    public List<Integer> getMaterials() {
        return materials;
    }

    public List<String> getTags() {
        return tags;
    }
}
