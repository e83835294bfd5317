/*
 * Fills BangdaiFragment's tabLayout and viewPager from the inflated view and nulls them again on
 * unbind.
 */
package com.megvii.alfar.ui.bangdai;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.megvii.alfar.R;

/**
 * 帮贷攻略主界面
 */
public class BangdaiFragment_ViewBinding implements Unbinder {
    private BangdaiFragment target;

    @UiThread
    public BangdaiFragment_ViewBinding(BangdaiFragment target, View source) {
        this.target = target;

        // Throws if the view with this id is missing or has another type, and names the field in
        // the message.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BangdaiFragment target = this.target;
        // Clearing target below makes the binding single-use, so a second unbind reaches this
        // check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
    }
}
