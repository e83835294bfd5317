/*
 * Binds MainActivity's view fields to views found by id, and sends clicks on three of them to the
 * activity's onViewClicked. Construction must happen after the activity's content is set, since
 * every lookup searches the given source or the window's decor view. unbind reverses the work: it
 * nulls every bound field on the activity and removes the three click listeners. The binder keeps
 * the activity and those three clickable views as its own state so unbind can still reach them
 * after binding.
 */
package com.megvii.alfar.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.megvii.alfar.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null afterwards marks the bindings as already
   * released.
   */
  private MainActivity activity;

  /**
   * Held apart from target.left so its listener can still be removed in unbind after the
   * activity's field is nulled. right and loanPopwindowBg are held the same way.
   */
  private View left;

  private View right;

  private View loanPopwindowBg;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the whole decor view, so any id inside the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.activity = target;

    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
    target.leftTvSetting = Utils.findRequiredViewAsType(source, R.id.left_tv_setting, "field 'leftTvSetting'", TextView.class);
    View view;
    // A required lookup: if the id is missing from the layout, the library throws with this
    // description in the message. Layout ids and activity fields must therefore stay in step.
    view = Utils.findRequiredView(source, R.id.main_left, "field 'left' and method 'onViewClicked'");
    target.left = Utils.castView(view, R.id.main_left, "field 'left'", LinearLayout.class);
    left = view;
    // The library's debouncing listener drops a click that follows another too quickly, then
    // forwards the clicked view to onViewClicked. The activity tells the three click sources apart
    // by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.middleImg = Utils.findRequiredViewAsType(source, R.id.middle_img, "field 'middleImg'", ImageView.class);
    target.middleTv = Utils.findRequiredViewAsType(source, R.id.main_middle_tv, "field 'middleTv'", TextView.class);
    target.middle = Utils.findRequiredViewAsType(source, R.id.main_middle, "field 'middle'", LinearLayout.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    target.ivRedDian = Utils.findRequiredViewAsType(source, R.id.iv_red_dian, "field 'ivRedDian'", ImageView.class);
    target.ivRightImg = Utils.findRequiredViewAsType(source, R.id.iv_right_img, "field 'ivRightImg'", ImageView.class);

    View view1;
    view1 = Utils.findRequiredView(source, R.id.main_right, "field 'right' and method 'onViewClicked'");
    target.right = Utils.castView(view1, R.id.main_right, "field 'right'", RelativeLayout.class);
    right = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    target.layoutTitleView = Utils.findRequiredViewAsType(source, R.id.layout_title_view, "field 'layoutTitleView'", RelativeLayout.class);
    target.bottomMainDivider = Utils.findRequiredView(source, R.id.bottom_main_divider, "field 'bottomMainDivider'");
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);

    View view2;
    // This background is bound as a plain View, so no cast step is needed as it is for left and
    // right.
    view2 = Utils.findRequiredView(source, R.id.view_loan_popwindow_bg, "field 'mViewLoanPopwindowBg' and method 'onViewClicked'");
    target.mViewLoanPopwindowBg = view2;
    loanPopwindowBg = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mViewAuthPopwindowBg = Utils.findRequiredView(source, R.id.view_auth_tips_window_bg, "field 'mViewAuthPopwindowBg'");
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.activity;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.leftImg = null;
    target.leftTvSetting = null;
    target.left = null;
    target.middleImg = null;
    target.middleTv = null;
    target.middle = null;
    target.rightTv = null;
    target.ivRedDian = null;
    target.ivRightImg = null;
    target.right = null;
    target.layoutTitleView = null;
    target.bottomMainDivider = null;
    target.flContainer = null;
    target.layoutBottom = null;
    target.mViewLoanPopwindowBg = null;
    target.mViewAuthPopwindowBg = null;
    target.mTabLayout = null;

    // Listeners are removed last, through the locally kept references, because the activity's
    // matching fields were nulled above.
    left.setOnClickListener(null);
    left = null;
    right.setOnClickListener(null);
    right = null;
    loanPopwindowBg.setOnClickListener(null);
    loanPopwindowBg = null;
  }
}
