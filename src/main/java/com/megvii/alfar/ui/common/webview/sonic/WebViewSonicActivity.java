/*
 * Opens the URL from the intent in an OfflineWebView. It loads through a Sonic session when one
 * can be created and bound, and directly otherwise. The title and header visibility also come from
 * intent extras. Back steps through web history first, and onDestroy releases the session and then
 * the view.
 */
package com.megvii.alfar.ui.common.webview.sonic;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.megvii.alfar.R;
import com.megvii.alfar.app.BaseActivity;
import com.megvii.alfar.ui.common.WebActivity;
import com.megvii.alfar.ui.common.webview.OfflineWebView;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;

/**
 * 通过Sonic会话加载的申请页；页面加载完成后返回RESULT_OK
 */
public class WebViewSonicActivity extends BaseActivity {

    private OfflineWebView webView;
    private SonicSession sonicSession;

    @Override
    public int viewBindLayout() {
        return R.layout.activity_web;
    }

    @Override
    public void viewInit(LayoutInflater inflater) {
        String url = getIntent().getStringExtra(WebActivity.URL_KEY);
        // The header stays visible unless the intent explicitly passes false.
        toggleHeaderVisiable(getIntent().getBooleanExtra(WebActivity.IS_SHOW_TITLE_KEY, true));
        setMiddleText(getIntent().getStringExtra(WebActivity.TITLE_KEY));

        // Built with the application context and added to the fl_container frame in code rather
        // than through the layout.
        webView = new OfflineWebView(getApplicationContext());
        webView.setOnLoadPageStatusListener(new OfflineWebView.OnLoadPageStatusListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
                // If no load completes, the result stays the default RESULT_CANCELED.
                setResult(RESULT_OK);
            }
        });
        ((FrameLayout) findViewById(R.id.fl_container)).addView(webView);

        if (SonicEngine.isGetInstanceAllowed()) {
            sonicSession = SonicEngine.getInstance().createSession(url, new SonicSessionConfig.Builder().build());
        }
        // Falls back to a plain load when the engine was unavailable, session creation returned
        // null, or binding failed.
        if (sonicSession == null || !sonicSession.bindWebView(webView)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void handleHeaderEventLeft() {
        // The header's left button takes the same history-first back path.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (sonicSession != null) {
            // The session is destroyed before the web view it was bound to.
            sonicSession.destroy();
            sonicSession = null;
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
