/*
 * Connects SettingsFragment to its inflated layout: for six row ids it finds the view, casts it to
 * the field's type, stores it in the fragment's field and gives it a click listener that forwards
 * to ItemClick; the two divider ids are only looked up and stored. ButterKnife.bind(this, view) in
 * SettingsFragment returns an instance of this class as its Unbinder. unbind reverses the wiring,
 * nulling the fragment's fields and removing the listeners, and may run only once.
 */
package com.megvii.alfar.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.megvii.alfar.R;

public class SettingsFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private SettingsFragment target;

    /**
     * Private copies of the clickable views, kept so unbind can still remove their listeners after
     * the fragment's fields are nulled.
     */
    private View changePasswordView;
    private View aboutUsView;
    private View feedbackView;
    private View appricesView;
    private View logoutView;
    private View updateView;

    @UiThread
    public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from source, using this description of the
        // field and method in the message.
        view = Utils.findRequiredView(source, R.id.layout_change_password, "field 'layoutChangePassword' and method 'ItemClick'");
        // castView throws if the found view is not a RelativeLayout.
        target.layoutChangePassword = Utils.castView(view, R.id.layout_change_password, "field 'layoutChangePassword'", RelativeLayout.class);
        changePasswordView = view;
        // All six rows funnel into the same ItemClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ItemClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_about_us, "field 'layoutAboutUs' and method 'ItemClick'");
        target.layoutAboutUs = Utils.castView(view, R.id.layout_about_us, "field 'layoutAboutUs'", RelativeLayout.class);
        aboutUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ItemClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_feedback, "field 'layoutFeedback' and method 'ItemClick'");
        target.layoutFeedback = Utils.castView(view, R.id.layout_feedback, "field 'layoutFeedback'", RelativeLayout.class);
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ItemClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_apprices, "field 'layoutApprices' and method 'ItemClick'");
        target.layoutApprices = Utils.castView(view, R.id.layout_apprices, "field 'layoutApprices'", RelativeLayout.class);
        appricesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ItemClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_logout, "field 'layoutLogout' and method 'ItemClick'");
        // The logout row is a TextView, unlike the other five rows.
        target.layoutLogout = Utils.castView(view, R.id.layout_logout, "field 'layoutLogout'", TextView.class);
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ItemClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_update, "field 'layoutUpdate' and method 'ItemClick'");
        target.layoutUpdate = Utils.castView(view, R.id.layout_update, "field 'layoutUpdate'", RelativeLayout.class);
        updateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ItemClick(v);
            }
        });
        // Dividers are only looked up and cast; they get no click listener.
        target.divider1 = Utils.findRequiredViewAsType(source, R.id.divider1, "field 'divider1'", LinearLayout.class);
        target.divider3 = Utils.findRequiredViewAsType(source, R.id.divider3, "field 'divider3'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsFragment target = this.target;
        // A second call throws because the first already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these stops the fragment from holding views after its view is destroyed.
        target.layoutChangePassword = null;
        target.layoutAboutUs = null;
        target.layoutFeedback = null;
        target.layoutApprices = null;
        target.layoutLogout = null;
        target.layoutUpdate = null;
        target.divider1 = null;
        target.divider3 = null;

        // Listeners are removed too, since each anonymous listener captures target, the fragment.
        changePasswordView.setOnClickListener(null);
        changePasswordView = null;
        aboutUsView.setOnClickListener(null);
        aboutUsView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        appricesView.setOnClickListener(null);
        appricesView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
        updateView.setOnClickListener(null);
        updateView = null;
    }
}
