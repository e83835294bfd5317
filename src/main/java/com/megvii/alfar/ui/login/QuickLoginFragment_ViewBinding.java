/*
 * Connects QuickLoginFragment's ten @BindView fields to views looked up by id under a given root,
 * and clears them again on unbind. Each lookup uses findRequiredViewAsType, which fails if the id
 * is missing or the view has the wrong type. Unbinding works once: it nulls the stored target, so
 * a second call throws.
 */
package com.megvii.alfar.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.megvii.alfar.R;
import com.megvii.alfar.ui.common.loading.indicators.XdLoadingView;
import com.megvii.common.ui.ClearableEditText;

public class QuickLoginFragment_ViewBinding implements Unbinder {
/**
 * Null after unbind; the null check in unbind depends on this.
 */
private QuickLoginFragment target;

  @UiThread
  public QuickLoginFragment_ViewBinding(QuickLoginFragment target, View source) {
    this.target = target;

    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", ClearableEditText.class);
    target.editVcode = Utils.findRequiredViewAsType(source, R.id.edit_vcode, "field 'editVcode'", EditText.class);
    target.tvVercode = Utils.findRequiredViewAsType(source, R.id.tv_vercode, "field 'tvVercode'", TextView.class);
    target.buttonLogin = Utils.findRequiredViewAsType(source, R.id.button_login, "field 'buttonLogin'", Button.class);
    target.tvUseAgreement = Utils.findRequiredViewAsType(source, R.id.tv_use_agreement, "field 'tvUseAgreement'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", XdLoadingView.class);
    target.editImgVcode = Utils.findRequiredViewAsType(source, R.id.edit_img_vcode, "field 'editImgVcode'", EditText.class);
    target.ivImgVcode = Utils.findRequiredViewAsType(source, R.id.iv_img_vcode, "field 'ivImgVcode'", ImageView.class);
    target.ivSwitch = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
    target.layoutImgVcode = Utils.findRequiredViewAsType(source, R.id.layout_img_vcode, "field 'layoutImgVcode'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickLoginFragment target = this.target;
    // A repeated unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field set by the constructor, so the fragment holds no view references after
    // onDestroyView.
    target.editPhone = null;
    target.editVcode = null;
    target.tvVercode = null;
    target.buttonLogin = null;
    target.tvUseAgreement = null;
    target.loadingView = null;
    target.editImgVcode = null;
    target.ivImgVcode = null;
    target.ivSwitch = null;
    target.layoutImgVcode = null;
  }
}
