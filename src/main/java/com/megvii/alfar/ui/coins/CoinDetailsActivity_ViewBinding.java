/*
 * Looks up the tab strip, pager and balance text for CoinDetailsActivity and assigns them to its
 * fields. unbind nulls them once.
 */
package com.megvii.alfar.ui.coins;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.megvii.alfar.R;

/**
 * 精灵币详情
 *
 */
public class CoinDetailsActivity_ViewBinding implements Unbinder {
    private CoinDetailsActivity target;

    @UiThread
    public CoinDetailsActivity_ViewBinding(CoinDetailsActivity target) {
        // Searches the window's whole decor view for the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CoinDetailsActivity_ViewBinding(CoinDetailsActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the given class.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.tvIntegralNumber = Utils.findRequiredViewAsType(source, R.id.tv_integral_number, "field 'tvIntegralNumber'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CoinDetailsActivity target = this.target;
        // A cleared target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.tvIntegralNumber = null;
    }
}
