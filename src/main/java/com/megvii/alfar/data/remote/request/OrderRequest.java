/*
 * Body posted by LoanApi.postOrder. Every field is a String and is public, so it can be set
 * through its setter or directly.
 */
package com.megvii.alfar.data.remote.request;

/**
 * With no declared constructor, a new request starts with every field null. Any field whose setter
 * never runs stays null in the body handed to the converter.
 */
public class OrderRequest {
    public String productTitle;
    public String productId;
    public String loanAmount;
    public String commissionCharge;
    public String interest;
    public String loanPeriod;
    public String orderStatus;
    public String applicantId;

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public void setCommissionCharge(String commissionCharge) {
        this.commissionCharge = commissionCharge;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public void setLoanPeriod(String loanPeriod) {
        this.loanPeriod = loanPeriod;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setApplicantId(String applicantId) {
        this.applicantId = applicantId;
    }
}
