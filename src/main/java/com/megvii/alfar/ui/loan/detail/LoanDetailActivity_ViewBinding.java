/*
 * Binds the views of the loan detail activity from a root view into the activity's fields and
 * sends taps on back, share, apply and the text-detail area to the activity's onViewClicked
 * through ButterKnife's debouncing click listener. It keeps its own references to those four
 * clickable views so that unbind can detach their listeners after clearing the activity's fields.
 * Binding must happen before the activity reads any of these fields, and unbind may run only once.
 */
package com.megvii.alfar.ui.loan.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.megvii.alfar.R;

public class LoanDetailActivity_ViewBinding implements Unbinder {
  private LoanDetailActivity target;

  /**
   * Each of these fields holds a clickable view only so that unbind can remove its listener; the
   * activity's fields are cleared separately.
   */
  private View viewIvBack;

  private View viewIvShare;

  private View viewBtnApply;

  private View viewLlTextDetail;

  @UiThread
  public LoanDetailActivity_ViewBinding(LoanDetailActivity target) {
    // With no explicit root, views are looked up from the window's decor view, which covers the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoanDetailActivity_ViewBinding(final LoanDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from the layout; the description string names the
    // field and method in that failure message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener suppresses rapid repeated clicks before calling the activity's
    // shared click handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handling are found and type-checked in one call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.mTvCheckinTips = Utils.findRequiredViewAsType(source, R.id.tv_checkin_tips, "field 'mTvCheckinTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_apply, "field 'mBtnApply' and method 'onViewClicked'");
    target.mBtnApply = Utils.castView(view, R.id.btn_apply, "field 'mBtnApply'", TextView.class);
    viewBtnApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvPeriodOr = Utils.findRequiredViewAsType(source, R.id.tv_term_or, "field 'mTvPeriodOr'", TextView.class);
    target.mOnceLayout = Utils.findRequiredViewAsType(source, R.id.layout_once, "field 'mOnceLayout'", LinearLayout.class);
    target.mTvRepayment = Utils.findRequiredViewAsType(source, R.id.tv_repayment, "field 'mTvRepayment'", TextView.class);
    target.mTvAmount1 = Utils.findRequiredViewAsType(source, R.id.tv_amount_1, "field 'mTvAmount1'", TextView.class);
    target.mTvAmount2 = Utils.findRequiredViewAsType(source, R.id.tv_amount_2, "field 'mTvAmount2'", TextView.class);
    target.mManyLayout = Utils.findRequiredViewAsType(source, R.id.layout_many, "field 'mManyLayout'", RelativeLayout.class);
    target.mTvMonthRepayment = Utils.findRequiredViewAsType(source, R.id.tv_month_repayment, "field 'mTvMonthRepayment'", TextView.class);
    target.mTvManyRepayment = Utils.findRequiredViewAsType(source, R.id.tv_many_repayment, "field 'mTvManyRepayment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_text_detail, "field 'mLLTextDetail' and method 'onViewClicked'");
    target.mLLTextDetail = Utils.castView(view, R.id.ll_text_detail, "field 'mLLTextDetail'", LinearLayout.class);
    viewLlTextDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as a plain View with no cast, since only View methods are needed on it.
    target.llAuth = Utils.findRequiredViewAsType(source, R.id.ll_auth, "field 'llAuth'", RelativeLayout.class);
    target.authDivider = Utils.findRequiredView(source, R.id.auth_divider, "field 'authDivider'");
  }

  /**
   * Annotated so that any subclass that overrides unbind must call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoanDetailActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must pair each binding with
    // exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivShare = null;
    target.tvTitle = null;
    target.tvDes = null;
    target.mTvCheckinTips = null;
    target.mBtnApply = null;
    target.mTvPrice = null;
    target.mTvPeriodOr = null;
    target.mOnceLayout = null;
    target.mTvRepayment = null;
    target.mTvAmount1 = null;
    target.mTvAmount2 = null;
    target.mManyLayout = null;
    target.mTvMonthRepayment = null;
    target.mTvManyRepayment = null;
    target.mLLTextDetail = null;
    target.llAuth = null;
    target.authDivider = null;

    // Listeners are removed after the fields are cleared; this works because the clickable views
    // are held here and not read back from the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
    viewBtnApply.setOnClickListener(null);
    viewBtnApply = null;
    viewLlTextDetail.setOnClickListener(null);
    viewLlTextDetail = null;
  }
}
