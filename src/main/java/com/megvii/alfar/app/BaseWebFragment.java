/*
 * Abstract fragment that hosts an OfflineWebView loading the subclass-supplied url(), with a
 * loading indicator and a network error overlay. onCreateView creates the web view and hooks its
 * start and complete callbacks to start and stop the indicator and log the load time. It hooks the
 * error callback to show the error view. The "account" and "common" JavaScript interfaces are
 * registered before the first load and removed in onDestroy before the view is destroyed. The
 * error view's retry button reloads url() and hides the overlay again.
 */
package com.megvii.alfar.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.megvii.alfar.R;
import com.megvii.alfar.ui.common.loading.indicators.XdLoadingView;
import com.megvii.alfar.ui.common.webview.OfflineWebView;
import com.megvii.alfar.ui.common.webview.jsinterface.AccountJavascriptInterface;
import com.megvii.alfar.ui.common.webview.jsinterface.CommonJavascriptInterface;
import com.megvii.common.log.Logger;

/**
 * Web基类
 */
public abstract class BaseWebFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "BaseWebFragment";

    protected OfflineWebView mWebview;
    protected FrameLayout mLayoutWebContainer;
    protected XdLoadingView layout_loading;
    protected TextView mErrorTips;
    protected View mErrorView;
    private long loadStart;//加载开始的时间
    private long loadEnd;//加载耗时

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_explore, container, false);
        mLayoutWebContainer = (FrameLayout) mRootView.findViewById(R.id.fl_web_container);
        layout_loading = (XdLoadingView) mRootView.findViewById(R.id.layout_loading);
        // Created on the application context rather than the activity; the activity itself is only
        // handed to the JavaScript interfaces below.
        mWebview = new OfflineWebView(getContext().getApplicationContext());
        VdsAgent.setWebChromeClient(mWebview, new WebChromeClient());
        mWebview.setOnReceivedErrorListener(new OfflineWebView.OnReceivedErrorListener() {
            @Override
            public void onReceivedError() {
                // getString throws if the fragment is no longer attached when the error arrives,
                // and this try keeps that from escaping the callback.
                try {
                    showErrorView(true, true, getString(R.string.webview_not_available_info));
                    loadingFinish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mWebview.setOnLoadPageStatusListener(new OfflineWebView.OnLoadPageStatusListener() {

            @Override
            public void onStart() {
                layout_loading.start();
                loadStart = System.currentTimeMillis();
            }

            @Override
            public void onCompleted() {
                loadingFinish();
                // Elapsed milliseconds since onStart, e.g. a start at 1000 and completion at 1350
                // gives 350.
                loadEnd = System.currentTimeMillis() - loadStart;
                Logger.d("原生webview加载耗时：" + loadEnd + "毫秒");
            }
        });
        // Registered before loadUrl so they are in place for the first page; onDestroy removes
        // them under the same names.
        mWebview.addMegJavascriptInterface("account", new AccountJavascriptInterface(getActivity(), mWebview));
        mWebview.addMegJavascriptInterface("common", new CommonJavascriptInterface(getActivity(), mWebview));
        mWebview.loadUrl(url());
        mLayoutWebContainer.addView(mWebview);
        return mRootView;
    }

    private void loadingFinish() {
        if (layout_loading != null) {
            layout_loading.stop();
        }
    }

    protected OfflineWebView getWebView() {
        return mWebview;
    }

    //错误页加在web的容器
    private void showErrorView(boolean show, boolean containerIsEmpty, String tips) {
        if (show) {
            // The error view is inflated only on its first show and is afterwards reused by
            // toggling its visibility.
            if (mErrorView == null && getContext() != null) {
                mErrorView = LayoutInflater.from(getContext()).inflate(R.layout.view_network_error, mLayoutWebContainer, false);
                // Added at child index 1 of the container; children at higher indexes draw on top
                // of earlier ones.
                mLayoutWebContainer.addView(mErrorView, 1);
                Button btnRetry = (Button) mErrorView.findViewById(R.id.bt_retry);
                btnRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Retry reloads the same url() and hides the overlay at once, before the
                        // outcome is known; a new failure shows it again through the error
                        // listener.
                        mWebview.loadUrl(url());
                        showErrorView(false, true, "");
                    }
                });
            }
            mErrorView.setVisibility(View.VISIBLE);
        } else {
            if (mErrorView != null) {
                mErrorView.setVisibility(View.GONE);
                Logger.verbose(TAG, "showErrorView mErrorView gone");
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the two interfaces added in onCreateView, by the same names, before the web view
        // is destroyed.
        mWebview.removeMegJavascriptInterface("account");
        mWebview.removeMegJavascriptInterface("common");
        mWebview.destroy();
    }

    /**
     * Requires onCreateView to have run, since mWebview is only assigned there.
     */
    public boolean canGoBack() {
        return mWebview.canGoBack();
    }

    public void goBack() {
        mWebview.goBack();
    }

    /**
     * 加载的地址
     *
     * @return url
     */
    public abstract String url();
}
