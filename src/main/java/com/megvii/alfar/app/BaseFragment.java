/*
 * Abstract support-library fragment base that lazily creates one loading dialog per fragment and
 * passes hidden-change, resume, pause and visibility-hint events to VdsAgent, each after the
 * framework's own handling.
 */
package com.megvii.alfar.app;

import android.support.v4.app.Fragment;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.megvii.alfar.ui.common.dialog.LoadingDialog;

/**
 * Fragment基类
 */
@Instrumented
public abstract class BaseFragment extends Fragment {
    /**
     * Created on the first showLoading call and reused after that, so repeated calls show the same
     * dialog instance.
     */
    private LoadingDialog mLoadingDialog;


    public void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }
        mLoadingDialog.show();
    }


    public void hideLoading() {
        // Only dismisses a dialog that exists and is showing, so calling this before showLoading
        // does nothing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this,hidden);
    }

    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this,isVisibleToUser);
    }
}
