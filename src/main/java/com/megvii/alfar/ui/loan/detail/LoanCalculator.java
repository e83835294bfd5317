/*
 * Computes the figures a loan detail screen shows from a selected Loan, a SeekBar position and a
 * chosen LoanPeriodData: borrowed amount, interest, commission, net amount, repayments, period
 * labels and period options. formatAmount is the hub: interest, commission, net amount and both
 * repayment formatters parse its string back to an int, so each figure uses the same amount for
 * the current seek bar position. Product type SINGLE prices by a daily rate and a number of days,
 * while MULTI uses the chosen period's own rate and count. All methods are static and keep no
 * state between calls.
 */
package com.megvii.alfar.ui.loan.detail;

import android.content.Context;
import android.widget.SeekBar;

import com.megvii.alfar.R;
import com.megvii.alfar.data.model.loan.Loan;
import com.megvii.alfar.data.model.loan.LoanPeriodData;
import com.megvii.common.util.NumberUtil;
import com.megvii.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class LoanCalculator {


    /**
     * Maps the seek bar progress to an amount in steps of getPerChangeAmount, counted from the
     * whole step at or below the minimum; a null loan gives an empty string.
     */
    public static String formatAmount(Loan selectedLoan, SeekBar seekBar) {
        String formattedAmount = "";
        if (selectedLoan == null) {
            // no loan selected: amount stays empty
        } else if (selectedLoan.getMinimumAmount() == selectedLoan.getMaximumAmount()) {
            // A range holding a single value ignores the seek bar entirely.
            formattedAmount = String.valueOf((int) selectedLoan.getMinimumAmount());
        } else {
            // Minimum 1000, step 500, progress 3 gives (1000 / 500 + 3) * 500 = 2500; the integer
            // division rounds the minimum down to a whole step, so minimum 1200 at progress 0
            // gives 1000, which the checks below lift back to 1200.
            int amount = ((int) selectedLoan.getMinimumAmount() / selectedLoan.getPerChangeAmount()
                    + seekBar.getProgress()) * selectedLoan.getPerChangeAmount();
            // Minimum 300 with step 500 at progress 0 gives (0 + 0) * 500 = 0, so the amount falls
            // back to the minimum.
            if (amount == 0) {
                amount = (int) selectedLoan.getMinimumAmount();
            }
            if (amount < selectedLoan.getMinimumAmount()) {
                amount = (int) selectedLoan.getMinimumAmount();
            }
            formattedAmount = String.valueOf(amount);
        }
        return formattedAmount;

    }

    /**
     * Returns 0 for a missing loan or period, and for a product type that is neither SINGLE nor
     * MULTI.
     */
    public static double calculateInterest(Loan selectedLoan, SeekBar seekBar, LoanPeriodData period) {
        int selectedAmount;
        double interest = 0;
        if (selectedLoan == null || period == null) {
            return interest;
        }
        selectedAmount = Integer.parseInt(formatAmount(selectedLoan, seekBar));

        if ("SINGLE".equals(selectedLoan.getProductType())) {
            if (selectedLoan.getDayRateInPercentage() > 0) {
                // Amount times daily percent times days, e.g. 2000 at 0.05 for 30 days gives 2000
                // * 0.05 / 100 * 30 = 30; a non-positive day rate leaves interest at 0.
                interest = selectedAmount * selectedLoan.getDayRateInPercentage() / 100 * calculatePeriodDays(selectedLoan, period);
            }
        } else if ("MULTI".equals(selectedLoan.getProductType())) {
            // The period's string rate and count are parsed, so a non-numeric value throws
            // NumberFormatException; 6000 at rate "0.5" with periodNum "12" gives 6000 * 0.5 / 100
            // * 12 = 360.
            interest = selectedAmount * Double.parseDouble(period.getRate()) / 100 * Integer.parseInt(period.getPeriodNum());
        }
        return interest;

    }

    /**
     * The loan is dereferenced without a null check, so callers must pass one; a fixed-length loan
     * returns its minimum days whatever the period says.
     */
    public static int calculatePeriodDays(Loan selectedLoan, LoanPeriodData period) {

        int periodDays = 0;
        if (selectedLoan.getMinimumPeriodInDays() == selectedLoan.getMaximumPeriodInDays()) {
            periodDays = selectedLoan.getMinimumPeriodInDays();
        } else {
            if (period != null && !StringUtil.isBlank(period.getPeriodType())) {
                if (period.getPeriodType().equals("DAY")) {
                    // Months count as 30 days and years as 360, e.g. "3" MONTH gives 90 and "1"
                    // YEAR gives 360; a blank or other period type leaves 0, which makes SINGLE
                    // interest 0.
                    periodDays = Integer.parseInt(period.getPeriodNum());
                } else if (period.getPeriodType().equals("MONTH")) {
                    periodDays = Integer.parseInt(period.getPeriodNum()) * 30;
                } else if (period.getPeriodType().equals("YEAR")) {
                    periodDays = Integer.parseInt(period.getPeriodNum()) * 12 * 30;
                }
            }
        }
        return periodDays;
    }


    /**
     * Reads the same seek-bar amount as interest, so commission and interest always refer to one
     * principal.
     */
    public static double calculateCommission(Loan selectedLoan, SeekBar mSeekBar) {
        int selectedAmount;
        double commission = 0;
        if (selectedLoan == null) {
            return commission;
        }
        selectedAmount = Integer.parseInt(formatAmount(selectedLoan, mSeekBar));

        if ("SINGLE".equals(selectedLoan.getProductType())) {

        } else if ("MULTI".equals(selectedLoan.getProductType())) {

        }
        // A positive rate adds a percentage of the amount to the fixed charge, e.g. 2500 at 2 plus
        // 10 gives 60; otherwise only the fixed charge applies.
        if (selectedLoan.getCommissionChargeRate() > 0) {
            commission = selectedAmount * selectedLoan.getCommissionChargeRate() / 100 + selectedLoan.getFixedCommissionCharge();
        } else {
            commission = selectedLoan.getFixedCommissionCharge();
        }
        return commission;
    }

    /**
     * Requires a non-null loan; periods up to 30 days are shown in days, longer ones as months via
     * days / 30.0 passed through NumberUtil.toInt.
     */
    public static String formatPeriodText(Loan selectedLoan) {
        String formattedPeriodText = "";
        if (selectedLoan.getMinimumPeriodInDays() == selectedLoan.getMaximumPeriodInDays()) {
            if (selectedLoan.getMinimumPeriodInDays() <= 30) {
                formattedPeriodText = selectedLoan.getMinimumPeriodInDays() + "天";
            } else {
                formattedPeriodText = NumberUtil.toInt(selectedLoan.getMinimumPeriodInDays() / 30.0) + "月";
            }
        } else {

            String periodDesc1 = "";
            String periodDesc2 = "";
            // Both ends of a range share the unit chosen by the maximum, so 7 to 30 days shows
            // "7-30" with the day suffix, while 30 to 180 days shows "1-6" with the month suffix,
            // and only the upper end carries the suffix.
            if (selectedLoan.getMaximumPeriodInDays() <= 30) {
                periodDesc1 = String.valueOf(selectedLoan.getMinimumPeriodInDays());
                periodDesc2 = selectedLoan.getMaximumPeriodInDays() + "天";
            } else {
                periodDesc1 = String.valueOf(NumberUtil.toInt(selectedLoan.getMinimumPeriodInDays() / 30.0));
                periodDesc2 = NumberUtil.toInt(selectedLoan.getMaximumPeriodInDays() / 30.0) + "月";
            }
            formattedPeriodText = periodDesc1 + "-" + periodDesc2;
        }

        return formattedPeriodText;
    }


    //构造期限选项
    public static List<LoanPeriodData> buildPeriodOptions(Loan selectedLoan) {
        // A null loan or an unknown product type yields an empty list; MULTI returns whatever list
        // getLoanPeriods holds.
        List<LoanPeriodData> loanPeriodList = new ArrayList<>();
        if (selectedLoan == null) {
            return loanPeriodList;
        }
        if ("SINGLE".equals(selectedLoan.getProductType())) {
            if (selectedLoan.getMinimumPeriodInDays() == selectedLoan.getMaximumPeriodInDays()) {
                // A fixed-length SINGLE loan gets exactly one DAY option, even when it exceeds 30
                // days.
                loanPeriodList.add(new LoanPeriodData(String.valueOf(selectedLoan.getMinimumPeriodInDays()), "DAY"));
            } else {
                int minimumPeriod = selectedLoan.getMinimumPeriodInDays();
                int maxiumPeriod = selectedLoan.getMaximumPeriodInDays();

                // Spans up to 30 days offer every day, e.g. 7 to 10 gives four options; longer
                // spans offer whole months, e.g. 30 to 90 days gives 1, 2 and 3 MONTH.
                if (maxiumPeriod <= 30) {
                    for (int i = minimumPeriod; i <= maxiumPeriod; i++) {
                        loanPeriodList.add(new LoanPeriodData(String.valueOf(i), "DAY"));
                    }
                } else if (maxiumPeriod > 30) {
                    minimumPeriod = NumberUtil.toInt(minimumPeriod / 30.0);
                    maxiumPeriod = NumberUtil.toInt(maxiumPeriod / 30.0);
                    for (int i = minimumPeriod; i <= maxiumPeriod; i++) {
                        loanPeriodList.add(new LoanPeriodData(String.valueOf(i), "MONTH"));
                    }
                }
            }
        } else if ("MULTI".equals(selectedLoan.getProductType())) {
            loanPeriodList = selectedLoan.getLoanPeriods();
        }
        return loanPeriodList;
    }


    /**
     * Amount minus commission, floored at 0, e.g. amount 1000 with commission 1200 gives 0 rather
     * than -200.
     */
    public static double calculateNetAmount(Loan selectedLoan, SeekBar mSeekBar) {
        if (selectedLoan == null) {
            return 0;
        }
        double commission = calculateCommission(selectedLoan, mSeekBar);
        double netAmount = Integer.parseInt(formatAmount(selectedLoan, mSeekBar)) - commission;
        if (netAmount < 0) {
            netAmount = 0;
        }
        return netAmount;
    }

    /**
     * Cost as a percent of cost plus net, e.g. cost 60 with net 2440 gives 2.4; zero cost gives 0
     * and zero net with a non-zero cost gives 100.
     */
    public static double calculatePercentage(double costAmount, double netAmount) {
        double percent1 = 0;
        if (costAmount != 0) {
            if (netAmount == 0) {
                percent1 = 100;
            } else {
                percent1 = costAmount / (costAmount + netAmount) * 100;
            }
        }
        return percent1;
    }

    public static int calculateTermGridWidth(Context context, int position) {
        // Each dimension is truncated to int before multiplying: (item width + item padding) times
        // (position - 3) plus 1.6 times the grid padding, so position 3 leaves only the padding
        // term.
        int width = (int) context.getResources().getDimension(R.dimen.loan_term_item_width) * (position - 3) + (int) context.getResources().getDimension(R.dimen.loan_term_item_padding) * (position - 3) + (int) ((int) context.getResources().getDimension(R.dimen.loan_term_gridview_padding) * 1.6);
        return width;
    }

    /**
     * The formula is chosen by the loan's getPeriodType, not by the period option; other types
     * yield "0.00"-style output from NumberUtil.format of 0.
     */
    public static String formatMonthlyPayment(Loan selectedLoan, SeekBar mSeekBar, LoanPeriodData selectedLoanPeriod) {
        double monthlyPayment = 0;
        int selectedAmount = 0;
        if (selectedLoan == null || selectedLoanPeriod == null) {
            return "0";
        }
        selectedAmount = Integer.parseInt(formatAmount(selectedLoan, mSeekBar));
        if ("MONTH".equals(selectedLoan.getPeriodType())) {
            // Principal split over the period count plus a rate percent of the principal, e.g.
            // 6000 over 12 at 0.5 gives 500 + 30 = 530.
            monthlyPayment = (double) selectedAmount / Integer.parseInt(selectedLoanPeriod.getPeriodNum()) + selectedAmount * Double.parseDouble(selectedLoanPeriod.getRate()) / 100;
        } else if ("YEAR".equals(selectedLoan.getPeriodType())) {
            // The same sum is divided by 12 to turn a yearly figure into a monthly one.
            monthlyPayment = ((double) selectedAmount / Integer.parseInt(selectedLoanPeriod.getPeriodNum()) + selectedAmount * Double.parseDouble(selectedLoanPeriod.getRate()) / 100) / 12;
        }
        return NumberUtil.format(monthlyPayment);
    }

    public static String formatTotalRepayment(Loan selectedLoan, SeekBar mSeekBar, LoanPeriodData selectedLoanPeriod) {
        double totalAmount = 0;
        int selectedAmount;
        if (selectedLoan == null || selectedLoanPeriod == null) {
            return "0";
        }
        // Principal, interest and commission are each recomputed from the current seek bar
        // position, so the total matches the separately shown figures.
        selectedAmount = Integer.parseInt(formatAmount(selectedLoan, mSeekBar));
        double interestAmount = calculateInterest(selectedLoan, mSeekBar, selectedLoanPeriod);
        double commissionAmount = calculateCommission(selectedLoan, mSeekBar);
        totalAmount = selectedAmount + interestAmount + commissionAmount;
        return NumberUtil.format(totalAmount);
    }


    /**
     * Requires a non-null loan; any type other than DAY, MONTH or YEAR yields an empty unit.
     */
    public static String getPeriodUnit(Loan selectedLoan) {

        String periodUnit = "";
        if ("DAY".equals(selectedLoan.getPeriodType())) {
            periodUnit = "日";
        } else if ("MONTH".equals(selectedLoan.getPeriodType())) {
            periodUnit = "月";
        } else if ("YEAR".equals(selectedLoan.getPeriodType())) {
            periodUnit = "年";
        }
        return periodUnit;
    }

    /**
     * Returns "0.0" when there is no loan or no periods; otherwise starts from the first period's
     * rate and keeps the smallest.
     */
    public static String findLowestRate(Loan loan) {
        double lowestRate = 0;
        if (loan == null || loan.getLoanPeriods() == null || loan.getLoanPeriods().size() == 0) {
            return String.valueOf(lowestRate);
        }
        try {
            lowestRate = Double.parseDouble(loan.getLoanPeriods().get(0).getRate());
            for (LoanPeriodData period : loan.getLoanPeriods()) {
                if (lowestRate > Double.parseDouble(period.getRate())) {
                    lowestRate = Double.parseDouble(period.getRate());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(lowestRate);

    }


}
