/*
 * Drives the account screens end to end under Robolectric against one BackendServer shared by the
 * class. Forms are filled by setting EditText text and tapping views, and SMS codes and captchas
 * are read back from the server. Results are checked through AccountManager, toasts and the next
 * recorded started activity. Every activity goes through launch, which keeps its controller for
 * tearDown to destroy before logging out. Helpers such as signUp and logIn chain these steps. Each
 * test uses its own phone number, since the server and its accounts live across all tests.
 */
package com.megvii.alfar.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.megvii.alfar.R;
import com.megvii.alfar.APIConfig;
import com.megvii.alfar.core.AccountManager;
import com.megvii.alfar.core.User;
import com.megvii.alfar.data.model.users.UserProfileEvent;
import com.megvii.alfar.ui.common.dialog.CustomizedDialog;
import com.megvii.alfar.ui.login.LoginActivity;
import com.megvii.alfar.ui.login.LoginFragment;
import com.megvii.alfar.ui.login.QuickLoginFragment;
import com.megvii.alfar.ui.login.SignUpActivity;
import com.megvii.alfar.ui.login.SignUpFragment;
import com.megvii.alfar.ui.setting.SettingsActivity;
import com.megvii.alfar.ui.user.UserProfileActivity;
import com.megvii.alfar.ui.user.avatar.PhotoCropActivity;
import com.megvii.alfar.ui.user.nickname.UpdateNickNameActivity;
import com.megvii.alfar.ui.user.password.ChangePasswordActivity;
import com.megvii.alfar.ui.user.password.ForgetPasswordActivity;
import com.megvii.alfar.ui.user.password.VerifyCodeActivity;
import com.megvii.common.storage.ByteStore;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.megvii.alfar.AppTestSupport.toast;
import static com.megvii.alfar.AppTestSupport.idle;
import static com.megvii.alfar.AppTestSupport.idleFailingOnCrash;
import static com.megvii.alfar.AppTestSupport.await;

/** The account jobs (sign up, log in, password reset and change, nickname, avatar crop, logout) against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static BackendServer server;
    /**
     * Holds the controllers of activities started through launch in the current test. tearDown
     * walks only this list.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
        APIConfig.setBaseUrl(server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            // Screens are destroyed before logout so that no open screen of this test sees the
            // next test's state.
            controller.pause().stop().destroy();
        }
        AccountManager.getInstance().logout();
    }

    @Test
    public void signUpWithPrintedCodeThenLogInWithPassword() throws Exception {
        // signUp has already asserted the login; this checks that the stored user carries the
        // phone number.
        signUp("13900000001", "abc123");
        assertEquals("13900000001", AccountManager.getInstance().getAccountInfo().user.mobileNumber);

        AccountManager.getInstance().logout();
        // The password works only because the account was created just above. The login screen
        // finishing is taken as success.
        LoginActivity login = logIn("13900000001", "abc123");
        await(login::isFinishing);
        assertTrue(AccountManager.getInstance().isLogined());
    }

    @Test
    public void quickLoginWithPrintedCode() throws Exception {
        // LoginActivity opens on QuickLoginFragment, whose view holds the phone and code fields
        // used here.
        LoginActivity login = launch(LoginActivity.class, null);
        View form = fragmentView(login, QuickLoginFragment.class);
        type(form, R.id.edit_phone, "13900000002");
        type(form, R.id.edit_vcode, requestCode(form, "13900000002"));
        form.findViewById(R.id.button_login).performClick();

        await(login::isFinishing);
        assertEquals("13900000002", AccountManager.getInstance().getAccountInfo().user.mobileNumber);
        assertEquals("登录成功", toast());
    }

    @Test
    public void invalidPhoneAndWrongCodeGiveTheirMessages() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        View form = fragmentView(login, QuickLoginFragment.class);
        // Ten digits starting with 2 fails the phone check, and the toast is read at once, with no
        // waiting.
        type(form, R.id.edit_phone, "2390000000");
        type(form, R.id.edit_vcode, "123456");
        form.findViewById(R.id.button_login).performClick();
        assertEquals(login.getString(R.string.tips_invalid_phone_number), toast());

        type(form, R.id.edit_phone, "13900000003");
        String code = requestCode(form, "13900000003");
        // A five-digit code fails the local check. The real code is then replaced by a different
        // six-digit one, which only the server can reject.
        type(form, R.id.edit_vcode, "12345");
        form.findViewById(R.id.button_login).performClick();
        assertEquals(login.getString(R.string.tips_invalid_vercode), toast());

        type(form, R.id.edit_vcode, code.equals("000000") ? "111111" : "000000");
        form.findViewById(R.id.button_login).performClick();
        // The server's rejection arrives later as a toast, and the screen stays open with no
        // login.
        await(() -> "验证码错误或已过期".equals(toast()));
        assertFalse(login.isFinishing());
        assertFalse(AccountManager.getInstance().isLogined());
    }

    @Test
    public void afterAWrongCaptchaTheNextOneIsFetchedAndLetsTheCodeBeSent() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        View form = fragmentView(login, QuickLoginFragment.class);
        type(form, R.id.edit_phone, "13900000008");
        // Two code requests in a row make the third tap show the image captcha. await waits until
        // the server has issued it and the image is set.
        requestCode(form, "13900000008");
        requestCode(form, "13900000008");
        form.findViewById(R.id.tv_vercode).performClick();
        ImageView image = form.findViewById(R.id.iv_img_vcode);
        await(() -> server.captcha("13900000008") != null && image.getDrawable() != null);
        assertEquals(View.VISIBLE, form.findViewById(R.id.layout_img_vcode).getVisibility());
        // With the captcha shown but empty, a tap only yields the "enter image code" toast.
        emptyCaptchaHoldsBackTheCode(form, "13900000008");

        // A wrong captcha gives the expected toast and a new server captcha; await waits for both.
        type(form, R.id.edit_img_vcode, server.captcha("13900000008").equals("0000") ? "1111" : "0000");
        ShadowToast.reset();
        form.findViewById(R.id.tv_vercode).performClick();
        await(() -> "请输入正确的图形验证码".equals(toast()) && server.captcha("13900000008") != null);

        // Typing the server's current captcha lets the code go out, so the refetched captcha is
        // the one checked.
        type(form, R.id.edit_img_vcode, server.captcha("13900000008"));
        requestCode(form, "13900000008");

        // The next code is refused again, and its answer comes after the screen has closed.
        form.findViewById(R.id.tv_vercode).performClick();
        // The controller is removed so tearDown does not destroy this screen a second time. The
        // loop then runs the looper for roughly a second of real time, and any crash from the late
        // answer fails the test.
        controllers.remove(controllers.size() - 1).pause().stop().destroy();
        for (int i = 0; i < 100; i++) {
            idleFailingOnCrash();
            Thread.sleep(10);
        }
    }

    @Test
    public void signUpAndPasswordFormsHoldBackTheCodeWhileTheShownCaptchaIsEmpty() throws Exception {
        // Each form reaches the captcha by repeated code requests for its own phone.
        // VerifyCodeActivity is opened right after 13900000010 signs up, and no phone is typed
        // into it.
        View form = fragmentView(launch(SignUpActivity.class, null), SignUpFragment.class);
        type(form, R.id.edit_phone, "13900000009");
        emptyCaptchaHoldsBackTheCode(form, "13900000009");

        signUp("13900000010", "abc123");
        emptyCaptchaHoldsBackTheCode(launch(VerifyCodeActivity.class, null).getWindow().getDecorView(), "13900000010");
        form = launch(ForgetPasswordActivity.class, null).getWindow().getDecorView();
        type(form, R.id.edit_phone, "13900000010");
        emptyCaptchaHoldsBackTheCode(form, "13900000010");
    }

    @Test
    public void resetPasswordWithCodeThenLogInWithNewPassword() throws Exception {
        signUp("13900000004", "abc123");
        AccountManager.getInstance().logout();

        // Its next button starts ChangePasswordActivity. Robolectric only records that start, so
        // nextStarted picks up the intent and changePassword launches it as is.
        ForgetPasswordActivity forget = launch(ForgetPasswordActivity.class, null);
        View form = forget.getWindow().getDecorView();
        type(form, R.id.edit_phone, "13900000004");
        type(form, R.id.edit_vcode, requestCode(form, "13900000004"));
        form.findViewById(R.id.button_next).performClick();
        changePassword(nextStarted(ChangePasswordActivity.class), "xyz789");

        // Resetting the password leaves the user logged out, and the new password must then finish
        // the login screen.
        assertFalse(AccountManager.getInstance().isLogined());
        await(logIn("13900000004", "xyz789")::isFinishing);
    }

    @Test
    public void changePasswordWhenLoggedInThenLogInWithNewPassword() throws Exception {
        signUp("13900000005", "abc123");

        // VerifyCodeActivity is used while logged in, and only the code is typed.
        VerifyCodeActivity verify = launch(VerifyCodeActivity.class, null);
        View form = verify.getWindow().getDecorView();
        type(form, R.id.edit_vcode, requestCode(form, "13900000005"));
        form.findViewById(R.id.button_next).performClick();
        changePassword(nextStarted(ChangePasswordActivity.class), "new789");

        AccountManager.getInstance().logout();
        await(logIn("13900000005", "new789")::isFinishing);
    }

    @Test
    public void nicknameChangeShowsOnProfile() throws Exception {
        signUp("13900000006", "abc123");
        UserProfileActivity profile = launch(UserProfileActivity.class, null);

        // The profile stays open during the edit, so its text view shows the saved name once the
        // edit screen finishes.
        UpdateNickNameActivity edit = launch(UpdateNickNameActivity.class, null);
        type(edit.getWindow().getDecorView(), R.id.edit_nick_name, "小明同学");
        edit.findViewById(R.id.button_save).performClick();

        await(edit::isFinishing);
        assertEquals("小明同学", ((TextView) profile.findViewById(R.id.text_nick_name)).getText().toString());

        User reloaded = new User();
        reloaded.displayName = "小明";
        // The event is posted on the default EventBus, and the open profile shows its displayName
        // with no idling in between.
        EventBus.getDefault().post(new UserProfileEvent(reloaded));
        assertEquals("小明", ((TextView) profile.findViewById(R.id.text_nick_name)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoCropMasksAroundTheRoundFrameItIsAskedFor() throws Exception {
        // A blank 400x400 JPEG in the cache dir is the photo handed to the crop screen, with mask
        // type 1.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoCropActivity.class)
                .putExtra(PhotoCropActivity.EXTRA_SINGLE_PHOTO_PATH, photo.getPath())
                .putExtra(PhotoCropActivity.EXTRA_MASK_SHARP_TYPE, 1);
        ViewGroup root = launch(PhotoCropActivity.class, intent).findViewById(R.id.photocrop_rootview);
        // The crop region becomes the root's second child only after layout, so this waits for two
        // children and a non-zero width.
        await(() -> root.getChildCount() == 2 && root.getChildAt(1).getWidth() > 0);

        View region = root.getChildAt(1);
        Bitmap drawn = Bitmap.createBitmap(region.getWidth(), region.getHeight(), Bitmap.Config.ARGB_8888);
        region.draw(new Canvas(drawn));
        // The frame's corner lies outside a round frame, so the mask darkens it.
        int side = Math.min(region.getWidth(), region.getHeight()) * 8 / 10;
        assertEquals(0x99, Color.alpha(drawn.getPixel((region.getWidth() - side) / 2 + 4, (region.getHeight() - side) / 2 + 4)));
    }

    @Test
    public void logoutClearsStoredLogin() throws Exception {
        signUp("13900000007", "abc123");
        SettingsActivity settings = launch(SettingsActivity.class, null);
        // The logout row opens a confirmation dialog tagged "logout"; idle() lets that fragment be
        // added before the lookup.
        settings.findViewById(R.id.layout_logout).performClick();
        idle();

        CustomizedDialog dialog = (CustomizedDialog) settings.getSupportFragmentManager().findFragmentByTag("logout");
        dialog.getView().findViewById(R.id.dialog_right_btn).performClick();

        assertTrue(settings.isFinishing());
        assertFalse(AccountManager.getInstance().isLogined());
        // An absent token and an empty one are both accepted after logout.
        byte[] stored = ByteStore.getBytes("AccessToken");
        assertTrue(stored == null || stored.length == 0);
    }

    /**
     * Runs the full sign-up form and waits for the screen to finish. Callers pass a phone no other
     * test uses, because accounts persist on the shared server.
     */
    private void signUp(String phone, String password) throws Exception {
        SignUpActivity activity = launch(SignUpActivity.class, null);
        View form = fragmentView(activity, SignUpFragment.class);
        type(form, R.id.edit_phone, phone);
        type(form, R.id.edit_vcode, requestCode(form, phone));
        type(form, R.id.edit_password, password);
        type(form, R.id.edit_password2, password);
        form.findViewById(R.id.button_sign_up).performClick();
        await(activity::isFinishing);
        assertTrue(AccountManager.getInstance().isLogined());
    }

    private LoginActivity logIn(String phone, String password) {
        LoginActivity activity = launch(LoginActivity.class, null);
        // The password form is a separate fragment. Tapping tv_pwd_login and idling shows
        // LoginFragment before fragmentView searches for it. The activity is returned unfinished
        // so callers can await the result.
        activity.findViewById(R.id.tv_pwd_login).performClick();
        idle();
        View form = fragmentView(activity, LoginFragment.class);
        type(form, R.id.edit_phone, phone);
        type(form, R.id.edit_password, password);
        form.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    /**
     * The intent comes from nextStarted, so whatever the previous screen put in it reaches
     * ChangePasswordActivity.
     */
    private void changePassword(Intent intent, String password) throws Exception {
        ChangePasswordActivity change = launch(ChangePasswordActivity.class, intent);
        type(change.getWindow().getDecorView(), R.id.edit_password, password);
        type(change.getWindow().getDecorView(), R.id.edit_password2, password);
        change.findViewById(R.id.btn_confirm).performClick();
        await(change::isFinishing);
        assertEquals("密码已修改", toast());
    }

    /** Taps "get code" and returns the code that the server printed for this phone. */
    private static String requestCode(View form, String phone) throws Exception {
        // The previous code is remembered so that a new request for the same phone shows up as a
        // change. If the form sends nothing, await's final assert fails.
        String before = server.lastSmsCode(phone);
        form.findViewById(R.id.tv_vercode).performClick();
        await(() -> !Objects.equals(before, server.lastSmsCode(phone)));
        return server.lastSmsCode(phone);
    }

    /** Taps "get code" until the image captcha shows, then once more with it empty: the form asks for it. */
    private static void emptyCaptchaHoldsBackTheCode(View form, String phone) throws Exception {
        View captcha = form.findViewById(R.id.layout_img_vcode);
        // Each tap either sends a code, which changes lastSmsCode, or shows the captcha. The loop
        // repeats until the captcha is visible, however many requests the phone has already made.
        while (captcha.getVisibility() != View.VISIBLE) {
            String before = server.lastSmsCode(phone);
            form.findViewById(R.id.tv_vercode).performClick();
            await(() -> captcha.getVisibility() == View.VISIBLE || !Objects.equals(before, server.lastSmsCode(phone)));
        }
        // Resetting toasts first makes toast() return the one raised by this tap.
        ShadowToast.reset();
        form.findViewById(R.id.tv_vercode).performClick();
        assertEquals(form.getContext().getString(R.string.tips_img_vercode), toast());
    }

    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible, and
        // the controller is kept for tearDown.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    private static Intent nextStarted(Class<?> type) throws Exception {
        Intent[] found = new Intent[1];
        // Polls the recorded starts and consumes those of other classes, until one of the
        // requested class appears or await gives up.
        await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(type.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        // Returns the view of the first attached support fragment of that type. It fails with the
        // type's simple name when none is attached, for example before the password form is
        // switched to.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * setText fires the field's text watchers as typing would, but sends no key events.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }
}
