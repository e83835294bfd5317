/*
 * ButterKnife binding for ForgetPasswordActivity. The constructor looks up the four captcha views
 * by id and assigns them to the activity's fields, and unbind clears them again.
 */
package com.megvii.alfar.ui.user.password;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.megvii.alfar.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // With only an activity given, lookups start from the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, and the
    // quoted field name goes into that error message.
    target.editImgVcode = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.edit_img_vcode, "field 'editImgVcode'", EditText.class);
    target.ivImgVcode = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_img_vcode, "field 'ivImgVcode'", ImageView.class);
    target.ivSwitch = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
    target.layoutImgVcode =
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_img_vcode, "field 'layoutImgVcode'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editImgVcode = null;
    target.ivImgVcode = null;
    target.ivSwitch = null;
    target.layoutImgVcode = null;
  }
}
