/*
 * Supplies the Sonic runtime's URL filter, based on scheme prefix, and forwards its log output to
 * Android's Log.
 */
package com.megvii.alfar.ui.common.webview.sonic;

import android.content.Context;
import android.util.Log;

import com.tencent.sonic.sdk.SonicRuntime;

/**
 * Sonic运行时：只接受http(s)页面
 */
public class SonicRuntimeImpl extends SonicRuntime {

    public SonicRuntimeImpl(Context context) {
        super(context);
    }

    @Override
    public boolean isSonicUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    @Override
    public void log(String tag, int level, String message) {
        // level is passed straight through as the Android log priority.
        Log.println(level, tag, message);
    }
}
