/*
 * Shows a text breakdown of a loan product, built from data that the opener passes as Intent
 * extras under the EXTRA_ keys below. viewInit binds the views, reads every extra, then fills the
 * screen. A SINGLE product shows total interest, daily rate and fee; a MULTI product shows
 * per-period repayment, rate, period count, totals and amounts. The rate, unit and count of the
 * MULTI layout come from the chosen LoanPeriodData, and a missing period gives fixed defaults.
 * Views are unbound in onDestroy.
 */
package com.megvii.alfar.ui.loan.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.megvii.alfar.R;
import com.megvii.alfar.app.BaseActivity;
import com.megvii.alfar.data.model.loan.Loan;
import com.megvii.alfar.data.model.loan.LoanPeriodData;
import com.megvii.common.util.NumberUtil;
import com.megvii.common.util.StringUtil;

public class LoanDetailTextActivity extends BaseActivity{

    private static final String TAG = "LoanDetailTextActivity";
    /**
     * Callers must use these keys when building the Intent; a missing numeric extra reads as 0 and
     * a missing object or string extra as null.
     */
    public static final String EXTRA_LOAN_DATA = "loanData";
    public static final String EXTRA_INTEREST = "interest";
    public static final String EXTRA_CHARGE = "charge";
    public static final String EXTRA_AMOUNT = "amount";
    public static final String EXTRA_CURRENT_PERIOD = "mCurrentPeriod";
    public static final String EXTRA_MONTH_REPAYMENT = "monthRepayment";
    public static final String EXTRA_MANY_REPAYMENT = "manyRepayment";

    @BindView(R.id.layout_once)
    LinearLayout mOnceLayout;
    @BindView(R.id.tv_lixi)
    TextView tvLixi;
    @BindView(R.id.tv_lilv)
    TextView tvLilv;
    @BindView(R.id.tv_sxf)
    TextView tvSxf;

    @BindView(R.id.layout_many)
    LinearLayout mManyLayout;
    @BindView(R.id.tv_month_repayment)
    TextView mTvMonthRepayment;
    @BindView(R.id.tv_rate)
    TextView mTvRate;
    @BindView(R.id.tv_rate_type)
    TextView mTvRateType;
    @BindView(R.id.tv_period)
    TextView mTvPeriod;
    @BindView(R.id.tv_period_type)
    TextView mTvPeriodType;
    @BindView(R.id.tv_many_repayment)
    TextView mTvManyRepayment;
    @BindView(R.id.tv_amount)
    TextView mTvAmount;
    @BindView(R.id.tv_charge)
    TextView mTvCharge;
    @BindView(R.id.tv_interest)
    TextView mTvInterest;
    @BindView(R.id.tv_content)
    TextView tvContent;

    private Loan loan;
    private double interest;
    private double charge;
    private int amount;
    private LoanPeriodData currentPeriod;
    private String monthRepayment;
    private String manyRepayment;

    Unbinder unbinder;

    @Override
    public int viewBindLayout() {
        return R.layout.activity_loan_detail_text;
    }

    @Override
    public void viewInit(LayoutInflater inflater) {
        toggleHeaderVisiable(true);
        setMiddleText("产品详情");
        // Binding must come before fillDetails, which writes to the bound views.
        unbinder = ButterKnife.bind(this);
        loan = (Loan) getIntent().getSerializableExtra(EXTRA_LOAN_DATA);
        interest = getIntent().getDoubleExtra(EXTRA_INTEREST, 0.0);
        charge = getIntent().getDoubleExtra(EXTRA_CHARGE, 0.0);
        amount = getIntent().getIntExtra(EXTRA_AMOUNT, 0);
        currentPeriod = (LoanPeriodData) getIntent().getSerializableExtra(EXTRA_CURRENT_PERIOD);
        monthRepayment = getIntent().getStringExtra(EXTRA_MONTH_REPAYMENT);
        manyRepayment = getIntent().getStringExtra(EXTRA_MANY_REPAYMENT);
        fillDetails();
    }

    private void fillDetails(){
        // Without a loan, nothing is filled in, including the details text, and the views keep
        // what the layout defines.
        if(loan == null)
            return;

        // A product type other than SINGLE or MULTI leaves both layouts as the layout file sets
        // them and fills only the details text.
        if("SINGLE".equals(loan.getProductType())){
            mOnceLayout.setVisibility(View.VISIBLE);
            mManyLayout.setVisibility(View.GONE);
            tvLixi.setText("利息总额：" + NumberUtil.formatAmount(interest) + "元");
            tvLilv.setText("（日利率：" + loan.getDayRateInPercentage() + "%）");
            tvSxf.setText("手续费：" + NumberUtil.formatAmount(charge) + "元");
        } else if("MULTI".equals(loan.getProductType())){
            mOnceLayout.setVisibility(View.GONE);
            mManyLayout.setVisibility(View.VISIBLE);
            // Repayment strings are passed in already formatted, and blank or missing values show
            // as empty text.
            mTvMonthRepayment.setText(StringUtil.isBlank(monthRepayment) ? "" : monthRepayment);
            mTvRateType.setText(getPeriodUnit() + "利率");
            mTvRate.setText(getMonthlyRate() + "%");
            mTvPeriodType.setText("还款周期(" + getPeriodUnit() + ")");
            mTvPeriod.setText(getPeriodCount());
            mTvManyRepayment.setText(StringUtil.isBlank(manyRepayment) ? "" : manyRepayment);
            // amount is an int, and charge and interest are doubles, each formatted through the
            // same amount formatter.
            mTvAmount.setText(NumberUtil.formatAmount(amount));
            mTvCharge.setText(NumberUtil.formatAmount(charge));
            mTvInterest.setText(NumberUtil.formatAmount(interest));
        }
        tvContent.setText(loan.getDetails());
    }

    /**
     * Starts from "月", so a null period or an unrecognised type also yields "月"; only YEAR yields
     * "年".
     */
    private String getPeriodUnit(){
        String unit = "月";
        if(currentPeriod != null){
            if("DAY".equals(currentPeriod.getPeriodType()))
                unit = "月";
            else if("MONTH".equals(currentPeriod.getPeriodType()))
                unit = "月";
            else if("YEAR".equals(currentPeriod.getPeriodType()))
                unit = "年";
        }
        return unit;
    }

    /**
     * Converts the stored rate string to a number. DAY rates are multiplied by 30, MONTH and YEAR
     * are left unchanged, and any other type becomes 0.0. For example, DAY with rate "0.5" gives
     * 15.0, shown as "15.0".
     */
    private String getMonthlyRate(){
        String monthlyRate = "0.0";
        if(currentPeriod == null){
            monthlyRate = "0.0";
        } else {
            double rate = Double.parseDouble(currentPeriod.getRate());
            if("DAY".equals(currentPeriod.getPeriodType()))
                rate = 30 * rate;
            else if(!"MONTH".equals(currentPeriod.getPeriodType()) && !"YEAR".equals(currentPeriod.getPeriodType()))
                rate = 0.0;
            monthlyRate = String.valueOf(rate);
        }
        return monthlyRate;
    }

    /**
     * Returns the period's count string unchanged for display, or "0" when no period was passed.
     */
    private String getPeriodCount(){
        String count = "0";
        if(currentPeriod == null){
            count = "0";
        } else {
            count = currentPeriod.getPeriodNum();
        }
        return count;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is set in viewInit, and unbind ends up clearing every bound view field.
        unbinder.unbind();
    }
}
