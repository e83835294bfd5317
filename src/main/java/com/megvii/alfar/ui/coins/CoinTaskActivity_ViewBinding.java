/*
 * Looks up the task list and its refresh layout for CoinTaskActivity and assigns them to its
 * fields. unbind nulls them once.
 */
package com.megvii.alfar.ui.coins;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.megvii.alfar.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 赚精灵币任务
 *
 */

public class CoinTaskActivity_ViewBinding implements Unbinder {
    private CoinTaskActivity target;

    @UiThread
    public CoinTaskActivity_ViewBinding(CoinTaskActivity target) {
        // Searches the window's whole decor view for both ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CoinTaskActivity_ViewBinding(CoinTaskActivity target, View source) {
        this.target = target;

        // Throws if recycler_view is absent or not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CoinTaskActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
