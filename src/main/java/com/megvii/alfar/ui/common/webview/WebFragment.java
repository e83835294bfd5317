/*
 * Shows the page whose URL is stored in the fragment arguments. Each received page title goes to
 * the host activity when that host implements OnFragmentInteractionListener. The listener is
 * picked up in onAttach and cleared in onDetach, and the title hook is installed on the inherited
 * web view right after the base class builds the view.
 */
package com.megvii.alfar.ui.common.webview;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.megvii.alfar.app.BaseWebFragment;

/**
 * 通用web页面：加载给定的url，并把网页标题交给宿主
 */
public class WebFragment extends BaseWebFragment {
    private static final String ARG_URL = "url";

    private OnFragmentInteractionListener mListener;

    /**
     * Storing the URL in arguments keeps it across fragment recreation. url() expects these
     * arguments to be present.
     */
    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface is accepted, and titles are then simply dropped.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Installed through VdsAgent rather than by calling setWebChromeClient on the view
        // directly.
        VdsAgent.setWebChromeClient(mWebview, new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if (mListener != null) {
                    mListener.onTitleReceived(title);
                }
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Titles that arrive after the host detaches are ignored.
        mListener = null;
    }

    @Override
    public OfflineWebView getWebView() {
        return super.getWebView();
    }

    @Override
    public String url() {
        return getArguments().getString(ARG_URL);
    }

    public interface OnFragmentInteractionListener {
        void onTitleReceived(String title);
    }
}
