/*
 * Stand-in for Tencent VasSonic (not served by any registry): the host's hooks that the engine asks.
 * Pages are loaded straight through the WebView; there is no cache and no local server.
 */
package com.tencent.sonic.sdk;

import android.content.Context;

public abstract class SonicRuntime {
    protected final Context context;

    public SonicRuntime(Context context) {
        this.context = context;
    }

    public abstract boolean isSonicUrl(String url);

    public abstract void log(String tag, int level, String message);
}
