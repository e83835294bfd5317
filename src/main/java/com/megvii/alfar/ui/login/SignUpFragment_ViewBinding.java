/*
 * Binds the four image-code views of SignUpFragment from its inflated layout and clears them
 * again. findRequiredViewAsType fails in the constructor if a view is missing or has the wrong
 * type. unbind may succeed only once; a second call throws IllegalStateException. The fragment
 * stores this as its Unbinder in onCreateView and calls it in onDestroyView.
 */
package com.megvii.alfar.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.megvii.alfar.R;

public class SignUpFragment_ViewBinding implements Unbinder {
  private SignUpFragment fragment;

  @UiThread
  public SignUpFragment_ViewBinding(SignUpFragment target, View source) {
    this.fragment = target;

    target.editImgVcode = Utils.findRequiredViewAsType(source, R.id.edit_img_vcode, "field 'editImgVcode'", EditText.class);
    target.ivImgVcode = Utils.findRequiredViewAsType(source, R.id.iv_img_vcode, "field 'ivImgVcode'", ImageView.class);
    target.ivSwitch = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
    target.layoutImgVcode = Utils.findRequiredViewAsType(source, R.id.layout_img_vcode, "field 'layoutImgVcode'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpFragment target = this.fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before clearing the fields makes any repeated unbind hit the check
    // above.
    this.fragment = null;

    target.editImgVcode = null;
    target.ivImgVcode = null;
    target.ivSwitch = null;
    target.layoutImgVcode = null;
  }
}
