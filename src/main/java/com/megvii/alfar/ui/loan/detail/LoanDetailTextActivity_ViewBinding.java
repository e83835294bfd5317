/*
 * Binds the fifteen views of the loan text-detail activity into its fields from a root view, using
 * the decor view when none is given, and checks each view's type. It sets no click handling.
 * unbind clears every field once; a second call throws because the stored target is already null.
 */
package com.megvii.alfar.ui.loan.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.megvii.alfar.R;

public class LoanDetailTextActivity_ViewBinding implements Unbinder {
  private LoanDetailTextActivity target;

  @UiThread
  public LoanDetailTextActivity_ViewBinding(LoanDetailTextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoanDetailTextActivity_ViewBinding(LoanDetailTextActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the layout or the view is not the expected
    // class, so a layout change must keep these ids and types.
    target.mOnceLayout = Utils.findRequiredViewAsType(source, R.id.layout_once, "field 'mOnceLayout'", LinearLayout.class);
    target.tvLixi = Utils.findRequiredViewAsType(source, R.id.tv_lixi, "field 'tvLixi'", TextView.class);
    target.tvLilv = Utils.findRequiredViewAsType(source, R.id.tv_lilv, "field 'tvLilv'", TextView.class);
    target.tvSxf = Utils.findRequiredViewAsType(source, R.id.tv_sxf, "field 'tvSxf'", TextView.class);
    target.mManyLayout = Utils.findRequiredViewAsType(source, R.id.layout_many, "field 'mManyLayout'", LinearLayout.class);
    target.mTvMonthRepayment = Utils.findRequiredViewAsType(source, R.id.tv_month_repayment, "field 'mTvMonthRepayment'", TextView.class);
    target.mTvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'mTvRate'", TextView.class);
    target.mTvRateType = Utils.findRequiredViewAsType(source, R.id.tv_rate_type, "field 'mTvRateType'", TextView.class);
    target.mTvPeriod = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'mTvPeriod'", TextView.class);
    target.mTvPeriodType = Utils.findRequiredViewAsType(source, R.id.tv_period_type, "field 'mTvPeriodType'", TextView.class);
    target.mTvManyRepayment = Utils.findRequiredViewAsType(source, R.id.tv_many_repayment, "field 'mTvManyRepayment'", TextView.class);
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'", TextView.class);
    target.mTvCharge = Utils.findRequiredViewAsType(source, R.id.tv_charge, "field 'mTvCharge'", TextView.class);
    target.mTvInterest = Utils.findRequiredViewAsType(source, R.id.tv_interest, "field 'mTvInterest'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoanDetailTextActivity target = this.target;
    // Guards against double unbinding, since target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOnceLayout = null;
    target.tvLixi = null;
    target.tvLilv = null;
    target.tvSxf = null;
    target.mManyLayout = null;
    target.mTvMonthRepayment = null;
    target.mTvRate = null;
    target.mTvRateType = null;
    target.mTvPeriod = null;
    target.mTvPeriodType = null;
    target.mTvManyRepayment = null;
    target.mTvAmount = null;
    target.mTvCharge = null;
    target.mTvInterest = null;
    target.tvContent = null;
  }
}
