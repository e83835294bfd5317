/*
 * Connects LoanNewFragment's annotated view fields to the views of an inflated layout and routes
 * clicks on the three filter tabs to its onViewClicked. The constructor looks up each view by id,
 * failing if one is missing or has the wrong type, and keeps the three tab views so unbind can
 * later remove their listeners. unbind clears the fragment's view fields and those listeners, and
 * can run only once per binding.
 */
package com.megvii.alfar.ui.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.megvii.alfar.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LoanNewFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private LoanNewFragment target;

    /**
     * Tab views kept only so unbind can detach their click listeners.
     */
    private View rlTab1Click;
    private View rlTab2Click;
    private View rlTab0Click;

    @UiThread
    public LoanNewFragment_ViewBinding(LoanNewFragment target, View source) {
        this.target = target;

        target.mChooseView = Utils.findRequiredViewAsType(source, R.id.ll_choose, "field 'mChooseView'", RelativeLayout.class);
        target.tvTab0 = Utils.findRequiredViewAsType(source, R.id.tv_tab0, "field 'tvTab0'", TextView.class);
        target.tvTab1 = Utils.findRequiredViewAsType(source, R.id.tv_tab1, "field 'tvTab1'", TextView.class);
        target.ivTab0 = Utils.findRequiredViewAsType(source, R.id.iv_tab0, "field 'ivTab0'", ImageView.class);
        target.ivTab1 = Utils.findRequiredViewAsType(source, R.id.iv_tab1, "field 'ivTab1'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rl_tab1, "field 'rlTab1' and method 'onViewClicked'");
        target.rlTab1 = Utils.castView(view, R.id.rl_tab1, "field 'rlTab1'",
                LinearLayout.class);
        rlTab1Click = view;
        // ButterKnife's debouncing listener suppresses rapid repeat clicks before forwarding to
        // the fragment; all three tabs share onViewClicked, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTab2 = Utils.findRequiredViewAsType(source, R.id.tv_tab2, "field 'tvTab2'", TextView.class);
        target.ivTab2 = Utils.findRequiredViewAsType(source, R.id.iv_tab2, "field 'ivTab2'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_tab2, "field 'rlTab2' and method 'onViewClicked'");
        target.rlTab2 = Utils.castView(view, R.id.rl_tab2, "field 'rlTab2'",
                LinearLayout.class);
        rlTab2Click = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mViewPopwindowBg = Utils.findRequiredView(source, R.id.view_loan_popwindow_bg, "field 'mViewPopwindowBg'");
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
        target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'mRlEmpty'", RelativeLayout.class);
        // This container is bound only for its click; the fragment has no field for it, so nothing
        // is assigned.
        view = Utils.findRequiredView(source, R.id.rl_tab0, "method 'onViewClicked'");
        rlTab0Click = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoanNewFragment target = this.target;
        // Target is cleared right after this check, so a repeated unbind throws instead of running
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Each bound field goes back to null, so the fragment must not touch these views after
        // onDestroyView.
        target.mChooseView = null;
        target.tvTab0 = null;
        target.tvTab1 = null;
        target.ivTab0 = null;
        target.ivTab1 = null;
        target.rlTab1 = null;
        target.tvTab2 = null;
        target.ivTab2 = null;
        target.rlTab2 = null;
        target.mViewPopwindowBg = null;
        target.recyclerView = null;
        target.refreshLayout = null;
        target.mTvEmpty = null;
        target.mRlEmpty = null;

        // Clears each listener so that clicks on these views no longer reach the fragment's
        // onViewClicked after unbinding.
        rlTab1Click.setOnClickListener(null);
        rlTab1Click = null;
        rlTab2Click.setOnClickListener(null);
        rlTab2Click = null;
        rlTab0Click.setOnClickListener(null);
        rlTab0Click = null;
    }
}
