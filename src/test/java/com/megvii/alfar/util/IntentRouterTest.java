/*
 * Drives IntentRouter from a bare Robolectric activity and checks which screen each routing call
 * starts and which extras it carries. Direct jumps through jumpTo and resolveJumpIntent are read
 * back in order from the host's started-activity queue. Push routing is read from the
 * PendingIntent that buildJumpPendingIntent returns, without starting anything. Login state lives
 * in the AccountManager singleton, so each test starts logged out, calls login() only where a
 * screen needs a user, and is logged out again afterwards.
 */
package com.megvii.alfar.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.megvii.alfar.APIConfig;
import com.megvii.alfar.Constant;
import com.megvii.alfar.core.AccountManager;
import com.megvii.alfar.core.User;
import com.megvii.alfar.ui.coins.CoinTaskActivity;
import com.megvii.alfar.ui.common.WebActivity;
import com.megvii.alfar.ui.credit.CreditActivity;
import com.megvii.alfar.ui.identify.UploadIdCardActivity;
import com.megvii.alfar.ui.loan.LoanActivity;
import com.megvii.alfar.ui.loan.detail.LoanDetailActivity;
import com.megvii.alfar.ui.login.LoginActivity;
import com.megvii.alfar.ui.main.MainActivity;
import com.megvii.alfar.ui.me.baseinfo.BaseInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.megvii.alfar.AppTestSupport.resetClickGuard;

/**
 * Link types (banners, menus, pages), native codes (tasks) and pushes, each routed to its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class IntentRouterTest {
    /**
     * Plain Activity built and resumed by Robolectric; it is the context for every routing call,
     * and its shadow records each startActivity in order.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // Resets the click guard before any jump, so whatever the previous test did with it cannot
        // affect this one.
        resetClickGuard();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void logout() {
        // The account singleton outlives each test, so the token and user set by login() must be
        // cleared here, or later tests would no longer be routed to LoginActivity.
        AccountManager.getInstance().logout();
    }

    /**
     * Counts as logged in only with both an access token and a user set; tests that expect
     * LoginActivity call this after those checks.
     */
    private static void login() {
        User user = new User();
        user.userId = "u-1";
        AccountManager.getInstance().setAccessToken("tok");
        AccountManager.getInstance().setUser(user);
    }

    /**
     * Takes the oldest activity the host has started and fails unless it targets the given screen;
     * each call consumes one start, so the calls must follow the order of the jumps.
     */
    private Intent started(Class<?> screen) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void jump(String linkType, String linkUrl, String name) {
        // Moves the simulated clock five seconds ahead before every jump, so consecutive jumps in
        // one test are never at the same simulated time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        IntentRouter.jumpTo(host, linkType, linkUrl, name, "test", "res");
    }

    @Test
    public void eachLinkTypeOpensItsScreen() {
        // LINK opens its URL with the title shown, while PRODUCT_LIST_URL below opens its URL with
        // the title flag false; each is read with the opposite default, so a missing extra would
        // fail.
        jump("LINK", "https://web.test/a", null);
        Intent intent = started(WebActivity.class);
        assertEquals("https://web.test/a", intent.getStringExtra(WebActivity.URL_KEY));
        assertTrue(intent.getBooleanExtra(WebActivity.IS_SHOW_TITLE_KEY, false));

        jump("PRODUCT_LIST_URL", "https://web.test/list", null);
        intent = started(WebActivity.class);
        assertEquals("https://web.test/list", intent.getStringExtra(WebActivity.URL_KEY));
        assertFalse(intent.getBooleanExtra(WebActivity.IS_SHOW_TITLE_KEY, true));

        // PRODUCT takes an id and builds the URL from the configured web base, e.g. id 42 gives
        // base + "/loans-detail/42".
        jump("PRODUCT", "42", null);
        assertEquals(APIConfig.getInstance().getWebBaseUrl() + "/loans-detail/42",
                started(WebActivity.class).getStringExtra(WebActivity.URL_KEY));

        // A tag query opens the native loan list with the tags and a fixed title.
        jump("PRODUCT_LIST_BY_TAGS_QUERY", "fast", null);
        intent = started(LoanActivity.class);
        assertEquals("fast", intent.getStringExtra("tags"));
        assertEquals("贷款", intent.getStringExtra("title"));

        jump("PRODUCT_DETAIL", "42", null);
        assertEquals("42", started(LoanDetailActivity.class).getStringExtra("productId"));

        // No one is logged in here: code 100001 still opens the loan list, while CREDITS_TASK
        // 300001 and DUIBA_REDIRECT open LoginActivity.
        jump("CERTIFICATE_TASK", "100001", null);
        started(LoanActivity.class);

        jump("CREDITS_TASK", "300001", null);
        started(LoginActivity.class);

        jump("DUIBA_REDIRECT", "mall", null);
        started(LoginActivity.class);

        // Neither an unknown link type nor an empty one starts anything, so the queue is empty
        // once every expected start above has been consumed.
        jump("NO_SUCH_TYPE", "x", null);
        jump("", "https://web.test/a", null);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void nativeCodesOpenTheirScreensWhenLoggedIn() {
        login();
        // A null link type routes by the native code just as NATIVE does.
        IntentRouter.resolveJumpIntent(host, null, null, "100001", "test", "res");
        assertEquals("贷款", started(LoanActivity.class).getStringExtra("title"));
        IntentRouter.resolveJumpIntent(host, "NATIVE", null, "100002", "test", "res");
        assertEquals("res", started(UploadIdCardActivity.class).getStringExtra("from"));
        IntentRouter.resolveJumpIntent(host, "NATIVE", null, "100003", "test", "res");
        started(BaseInfoActivity.class);
        IntentRouter.resolveJumpIntent(host, "NATIVE", null, "200001", "test", "res");
        started(CreditActivity.class);
        IntentRouter.resolveJumpIntent(host, "NATIVE", null, "300001", "test", "res");
        started(CoinTaskActivity.class);
        // With H5 the URL wins over the code: 300001 opens the web page rather than the coin
        // tasks.
        IntentRouter.resolveJumpIntent(host, "H5", "https://web.test/task", "300001", "test", "res");
        assertEquals("https://web.test/task", started(WebActivity.class).getStringExtra(WebActivity.URL_KEY));
    }

    @Test
    public void screensThatNeedAUserOpenLoginFirst() {
        // Each of these codes needs a user, so while logged out they open LoginActivity first.
        for (String code : new String[]{"100003", "200001", "300001"}) {
            IntentRouter.resolveJumpIntent(host, "NATIVE", null, code, "test", "res");
            started(LoginActivity.class);
        }
        IntentRouter.openCredit(host);
        started(LoginActivity.class);
        // A push for a screen that needs a user is built to open LoginActivity as well, here with
        // request code 13.
        pushed("13", "CERTIFICATE_TASK", "100003", LoginActivity.class);
        login();
        IntentRouter.openCredit(host);
        started(CreditActivity.class);
    }

    /**
     * Builds the push PendingIntent and checks that it is an activity intent, that its request
     * code is the numeric click event (for example "7" gives 7), and that its saved intent targets
     * the given screen.
     */
    private Intent pushed(String clickEvent, String linkType, String linkUrl, Class<?> screen) {
        PendingIntent pending = IntentRouter.buildJumpPendingIntent(host, clickEvent, linkType, linkUrl);
        ShadowPendingIntent shadow = shadowOf(pending);
        assertTrue(shadow.isActivityIntent());
        assertEquals(Integer.parseInt(clickEvent), shadow.getRequestCode());
        Intent intent = shadow.getSavedIntent();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void pushPendingIntentsOpenTheRightScreen() {
        login();
        assertEquals("https://web.test/news",
                pushed("7", "LINK", "https://web.test/news", WebActivity.class).getStringExtra(WebActivity.URL_KEY));
        assertEquals("42", pushed("8", "PRODUCT_DETAIL", "42", LoanDetailActivity.class).getStringExtra("productId"));
        // When logged in, CREDITS_TASK with 100002 opens the ID card upload, OPEN_APP CHECK_IN
        // opens credit, and OPEN_APP LOAN opens the main screen with LOAN as its push type.
        pushed("9", "CREDITS_TASK", "100002", UploadIdCardActivity.class);
        pushed("10", "OPEN_APP", "CHECK_IN", CreditActivity.class);
        assertEquals("LOAN", pushed("11", "OPEN_APP", "LOAN", MainActivity.class).getStringExtra(MainActivity.pushTypeExtra));
        // The mall push opens the fixed mall URL and passes the link value in a separate extra.
        Intent duiba = pushed("12", "DUIBA_REDIRECT", "mall-1", WebActivity.class);
        assertEquals(WebActivity.duibaUrl, duiba.getStringExtra(WebActivity.URL_KEY));
        assertEquals("mall-1", duiba.getStringExtra(WebActivity.PUSH_VALUE_KEY));

        // Building pending intents must start no activity and must leave the build-only flag
        // cleared.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertFalse(Constant.onlyBuildIntent);
    }
}
