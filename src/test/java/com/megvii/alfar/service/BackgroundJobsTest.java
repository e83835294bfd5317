/*
 * Exercises background work against a fresh BackendServer per test. The push service stores its
 * client id and turns transmitted messages into notifications, and MainActivity shows the
 * identity-guide popup from server configuration. UpdateManager compares releases added to the
 * server data, and the dialog factory builds a plain dialog. Asynchronous results are awaited by
 * advancing the main looper's clock in small steps until a condition holds. tearDown stops the
 * server and logs out, so no account carries into the next test.
 */
package com.megvii.alfar.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;
import com.megvii.alfar.APIConfig;
import com.megvii.alfar.R;
import com.megvii.alfar.core.AccountManager;
import com.megvii.alfar.service.push.AlfarPushIntentService;
import com.megvii.alfar.ui.common.dialog.CustomizedDialog;
import com.megvii.alfar.ui.common.dialog.DialogFactory;
import com.megvii.alfar.ui.loan.detail.LoanDetailActivity;
import com.megvii.alfar.ui.main.MainActivity;
import com.megvii.alfar.util.AlfarPreferences;
import com.megvii.alfar.util.UpdateManager;
import com.megvii.common.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.megvii.alfar.AppTestSupport.logIn;

/** Background jobs: push client id and messages, the configuration behind the identity guide, the app update. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    private BackendServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Each test starts its own server on a free port and points APIConfig at it before any app
        // code runs.
        server = BackendServer.start(0);
        APIConfig.setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        AccountManager.getInstance().logout();
    }

    @Test
    public void pushClientIdIsKeptAndAMessageOpensItsScreen() throws Exception {
        PushManager.getInstance().registerPushIntentService(app, AlfarPushIntentService.class);
        // Registration only records a service start on the application. The test takes that intent
        // and drives the service's create and start command itself.
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(AlfarPushIntentService.class, start).create().startCommand(0, 1);
        // The client id arrives after the start command, so this polls until the stored value is
        // no longer the empty default.
        await(() -> !PrefsUtil.getString(app, "file_params_data", "getui_client_id", "").isEmpty());

        AlfarPushIntentService service = Robolectric.setupService(AlfarPushIntentService.class);
        // The numeric id 21 becomes the notification id looked up below. Type PRODUCT_DETAIL with
        // value "42" makes the content intent open LoanDetailActivity with productId "42".
        service.onReceiveMessageData(service, message("{\"id\":\"21\",\"title\":\"新品上线\",\"content\":\"点击查看\","
                + "\"pushType\":\"PRODUCT_DETAIL\",\"pushValue\":\"42\"}"));

        Notification notification = shadowOf(notifications()).getNotification(21);
        assertEquals("新品上线", shadowOf(notification).getContentTitle().toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LoanDetailActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("42", opens.getStringExtra("productId"));
    }

    @Test
    public void messageWithoutNumericIdShowsNothing() {
        AlfarPushIntentService service = Robolectric.setupService(AlfarPushIntentService.class);
        // The id "news" is not a number, and no notification is posted even though the other
        // fields are present.
        service.onReceiveMessageData(service, message("{\"id\":\"news\",\"title\":\"t\",\"pushType\":\"LINK\",\"pushValue\":\"x\"}"));
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void serverConfigurationDrivesTheIdentityGuidePopup() throws Exception {
        // logIn from AppTestSupport signs this phone in against the server before MainActivity is
        // set up.
        logIn(server, "13900000201");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the latest popup window contains the credit view, which marks the identity
        // guide as shown.
        await(() -> guideCredit() != null);

        assertTrue(AlfarPreferences.shouldShowAuthPopup());
        assertTrue(AlfarPreferences.isLoginAppIdentity());
        // The sign-in credit stored from the server configuration is 50, and the popup shows that
        // same value as text.
        assertEquals(50, AlfarPreferences.getSigninGiveCredit());
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        assertEquals("50", guideCredit().getText().toString());
    }

    @Test
    public void newerVersionShowsTheDialogAndAForcedOneCannotBeCancelled() throws Exception {
        // A 9.0.0 release with forceUpdate 0 produces an update dialog that can be cancelled.
        addRelease("9.0.0", 0);
        AppCompatActivity host = host();
        new UpdateManager(host).checkUpdate();
        assertTrue(updateDialog(host).isCancelable());

        // A 9.1.0 release with forceUpdate 1 on a fresh host gives a dialog that cannot be
        // cancelled, and its left button finishes the host.
        addRelease("9.1.0", 1);
        host = host();
        new UpdateManager(host).checkUpdate();
        DialogFragment forced = updateDialog(host);
        assertFalse(forced.isCancelable());
        forced.getView().findViewById(R.id.dialog_left_btn).performClick();
        assertTrue(host.isFinishing());
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        // With no release added, the listener's onLatest is called and no fragment tagged "update"
        // is added.
        AppCompatActivity host = host();
        boolean[] latest = new boolean[1];
        UpdateManager manager = new UpdateManager(host);
        manager.setListener(new UpdateManager.UpdateCallback() {
            @Override
            public void onLatest() {
                latest[0] = true;
            }

            @Override
            public void onError() {
            }
        });
        manager.checkUpdate();
        await(() -> latest[0]);
        assertNull(host.getSupportFragmentManager().findFragmentByTag("update"));
    }

    @Test
    public void untitledDialogWithoutAMessageHidesIt() {
        AppCompatActivity host = host();
        // With no title and a null message, the message view used in the untitled layout is GONE.
        // idle() lets the dialog's view be created first.
        CustomizedDialog dialog = DialogFactory.createDialog(host, null, null, "取消", "确定", null, null);
        dialog.show(host.getSupportFragmentManager(), "plain");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.dialog_msg_text_without_title).getVisibility());
    }

    /** The reward shown by the identity-guide popup, when it is the popup on screen. */
    private TextView guideCredit() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // Null covers both no popup shown yet and a popup whose content lacks tv_crdite, so await
        // can poll this.
        return popup == null ? null : (TextView) popup.getContentView().findViewById(R.id.tv_crdite);
    }

    private static GTTransmitMessage message(String payload) {
        // The JSON payload is passed as UTF-8 bytes; the other constructor arguments are fixed
        // strings the tests do not check.
        return new GTTransmitMessage("app", "task-1", "msg-1", payload.getBytes(StandardCharsets.UTF_8), "com.megvii.alfar", "cid");
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Appends a release to the server's "releases" array. The apk URL points at this server's
     * files path, and force is 0 or 1 as passed.
     */
    private void addRelease(String version, int force) {
        JsonObject release = new JsonObject();
        release.addProperty("platform", "ANDROID");
        release.addProperty("channel", "");
        release.addProperty("pkgVersion", version);
        release.addProperty("pkgUrl", server.baseUrl() + "/files/alfar-" + version + ".apk");
        release.addProperty("forceUpdate", force);
        release.addProperty("message", "新版本");
        server.data().getAsJsonArray("releases").add(release);
    }

    private static AppCompatActivity host() {
        // A bare AppCompatActivity is enough to host UpdateManager and the dialogs. A new one each
        // time means no earlier dialog is attached.
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static DialogFragment updateDialog(AppCompatActivity host) throws Exception {
        // The dialog is added under tag "update" some time after checkUpdate, so this waits for it
        // before checking that it is showing.
        await(() -> host.getSupportFragmentManager().findFragmentByTag("update") != null);
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("update");
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    /** Runs the main looper, its clock moving on for delayed posts, until the condition holds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // At most 300 rounds of 20 ms looper time plus 10 ms real sleep, about 6 s of looper time.
        // The sleep lets work on other threads, such as network calls, post back. The final
        // assertTrue fails the test if the condition never held.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }
}
