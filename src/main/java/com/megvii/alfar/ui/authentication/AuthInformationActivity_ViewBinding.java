/*
 * Binds AuthInformationActivity's two status buttons and wires the base-info button's clicks to
 * onViewClicked. unbind reverses this once: it nulls the fields and removes the listener. A second
 * call throws.
 */
package com.megvii.alfar.ui.authentication;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.megvii.alfar.R;

/**
 * 认证资料
 *
 */
public class AuthInformationActivity_ViewBinding implements Unbinder {
    private AuthInformationActivity target;

    private View btnGotoBaseauthView;

    @UiThread
    public AuthInformationActivity_ViewBinding(AuthInformationActivity target) {
        // The decor view is the root of the whole window, so the lookups below search the
        // activity's entire view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AuthInformationActivity_ViewBinding(final AuthInformationActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is missing. The description string names the field
        // and method for that error message.
        view = Utils.findRequiredView(source, R.id.btn_goto_baseauth, "field 'btnGotoBaseauth' and method 'onViewClicked'");
        target.btnGotoBaseauth = Utils.castView(view, R.id.btn_goto_baseauth, "field 'btnGotoBaseauth'", TextView.class);
        // The view is kept in its own field because unbind nulls target's field but still has to
        // clear this listener.
        btnGotoBaseauthView = view;
        // Butter Knife's debouncing listener drops repeat clicks that arrive before the first one
        // has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The identity button is bound as a field only. It gets no click wiring here.
        target.btnGotoIndentifyAuth = Utils.findRequiredViewAsType(source, R.id.btn_goto_indentify_auth, "field 'btnGotoIndentifyAuth'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AuthInformationActivity target = this.target;
        // target doubles as the "still bound" flag. Clearing it first makes a second unbind fail
        // fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnGotoBaseauth = null;
        target.btnGotoIndentifyAuth = null;

        btnGotoBaseauthView.setOnClickListener(null);
        btnGotoBaseauthView = null;
    }
}
