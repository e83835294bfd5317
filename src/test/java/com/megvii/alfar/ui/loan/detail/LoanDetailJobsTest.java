/*
 * Opens the product page of loan 1 against the backend replacement and drives applying, sharing,
 * presenter teardown and the auth list. setUp resets the click guard and points APIConfig at a
 * fresh server; tearDown destroys the activity, logs out and stops the server. Each test must open
 * a product first, since openProduct is what assigns controller. The account singleton and the
 * static flags outlive a test, which is why tearDown logs out.
 */
package com.megvii.alfar.ui.loan.detail;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.megvii.alfar.APIConfig;
import com.megvii.alfar.Constant;
import com.megvii.alfar.R;
import com.megvii.alfar.core.AccountManager;
import com.megvii.alfar.data.LoanRepository;
import com.megvii.alfar.data.model.loan.LoanAuthData;
import com.megvii.alfar.ui.common.webview.sonic.WebViewSonicActivity;
import com.megvii.alfar.ui.login.LoginActivity;
import com.megvii.alfar.util.IntentRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.megvii.alfar.AppTestSupport.logIn;
import static com.megvii.alfar.AppTestSupport.toast;
import static com.megvii.alfar.AppTestSupport.idle;
import static com.megvii.alfar.AppTestSupport.idleFailingOnCrash;
import static com.megvii.alfar.AppTestSupport.await;
import static com.megvii.alfar.AppTestSupport.resetClickGuard;

/** The product page: apply (login first, then the order and its page) and share, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoanDetailJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private ActivityController<LoanDetailActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Clears the double-click guard so a click from an earlier test cannot block this test's
        // first tap.
        resetClickGuard();
        server = BackendServer.start(0);
        APIConfig.setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // AccountManager is a singleton, so a login would otherwise carry into the next test.
        AccountManager.getInstance().logout();
        server.stop();
    }

    @Test
    public void applyAsksForLoginThenPostsTheOrderAndOpensItsPage() throws Exception {
        LoanDetailActivity detail = openProduct("1");
        clickApply(detail);
        // While logged out, apply only leads to login.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        logIn(server, "13600000001");
        clickApply(detail);
        // Posting the order is asynchronous, so the test waits until a page has been started.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent page = nextStarted();
        assertEquals(WebViewSonicActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/apply/1", page.getStringExtra("url"));
        // Started for a result under REQUEST_CODE_APPLY, so the product page hears back when the
        // order page closes.
        assertEquals(LoanDetailActivity.REQUEST_CODE_APPLY, shadowOf(detail).getNextStartedActivityForResult().requestCode);
        // The server's stored count on the first loan reads 120357 once the order is posted.
        assertEquals(120357, server.data().getAsJsonArray("loans").get(0).getAsJsonObject().get("applyNum").getAsInt());
    }

    @Test
    public void successfulShareReportsItsUserAction() throws Exception {
        logIn(server, "13600000002");
        LoanDetailActivity detail = openProduct("1");
        // With storage granted, sharing goes on without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        detail.findViewById(R.id.iv_share).performClick();
        idle();
        AlertDialog targets = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Picks the first share target in the dialog.
        shadowOf(targets).clickOnItem(0);
        await(() -> "分享成功，精灵币+10".equals(toast()));
    }

    @Test
    public void closingTheScreenCancelsEveryLoad() throws Exception {
        LoanDetailActivity detail = openProduct("1");
        // A second presenter attached to the same screen, so the test controls when its loads
        // start and when it detaches.
        LoanDetailPresenter presenter = new LoanDetailPresenter(new LoanRepository());
        presenter.attachView(detail);
        // An immediate io scheduler starts both requests right away.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        try {
            presenter.loadAuth();
            presenter.loadLoan("1");
        } finally {
            RxJavaHooks.setOnIOScheduler(null);
        }
        // Detaching comes before the looper runs, so both answers arrive after the view is gone.
        presenter.detachView();
        idleFailingOnCrash(); // both answers wait on the main looper: neither may reach the detached screen
    }

    @Test
    public void recycledAuthRowOpensNoOtherItemsFlow() throws Exception {
        LoanDetailActivity detail = openProduct("1");
        ListView list = detail.findViewById(R.id.listview);
        LoanAuthAdapter adapter = (LoanAuthAdapter) list.getAdapter();
        // Two rows: an ID card check and a web view of type OTHER.
        adapter.setData(new Gson().<List<LoanAuthData.ResultBean>>fromJson("[{type:'IDCARD_AUTH', authenStatus:1},"
                + " {type:'WEB_VIEW', authType:'OTHER', authenStatus:1}]",
                new TypeToken<List<LoanAuthData.ResultBean>>() { }.getType()));
        // The view built for row 0 is passed as the convert view for row 1, as a recycling list
        // would do.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        row.findViewById(R.id.rl_auth_list_item).performClick();
        // Tapping the recycled row must start no activity.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    private LoanDetailActivity openProduct(String id) throws Exception {
        Constant.onlyBuildIntent = true;
        Intent intent = IntentRouter.openLoanDetail(app, null, id, "测试");
        controller = Robolectric.buildActivity(LoanDetailActivity.class, intent).setup();
        final LoanDetailActivity detail = controller.get();
        // The title shows the loaded product's name, so the page is ready once it reads 闪电贷.
        await(() -> "闪电贷".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString()));
        return detail;
    }

    /** Taps apply once the double-click guard has passed. */
    private static void clickApply(LoanDetailActivity detail) {
        // Advancing the main looper a minute also runs any work posted for that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        detail.findViewById(R.id.btn_apply).performClick();
    }

    private Intent nextStarted() {
        // Pops the next started intent and fails with a message when none was started.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue("an activity was started", next != null);
        return next;
    }
}
