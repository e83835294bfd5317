/*
 * Contract between the loan detail presenter and its screen: showing the loan, auth data, order
 * result and related loans, and hiding the auth loading state.
 */
package com.megvii.alfar.ui.loan.detail;

import com.megvii.alfar.data.model.loan.Loan;
import com.megvii.alfar.data.model.loan.LoanAuthData;
import com.megvii.alfar.data.model.loan.PostOrderData;
import com.megvii.alfar.ui.base.MvpView;

import java.util.List;

public interface LoanDetailView extends MvpView {
    void showLoan(Loan loan);
    void showAuth(LoanAuthData data);
    void showPostOrder(PostOrderData data);
    void hideAuthLoading();
    void showLoanList(List<Loan> loanList);
}
