/*
 * Callbacks a loan list screen receives when a page of loans loads or fails to load.
 */
package com.megvii.alfar.ui.loan;

import com.megvii.alfar.data.model.loan.LoanListData;
import com.megvii.alfar.ui.base.MvpView;

public interface LoanListView extends MvpView {

    void onLoanListLoaded(LoanListData loanData);

    void onLoadFailed();
}
