/*
 * Holds the web view that subclasses answer through, and gives them empty onJsCreate and
 * onJsDestroy hooks to override for setup and teardown.
 */
package com.megvii.alfar.ui.common.webview.jsinterface;

import com.megvii.alfar.ui.common.webview.OfflineWebView;

/**
 * 在H5网页中调用本地native接口的基类,在各Activity中要注意执行onJsCreate和onJsDestroy两个方法
 */
public class BaseJavascriptInterface {
    /**
     * 对应的网页
     */
    protected OfflineWebView mWebView;

    public BaseJavascriptInterface(OfflineWebView webView) {
        this.mWebView = webView;
    }

    public void onJsCreate() {
    }

    public void onJsDestroy() {
    }
}
