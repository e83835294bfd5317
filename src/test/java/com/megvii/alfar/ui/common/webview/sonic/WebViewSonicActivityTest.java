/*
 * One Robolectric test checks that IntentRouter.openWebViewSonic starts WebViewSonicActivity for a
 * result under the caller's request code. It then checks that the activity loads the given url
 * into its OfflineWebView. The result code must stay RESULT_CANCELED until the web view client
 * reports that page finished loading, and become RESULT_OK after.
 */
package com.megvii.alfar.ui.common.webview.sonic;

import android.app.Activity;
import android.widget.FrameLayout;

import com.megvii.alfar.R;
import com.megvii.alfar.ui.common.webview.OfflineWebView;
import com.megvii.alfar.util.IntentRouter;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The apply page: opened for a result, it loads the product's url and answers RESULT_OK once the page has loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewSonicActivityTest {

    @Test
    public void applyPageLoadsTheUrlAndReportsOkOnceLoaded() {
        // The Sonic engine is set up with a default config before any activity is built.
        SonicEngine.createInstance(new SonicRuntimeImpl(RuntimeEnvironment.getApplication()), new SonicConfig.Builder().build());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.openWebViewSonic(host, 1001, "https://web.test/apply", "Loan", "test", "");
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(1001, request.requestCode);

        // The activity is built from the exact intent the router started, so it sees the router's
        // extras.
        WebViewSonicActivity page = Robolectric.buildActivity(WebViewSonicActivity.class, request.intent).setup().get();
        // The web view is expected as the first child of fl_container.
        OfflineWebView web = (OfflineWebView) ((FrameLayout) page.findViewById(R.id.fl_container)).getChildAt(0);
        assertEquals("https://web.test/apply", shadowOf(web).getLastLoadedUrl());
        // Before the page finishes, the result is still the default RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://web.test/apply");
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
