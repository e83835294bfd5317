/*
 * Copies the fragment's three views out of its inflated layout into its fields, and clears them
 * again on unbind; ButterKnife.bind in LoanListFragment returns an instance of this class as the
 * Unbinder.
 */
package com.megvii.alfar.ui.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.megvii.alfar.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LoanListFragment_ViewBinding implements Unbinder {
  private LoanListFragment target;

  @UiThread
  public LoanListFragment_ViewBinding(LoanListFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails here instead of
    // leaving the field null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoanListFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.mTvEmpty = null;
  }
}
