/*
 * Stand-in for Tencent VasSonic (not served by any registry): one page load. Binding a WebView loads
 * the session's url in it directly (no cache); a destroyed session loads nothing.
 */
package com.tencent.sonic.sdk;

import android.util.Log;
import android.webkit.WebView;

public class SonicSession {
    private final String url;
    private final SonicRuntime runtime;
    private boolean destroyed;

    SonicSession(String url, SonicRuntime runtime) {
        this.url = url;
        this.runtime = runtime;
    }

    public boolean bindWebView(WebView webView) {
        if (destroyed || webView == null) {
            return false;
        }
        webView.loadUrl(url);
        return true;
    }

    public void destroy() {
        if (!destroyed) {
            destroyed = true;
            runtime.log("SonicSession", Log.DEBUG, "destroy " + url);
        }
    }
}
