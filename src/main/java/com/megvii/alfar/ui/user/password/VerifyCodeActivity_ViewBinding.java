/*
 * Assigns the activity's four image-captcha fields from a view tree and later clears them. The
 * one-argument constructor uses the window's decor view as that tree. The two-argument constructor
 * looks up each id in source, passing a field description and the expected view class. a() works
 * only once: it nulls target first, so a second call throws IllegalStateException, and then it
 * nulls the fields so the activity drops its references to the views.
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

public class VerifyCodeActivity_ViewBinding implements Unbinder {
    private VerifyCodeActivity target;

    @UiThread
    public VerifyCodeActivity_ViewBinding(VerifyCodeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VerifyCodeActivity_ViewBinding(VerifyCodeActivity target, View source) {
        this.target = target;

        target.editImgVcode = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.edit_img_vcode, "field 'editImgVcode'", EditText.class);
        target.ivImgVcode = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_img_vcode, "field 'ivImgVcode'", ImageView.class);
        target.ivSwitch = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
        target.layoutImgVcode = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_img_vcode, "field 'layoutImgVcode'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VerifyCodeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editImgVcode = null;
        target.ivImgVcode = null;
        target.ivSwitch = null;
        target.layoutImgVcode = null;
    }
}
