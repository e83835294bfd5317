/*
 * Creates a Sonic session for a URL with the default session config. It returns null when no
 * activity is given or when SonicEngine does not yet allow getInstance.
 */
package com.megvii.alfar.ui.common.webview.sonic;

import android.app.Activity;
import android.content.Intent;

import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;

/**
 * 申请页预加载：为页面建立Sonic会话，由调用方在退出时销毁
 */
public class SonicProloadManage {

    public static SonicSession proLoadUrl(Activity activity, Intent intent, String url, String title) {
        if (activity == null || !SonicEngine.isGetInstanceAllowed()) {
            return null;
        }
        return SonicEngine.getInstance().createSession(url, new SonicSessionConfig.Builder().build());
    }
}
