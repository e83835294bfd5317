/*
 * Connects a BaseInfoActivity to its layout through ButterKnife helpers. The constructor looks up
 * each required view by id and stores it in the activity's fields. It also gives each clickable
 * item and the submit button a debouncing listener, and every listener routes taps to the
 * activity's single onViewClicked. The clickable views are kept in this object's own fields so
 * that unbind can detach their listeners later. unbind may run only once per binding: it nulls the
 * activity fields and listeners, and a second call throws.
 */
package com.megvii.alfar.ui.me.baseinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.megvii.alfar.R;

public class BaseInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private BaseInfoActivity target;

  /**
   * These clickable views are held here only so unbind can remove their listeners, separately from
   * clearing the activity's own fields.
   */
  private View limitItemView;
  private View eduItemView;
  private View socialItemView;
  private View carItemView;
  private View jobItemView;
  private View sub1ItemView;
  private View sub2ItemView;
  private View submitView;

  @UiThread
  public BaseInfoActivity_ViewBinding(BaseInfoActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseInfoActivity_ViewBinding(final BaseInfoActivity target, View source) {
    this.target = target;

    // Reused holder: each clickable view is looked up once as a plain View and then cast to its
    // field type, so the field and the listener share the same instance.
    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a TextView. The quoted
    // string names the field in that error message.
    target.mEtLimit = Utils.findRequiredViewAsType(source, R.id.mtvlimit, "field 'mEtLimit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mitemlimit, "field 'mItemLimit' and method 'onViewClicked'");
    target.mItemLimit = Utils.castView(view, R.id.mitemlimit, "field 'mItemLimit'", RelativeLayout.class);
    limitItemView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been posted
    // back, so a quick double tap reaches onViewClicked once. Every listener passes the tapped
    // view, so onViewClicked must tell the items apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvEdu = Utils.findRequiredViewAsType(source, R.id.mtvedu, "field 'mTvEdu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mitemedu, "field 'mItemEdu' and method 'onViewClicked'");
    target.mItemEdu = Utils.castView(view, R.id.mitemedu, "field 'mItemEdu'", RelativeLayout.class);
    eduItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvSocial = Utils.findRequiredViewAsType(source, R.id.mtvsocial, "field 'mTvSocial'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mitemsocial, "field 'mItemSocial' and method 'onViewClicked'");
    target.mItemSocial = Utils.castView(view, R.id.mitemsocial, "field 'mItemSocial'", RelativeLayout.class);
    socialItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvCar = Utils.findRequiredViewAsType(source, R.id.mtvcar, "field 'mTvCar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mitemcar, "field 'mItemCar' and method 'onViewClicked'");
    target.mItemCar = Utils.castView(view, R.id.mitemcar, "field 'mItemCar'", RelativeLayout.class);
    carItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvJob = Utils.findRequiredViewAsType(source, R.id.mtvjob, "field 'mTvJob'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mitemjob, "field 'mItemJob' and method 'onViewClicked'");
    target.mItemJob = Utils.castView(view, R.id.mitemjob, "field 'mItemJob'", RelativeLayout.class);
    jobItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtSub1 = Utils.findRequiredViewAsType(source, R.id.mtvsub1, "field 'mEtSub1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mitemsub1, "field 'mItemSub1' and method 'onViewClicked'");
    target.mItemSub1 = Utils.castView(view, R.id.mitemsub1, "field 'mItemSub1'", RelativeLayout.class);
    sub1ItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvSub2 = Utils.findRequiredViewAsType(source, R.id.mtvsub2, "field 'mTvSub2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mitemsub2, "field 'mItemSub2' and method 'onViewClicked'");
    target.mItemSub2 = Utils.castView(view, R.id.mitemsub2, "field 'mItemSub2'", RelativeLayout.class);
    sub2ItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three text views are bound without click listeners, so unbind only nulls their fields.
    target.mTvSub1Text = Utils.findRequiredViewAsType(source, R.id.tv_sub1_text, "field 'mTvSub1Text'", TextView.class);
    target.mTvSub1Yuan = Utils.findRequiredViewAsType(source, R.id.tv_sub1_yuan, "field 'mTvSub1Yuan'", TextView.class);
    target.mTvSub2Text = Utils.findRequiredViewAsType(source, R.id.tv_sub2_text, "field 'mTvSub2Text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onViewClicked'");
    // The submit view is held as a TextView, so the layout element only needs to be a TextView or
    // a subclass.
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseInfoActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtLimit = null;
    target.mItemLimit = null;
    target.mTvEdu = null;
    target.mItemEdu = null;
    target.mTvSocial = null;
    target.mItemSocial = null;
    target.mTvCar = null;
    target.mItemCar = null;
    target.mTvJob = null;
    target.mItemJob = null;
    target.mEtSub1 = null;
    target.mItemSub1 = null;
    target.mTvSub2 = null;
    target.mItemSub2 = null;
    target.mTvSub1Text = null;
    target.mTvSub1Yuan = null;
    target.mTvSub2Text = null;
    target.mBtnSubmit = null;

    // Removing each listener drops the anonymous class that captures the activity, and nulling the
    // view releases this object's reference to it.
    limitItemView.setOnClickListener(null);
    limitItemView = null;
    eduItemView.setOnClickListener(null);
    eduItemView = null;
    socialItemView.setOnClickListener(null);
    socialItemView = null;
    carItemView.setOnClickListener(null);
    carItemView = null;
    jobItemView.setOnClickListener(null);
    jobItemView = null;
    sub1ItemView.setOnClickListener(null);
    sub1ItemView = null;
    sub2ItemView.setOnClickListener(null);
    sub2ItemView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
