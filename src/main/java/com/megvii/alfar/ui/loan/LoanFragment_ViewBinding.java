/*
 * Connects LoanFragment's annotated fields to views found by id in the inflated layout, and routes
 * clicks on the two filter tabs to onViewClicked; ButterKnife.bind creates it and returns it as
 * the fragment's Unbinder. unbind reverses each step: it clears the fragment's view fields,
 * removes the two click listeners and drops its own references. After that the fragment must not
 * touch those views.
 */
package com.megvii.alfar.ui.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.megvii.alfar.R;
import android.support.design.widget.TabLayout;

public class LoanFragment_ViewBinding implements Unbinder {
    private LoanFragment target;
    /**
     * Kept only so that unbind can remove the click listeners set on these two views.
     */
    private View rlTab1View;
    private View rlTab2View;

    @UiThread
    public LoanFragment_ViewBinding(final LoanFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.mChooseView = Utils.findRequiredViewAsType(source, R.id.ll_choose, "field 'mChooseView'", LinearLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.tvTab1 = Utils.findRequiredViewAsType(source, R.id.tv_tab1, "field 'tvTab1'", TextView.class);
        target.ivTab1 = Utils.findRequiredViewAsType(source, R.id.iv_tab1, "field 'ivTab1'", ImageView.class);
        // Found untyped first, so the same view can be cast into rlTab1 and also be given the
        // click listener.
        View tab1View = Utils.findRequiredView(source, R.id.rl_tab1, "field 'rlTab1' and method 'onViewClicked'");
        target.rlTab1 = Utils.castView(tab1View, R.id.rl_tab1, "field 'rlTab1'", RelativeLayout.class);
        rlTab1View = tab1View;
        // DebouncingOnClickListener drops rapid repeat clicks before forwarding to onViewClicked,
        // which picks the handler by view id.
        tab1View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.tvTab2 = Utils.findRequiredViewAsType(source, R.id.tv_tab2, "field 'tvTab2'", TextView.class);
        target.ivTab2 = Utils.findRequiredViewAsType(source, R.id.iv_tab2, "field 'ivTab2'", ImageView.class);
        View tab2View = Utils.findRequiredView(source, R.id.rl_tab2, "field 'rlTab2' and method 'onViewClicked'");
        target.rlTab2 = Utils.castView(tab2View, R.id.rl_tab2, "field 'rlTab2'", RelativeLayout.class);
        rlTab2View = tab2View;
        tab2View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoanFragment target = this.target;
        // A second unbind throws instead of silently doing nothing; target is nulled first so that
        // this check catches the repeat.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mChooseView = null;
            target.mTabLayout = null;
            target.mViewPager = null;
            target.tvTab1 = null;
            target.ivTab1 = null;
            target.rlTab1 = null;
            target.tvTab2 = null;
            target.ivTab2 = null;
            target.rlTab2 = null;
            // Clearing the listeners stops these views from holding the fragment through the
            // anonymous listener objects.
            this.rlTab1View.setOnClickListener(null);
            this.rlTab1View = null;
            this.rlTab2View.setOnClickListener(null);
            this.rlTab2View = null;
        }
    }
}
