/*
 * Binds LoginActivity's views and click handlers, and releases them again in unbind. The
 * constructor looks up each view in the given source, which is the decor view when only the
 * activity is passed, and stores it in the activity's field. For the three clickable views it also
 * keeps its own reference and installs a debouncing listener that forwards to
 * LoginActivity.onClick. unbind clears the activity fields and the listeners, and it can run only
 * once.
 */
package com.megvii.alfar.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.megvii.alfar.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View ivCloseView;

  private View tvQuickLoginView;

  private View tvPwdLoginView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The one-argument form searches the whole window by using the decor view as the source.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the description string names
    // the field and method in that failure message.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = butterknife.internal.Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // DebouncingOnClickListener ignores a click that arrives too soon after another, so a quick
    // double tap on close does not call onBackPressed twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_quick_login, "field 'tvQuickLogin' and method 'onClick'");
    target.tvQuickLogin = butterknife.internal.Utils.castView(view, R.id.tv_quick_login, "field 'tvQuickLogin'", TextView.class);
    tvQuickLoginView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_pwd_login, "field 'tvPwdLogin' and method 'onClick'");
    target.tvPwdLogin = butterknife.internal.Utils.castView(view, R.id.tv_pwd_login, "field 'tvPwdLogin'", TextView.class);
    tvPwdLoginView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three views get no listener, so no separate view reference is kept for them and unbind
    // only nulls their fields.
    target.layoutMenu = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_menu, "field 'layoutMenu'", LinearLayout.class);
    target.flContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.tvAliasQuickLogin = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_alias_quick_login, "field 'tvAliasQuickLogin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvQuickLogin = null;
    target.tvPwdLogin = null;
    target.layoutMenu = null;
    target.flContainer = null;
    target.tvAliasQuickLogin = null;

    // Listeners are removed through the references kept here, since the activity fields were
    // already cleared above.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvQuickLoginView.setOnClickListener(null);
    tvQuickLoginView = null;
    tvPwdLoginView.setOnClickListener(null);
    tvPwdLoginView = null;
  }
}
