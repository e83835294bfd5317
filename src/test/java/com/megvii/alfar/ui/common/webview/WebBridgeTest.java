package com.megvii.alfar.ui.common.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.megvii.alfar.APIConfig;
import com.megvii.alfar.R;
import com.megvii.alfar.core.AccountManager;
import com.megvii.alfar.core.User;
import com.megvii.alfar.ui.common.WebActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A page in WebActivity calls the app through jsbridge:// links; the answers come back as javascript: urls.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    /**
     * Built on the app's configured web base, so the bridge treats it as the app's own site; the
     * other-site test uses a different host instead.
     */
    private final String page = APIConfig.getInstance().getWebBaseUrl() + "/page";

    private WebActivity activity;
    /**
     * The url the current activity was opened with; pageCalls reloads it before each call so the
     * call comes from that page.
     */
    private String shown;

    @After
    public void logout() {
        // getAccountInfoAnswersTheUserOrAnErrorCode logs in through the AccountManager singleton,
        // which would otherwise carry that user into later tests.
        AccountManager.getInstance().logout();
    }

    private OfflineWebView open(String title) {
        return open(page, title);
    }

    private OfflineWebView open(String url, String title) {
        shown = url;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(WebActivity.URL_KEY, url)
                .putExtra(WebActivity.TITLE_KEY, title)
                .putExtra(WebActivity.IS_SHOW_TITLE_KEY, true);
        // setup() runs create, start and resume; idling the main looper then runs posted work,
        // such as the fragment commit and first load, before the fragment is looked up.
        activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast expects WebActivity to host a WebFragment in fl_container.
        WebFragment fragment = (WebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        return fragment.getWebView();
    }

    private void pageCalls(OfflineWebView web, String url) {
        // Robolectric's getUrl() turns to each javascript: answer, where a device's stays on the calling page
        web.loadUrl(shown);
        // True means the client took the jsbridge url itself instead of letting the view navigate
        // to it; the idle lets any posted answer load.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject answer(OfflineWebView web, String callback) throws Exception {
        String js = shadowOf(web).getLastLoadedUrl();
        // The loaded url is the failure message, so a wrong answer shows what was actually loaded.
        assertTrue(js, js.startsWith("javascript:" + callback + "("));
        // Takes the text from the first '(' up to the last character, dropping the closing ')';
        // for javascript:onAccount({"errCode":0}) this parses {"errCode":0}.
        return new JSONObject(js.substring(js.indexOf('(') + 1, js.length() - 1));
    }

    @Test
    public void getAccountInfoAnswersTheUserOrAnErrorCode() throws Exception {
        // An empty title makes the activity take its title from the page, as
        // titleComesFromTheIntentElseFromThePage shows.
        OfflineWebView web = open("");
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        pageCalls(web, "jsbridge://account/getAccountInfo?callback=onAccount");
        JSONObject out = answer(web, "onAccount");
        // With nobody logged in, the answer carries errCode 1 and an empty result object.
        assertEquals(1, out.getInt("errCode"));
        assertEquals(0, out.getJSONObject("result").length());

        User user = new User();
        user.userId = "u-7";
        user.mobileNumber = "13800000000";
        user.displayName = "Ann";
        user.idCardName = "An Ning";
        AccountManager.getInstance().setAccessToken("tok");
        AccountManager.getInstance().setUser(user);
        pageCalls(web, "jsbridge://account/getAccountInfo?callback=onAccount");
        out = answer(web, "onAccount");
        assertEquals(0, out.getInt("errCode"));
        JSONObject result = out.getJSONObject("result");
        // The stored token comes back prefixed with "Bearer ".
        assertEquals("Bearer tok", result.getString("accessToken"));
        assertEquals("u-7", result.getString("userId"));
        assertEquals("13800000000", result.getString("mobileNumber"));
        assertEquals("Ann", result.getString("displayName"));
        assertEquals("An Ning", result.getString("idCardName"));
    }

    @Test
    public void startWebPageOpensAnotherWebActivity() {
        OfflineWebView web = open("");
        // The target url is not encoded and holds its own '?' and '&'; everything after url=,
        // including &b=2, must stay in it, and showtitle=false turns the next page's title off.
        pageCalls(web, "jsbridge://common/startWebPage?showtitle=false&url=https://web.test/next?a=1&b=2");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://web.test/next?a=1&b=2", next.getStringExtra(WebActivity.URL_KEY));
        assertFalse(next.getBooleanExtra(WebActivity.IS_SHOW_TITLE_KEY, true));

        // A percent-encoded url is decoded, and with no showtitle parameter the next page shows
        // its title.
        pageCalls(web, "jsbridge://common/startWebPage?url=https%3A%2F%2Fweb.test%2Fother");
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://web.test/other", next.getStringExtra(WebActivity.URL_KEY));
        assertTrue(next.getBooleanExtra(WebActivity.IS_SHOW_TITLE_KEY, false));
    }

    @Test
    public void unknownOrUnmarkedMethodsAreIgnored() {
        OfflineWebView web = open("");
        // An unknown method, a method that exists but is not exposed, and an unknown module: none
        // of them may answer, start a screen or close this one.
        pageCalls(web, "jsbridge://common/noSuchMethod?callback=cb");
        pageCalls(web, "jsbridge://common/onJsCreate?callback=cb");
        pageCalls(web, "jsbridge://nobody/getClient?callback=cb");
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pagesOfOtherSitesCannotCallTheApp() {
        OfflineWebView web = open("https://other.test/page", "");
        // The other site's page is also kept from loading plain-http content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        pageCalls(web, "jsbridge://account/getAccountInfo?callback=onAccount");
        // No javascript: answer was loaded, so the last url is still the page itself.
        assertEquals("https://other.test/page", shadowOf(web).getLastLoadedUrl());
        pageCalls(web, "jsbridge://common/startWebPage?url=https://other.test/next");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void titleComesFromTheIntentElseFromThePage() {
        OfflineWebView web = open("");
        // Simulates the page reporting its document title.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Page title");
        assertEquals("Page title", ((TextView) activity.findViewById(R.id.middle_tv)).getText().toString());

        web = open("Given");
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Page title");
        assertEquals("Given", ((TextView) activity.findViewById(R.id.middle_tv)).getText().toString());
    }

    @Test
    public void backGoesToThePageThatTookItOverElseCloses() throws Exception {
        open("");
        // With no takeover, back simply finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        OfflineWebView web = open("");
        pageCalls(web, "jsbridge://common/takeOverBackEvent?callback=onBack");
        // After takeOverBackEvent, back is handed to the page's onBack callback instead of
        // finishing; the idle lets that answer load.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        answer(web, "onBack");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void bankCardScanResultGoesBackToThePage() throws Exception {
        // With the camera granted, the scan starts at once instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        OfflineWebView web = open("");
        pageCalls(web, "jsbridge://common/callMegBankCardScan?callback=onCard");
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        // The request code the activity is expected to use for the bank card scan.
        assertEquals(10034, scan.requestCode);

        // Delivers the scanner's result; the page must get code "0" plus both extras as strings.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("bankNum", "6222020200112233").putExtra("confidence", "0.98"));
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject result = answer(web, "onCard").getJSONObject("result");
        assertEquals("0", result.getString("code"));
        assertEquals("6222020200112233", result.getString("bankNum"));
        assertEquals("0.98", result.getString("confidence"));
    }
}
