/*
 * Checks the static loan math of LoanCalculator on products parsed by Gson from lenient JSON, with
 * a SeekBar whose progress picks the amount step. In the cases here the amount is the minimum plus
 * progress times perChangeAmount, and interest, commission, net amount and repayments follow from
 * it and a chosen period. One test covers a single-payment product with day rates, one a monthly
 * product with rates per period, and one a null loan.
 */
package com.megvii.alfar.ui.loan.detail;

import android.app.Application;
import android.widget.SeekBar;

import com.google.gson.Gson;
import com.megvii.alfar.data.model.loan.Loan;
import com.megvii.alfar.data.model.loan.LoanPeriodData;
import com.megvii.common.util.NumberUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoanCalculatorTest {

    private static Loan loan(String json) {
        return new Gson().fromJson(json, Loan.class);
    }

    /**
     * The bar's max is the number of steps between minimum and maximum, its progress the chosen
     * step.
     */
    private static SeekBar seekBar(int max, int progress) {
        SeekBar seekBar = new SeekBar(RuntimeEnvironment.getApplication());
        seekBar.setMax(max);
        seekBar.setProgress(progress);
        return seekBar;
    }

    @Test
    public void singlePeriodProduct() {
        Loan loan = loan("{productType:'SINGLE', minimumAmount:1000, maximumAmount:5000, perChangeAmount:500,"
                + " dayRateInPercentage:0.05, commissionChargeRate:1.0, fixedCommissionCharge:10,"
                + " minimumPeriodInDays:7, maximumPeriodInDays:30}");
        // Max 8 is (5000-1000)/500; progress 3 gives 1000+3*500=2500.
        SeekBar seekBar = seekBar(8, 3);

        assertEquals("2500", LoanCalculator.formatAmount(loan, seekBar));
        List<LoanPeriodData> periods = LoanCalculator.buildPeriodOptions(loan);
        // One option for each day from 7 to 30 gives 24, so index 7 is 14 days.
        assertEquals(24, periods.size());
        LoanPeriodData fourteenDays = periods.get(7);
        assertEquals("14", fourteenDays.getPeriodNum());
        assertEquals("DAY", fourteenDays.getPeriodType());
        assertEquals(14, LoanCalculator.calculatePeriodDays(loan, fourteenDays));
        // 2500 at 0.05% a day for 14 days: 2500*0.0005*14=17.5.
        assertEquals(17.5, LoanCalculator.calculateInterest(loan, seekBar, fourteenDays), 1e-9);
        // 1.0% of 2500 plus the fixed 10: 25+10=35.
        assertEquals(35.0, LoanCalculator.calculateCommission(loan, seekBar), 1e-9);
        // The amount less the commission: 2500-35=2465.
        assertEquals(2465.0, LoanCalculator.calculateNetAmount(loan, seekBar), 1e-9);
        // Amount, interest and commission: 2500+17.5+35=2552.5.
        assertEquals(NumberUtil.format(2552.5), LoanCalculator.formatTotalRepayment(loan, seekBar, fourteenDays));
        // 52.5 is interest plus commission, set against 52.5+2465=2517.5.
        assertEquals(52.5 / 2517.5 * 100, LoanCalculator.calculatePercentage(52.5, 2465.0), 1e-9);
        assertEquals("7-30天", LoanCalculator.formatPeriodText(loan));

        Loan uneven = loan("{productType:'SINGLE', minimumAmount:1200, maximumAmount:5000, perChangeAmount:500}");
        // 1200 plus 0 steps stays 1200, not a rounded step value.
        assertEquals("the amount is never below the minimum", "1200",
                LoanCalculator.formatAmount(uneven, seekBar(8, 0)));
    }

    @Test
    public void multiPeriodProduct() {
        Loan loan = loan("{productType:'MULTI', periodType:'MONTH', minimumAmount:3000, maximumAmount:20000,"
                + " perChangeAmount:1000, commissionChargeRate:0, fixedCommissionCharge:50,"
                + " minimumPeriodInDays:90, maximumPeriodInDays:180,"
                + " loanPeriods:[{periodNum:'3', periodType:'MONTH', rate:'1.5'},"
                + " {periodNum:'6', periodType:'MONTH', rate:'1.2'}]}");
        // Max 17 is (20000-3000)/1000; progress 7 gives 3000+7*1000=10000.
        SeekBar seekBar = seekBar(17, 7);

        assertEquals("10000", LoanCalculator.formatAmount(loan, seekBar));
        List<LoanPeriodData> periods = LoanCalculator.buildPeriodOptions(loan);
        assertEquals(2, periods.size());
        LoanPeriodData sixMonths = periods.get(1);
        // Six months counted as 6*30 days.
        assertEquals(180, LoanCalculator.calculatePeriodDays(loan, sixMonths));
        // 10000 at 1.2% a month for 6 months: 10000*0.012*6=720.
        assertEquals(720.0, LoanCalculator.calculateInterest(loan, seekBar, sixMonths), 1e-9);
        // The rate is 0, so only the fixed 50 remains.
        assertEquals(50.0, LoanCalculator.calculateCommission(loan, seekBar), 1e-9);
        // principal per month (10000 / 6) plus the month's interest
        assertEquals(NumberUtil.format(10000.0 / 6 + 120), LoanCalculator.formatMonthlyPayment(loan, seekBar, sixMonths));
        // 10000+720+50=10770.
        assertEquals(NumberUtil.format(10770), LoanCalculator.formatTotalRepayment(loan, seekBar, sixMonths));
        // 1.2 is the lower of the two period rates.
        assertEquals("1.2", LoanCalculator.findLowestRate(loan));
        assertEquals("月", LoanCalculator.getPeriodUnit(loan));
    }

    @Test
    public void noLoanSelected() {
        SeekBar seekBar = seekBar(8, 3);
        LoanPeriodData threeMonths = new LoanPeriodData("3", "MONTH");
        // With no loan, each value falls back to zero or "0" instead of failing.
        assertEquals(0.0, LoanCalculator.calculateNetAmount(null, seekBar), 1e-9);
        assertEquals("0", LoanCalculator.formatMonthlyPayment(null, seekBar, threeMonths));
        assertEquals("0", LoanCalculator.formatTotalRepayment(null, seekBar, threeMonths));
    }
}
