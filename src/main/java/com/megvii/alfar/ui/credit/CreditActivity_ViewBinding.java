/*
 * Binds the views of the CreditActivity layout into the activity's fields and sends four clickable
 * views to the activity's single onViewClicked handler, using ButterKnife helpers. The constructor
 * looks up each view by resource id in a root view and casts it to the field's type. If a view is
 * missing or has the wrong type, Utils throws right away instead of leaving a null field. unbind
 * reverses the binding: it nulls the activity's fields, removes the click listeners and drops the
 * view references kept here. It must be called at most once.
 */
package com.megvii.alfar.ui.credit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.megvii.alfar.R;
import com.megvii.common.ui.CustomSlidingDrawer;
import com.megvii.common.ui.viewpage.GalleryViewPager;

public class CreditActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; setting it to null marks the bindings as cleared, so a
   * second unbind throws.
   */
  private CreditActivity target;

  /**
   * The clickable views are kept in these four fields only so that unbind can remove their click
   * listeners later.
   */
  private View viewIntegralDetails;

  private View viewSignIn;

  private View viewAboutIntegral;

  private View viewSigninSwitch;

  @UiThread
  public CreditActivity_ViewBinding(CreditActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set;
    // otherwise every required lookup fails and throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreditActivity_ViewBinding(final CreditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if no view has this id; the description names the field and the
    // method for the error message.
    view = Utils.findRequiredView(source, R.id.tv_integral_details, "field 'tvIntegralDetails' and method 'onViewClicked'");
    // castView checks that the found view is a TextView and throws with the field description if
    // it is not.
    target.tvIntegralDetails = Utils.castView(view, R.id.tv_integral_details, "field 'tvIntegralDetails'", TextView.class);
    viewIntegralDetails = view;
    // ButterKnife's debouncing listener uses one flag shared by all such listeners and resets it
    // by posting to the main thread, so a quick second tap on any bound view before that post runs
    // is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views call this same method, so the activity has to tell them apart
        // by the clicked view's id.
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one call for fields that have
    // no click handler.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'mGridView'", GridView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'drawer'", CustomSlidingDrawer.class);
    target.tvTip1 = Utils.findRequiredViewAsType(source, R.id.tv_tip1, "field 'tvTip1'", TextView.class);
    target.tvDayNumber = Utils.findRequiredViewAsType(source, R.id.tv_day_number, "field 'tvDayNumber'", TextView.class);
    target.ivPullClose = Utils.findRequiredViewAsType(source, R.id.iv_pull_close, "field 'ivPullClose'", LinearLayout.class);
    target.ivPushClose = Utils.findRequiredViewAsType(source, R.id.iv_push_close, "field 'ivPushClose'", RelativeLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", RelativeLayout.class);
    target.tvDay1 = Utils.findRequiredViewAsType(source, R.id.tv_day_1, "field 'tvDay1'", TextView.class);
    target.tvDay2 = Utils.findRequiredViewAsType(source, R.id.tv_day_2, "field 'tvDay2'", TextView.class);
    target.tvDay4 = Utils.findRequiredViewAsType(source, R.id.tv_day_4, "field 'tvDay4'", TextView.class);
    target.tvDay5 = Utils.findRequiredViewAsType(source, R.id.tv_day_5, "field 'tvDay5'", TextView.class);
    target.tvDay6 = Utils.findRequiredViewAsType(source, R.id.tv_day_6, "field 'tvDay6'", TextView.class);
    target.tvDay7 = Utils.findRequiredViewAsType(source, R.id.tv_day_7, "field 'tvDay7'", TextView.class);
    // tvDay3 is looked up after tvDay7; each lookup stands alone, so the order of these lines does
    // not matter.
    target.tvDay3 = Utils.findRequiredViewAsType(source, R.id.tv_day_3, "field 'tvDay3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sign_in, "field 'tvSignIn' and method 'onViewClicked'");
    target.tvSignIn = Utils.castView(view, R.id.tv_sign_in, "field 'tvSignIn'", TextView.class);
    viewSignIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tb_signin_switch, "field 'tbSigninSwitch' and method 'onViewClicked'");
    // A ToggleButton flips its checked state before it calls its click listener, so onViewClicked
    // already sees the new state.
    target.tbSigninSwitch = Utils.castView(view, R.id.tb_signin_switch, "field 'tbSigninSwitch'", ToggleButton.class);
    viewSigninSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.gallery_divider = Utils.findRequiredView(source, R.id.gallery_divider, "field 'gallery_divider'");
    target.integralBannerPager = Utils.findRequiredViewAsType(source, R.id.integral_banner_pager, "field 'integralBannerPager'", GalleryViewPager.class);
    target.tvIntegralNumber = Utils.findRequiredViewAsType(source, R.id.tv_integral_number, "field 'tvIntegralNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_about_integral, "field 'ivAboutIntegral' and method 'onViewClicked'");
    target.ivAboutIntegral = Utils.castView(view, R.id.iv_about_integral, "field 'ivAboutIntegral'", ImageView.class);
    viewAboutIntegral = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutPrice = Utils.findRequiredViewAsType(source, R.id.layout_price, "field 'layoutPrice'", LinearLayout.class);
    target.layoutlistview = Utils.findRequiredViewAsType(source, R.id.layout_listview, "field 'layoutlistview'", ListView.class);
    target.tvCredit1 = Utils.findRequiredViewAsType(source, R.id.tv_credit_1, "field 'tvCredit1'", TextView.class);
    target.tvCredit2 = Utils.findRequiredViewAsType(source, R.id.tv_credit_2, "field 'tvCredit2'", TextView.class);
    target.tvCredit3 = Utils.findRequiredViewAsType(source, R.id.tv_credit_3, "field 'tvCredit3'", TextView.class);
    target.tvCredit4 = Utils.findRequiredViewAsType(source, R.id.tv_credit_4, "field 'tvCredit4'", TextView.class);
    target.tvCredit5 = Utils.findRequiredViewAsType(source, R.id.tv_credit_5, "field 'tvCredit5'", TextView.class);
    target.tvCredit6 = Utils.findRequiredViewAsType(source, R.id.tv_credit_6, "field 'tvCredit6'", TextView.class);
    target.tvCredit7 = Utils.findRequiredViewAsType(source, R.id.tv_credit_7, "field 'tvCredit7'", TextView.class);
    target.tvTip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip2, "field 'tvTip2'", TextView.class);
    target.svLayout = Utils.findRequiredViewAsType(source, R.id.sv_layout, "field 'svLayout'", ScrollView.class);
    target.layoutHeaderView = Utils.findRequiredViewAsType(source, R.id.layout_header_view, "field 'layoutHeaderView'", RelativeLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", FrameLayout.class);
    target.layoutSlidingdrawer = Utils.findRequiredViewAsType(source, R.id.layout_slidingdrawer, "field 'layoutSlidingdrawer'", RelativeLayout.class);
    // Like gallery_divider, this is bound without a type check.
    target.viewBgTransparent = Utils.findRequiredView(source, R.id.view_bg_transparent, "field 'viewBgTransparent'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local so it can be cleared before the activity's fields are reset.
    CreditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first makes any later unbind fail at the null check above.
    this.target = null;

    // Nulling every bound field stops the activity from keeping references to views that belong to
    // a torn-down layout.
    target.tvIntegralDetails = null;
    target.mGridView = null;
    target.drawer = null;
    target.tvTip1 = null;
    target.tvDayNumber = null;
    target.ivPullClose = null;
    target.ivPushClose = null;
    target.ivClose = null;
    target.tvDay1 = null;
    target.tvDay2 = null;
    target.tvDay4 = null;
    target.tvDay5 = null;
    target.tvDay6 = null;
    target.tvDay7 = null;
    target.tvDay3 = null;
    target.tvSignIn = null;
    target.tbSigninSwitch = null;
    target.gallery_divider = null;
    target.integralBannerPager = null;
    target.tvIntegralNumber = null;
    target.ivAboutIntegral = null;
    target.layoutPrice = null;
    target.layoutlistview = null;
    target.tvCredit1 = null;
    target.tvCredit2 = null;
    target.tvCredit3 = null;
    target.tvCredit4 = null;
    target.tvCredit5 = null;
    target.tvCredit6 = null;
    target.tvCredit7 = null;
    target.tvTip2 = null;
    target.svLayout = null;
    target.layoutHeaderView = null;
    target.rootView = null;
    target.layoutSlidingdrawer = null;
    target.viewBgTransparent = null;

    // The anonymous listeners capture the activity, so each one is removed before its view
    // reference is dropped; otherwise the views would keep the activity alive.
    viewIntegralDetails.setOnClickListener(null);
    viewIntegralDetails = null;
    viewSignIn.setOnClickListener(null);
    viewSignIn = null;
    viewSigninSwitch.setOnClickListener(null);
    viewSigninSwitch = null;
    viewAboutIntegral.setOnClickListener(null);
    viewAboutIntegral = null;
  }
}
