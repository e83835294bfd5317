/*
 * Connects FildeActivity's retry and cancel TextViews to its fields and routes their clicks to
 * onViewClicked; unbind undoes this. Both views are looked up under the root passed to the
 * constructor, and each is kept so unbind can remove its listener.
 */
package com.megvii.alfar.ui.identify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.megvii.alfar.R;

public class FildeActivity_ViewBinding implements Unbinder {
    private FildeActivity target;

    private View retryView;
    private View cancelView;

    @UiThread
    public FildeActivity_ViewBinding(FildeActivity target) {
        // Uses the window's decor view as the root, so the layout must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FildeActivity_ViewBinding(final FildeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the given description when the id is absent, so a layout
        // lacking either button fails at bind time.
        view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'onViewClicked'");
        target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", TextView.class);
        retryView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so one press does not run retry
        // twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
        target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        FildeActivity target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnRetry = null;
        target.btnCancel = null;

        retryView.setOnClickListener(null);
        retryView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
