/*
 * Robolectric tests cover the ID card upload, the check of the card's name and number, the masked
 * success page and the base-info form. A local BackendServer is started once per class and
 * APIConfig is pointed at it. Each test that needs an account logs in its own number, and @After
 * logs it out. IdCardInfoActivity and SuccessActivity are driven only by intent extras. pickSecond
 * confirms a picker's preselected choice, and the base-info tests read the saved values back from
 * the server.
 */
package com.megvii.alfar.ui.identify;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.megvii.alfar.APIConfig;
import com.megvii.alfar.R;
import com.megvii.alfar.core.AccountManager;
import com.megvii.alfar.data.DataRepository;
import com.megvii.alfar.data.model.baseinfo.BaseInfoResponse;
import com.megvii.alfar.data.remote.request.BaseInfoRequest;
import com.megvii.alfar.ui.me.baseinfo.BaseInfoActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.megvii.alfar.AppTestSupport.logIn;
import static com.megvii.alfar.AppTestSupport.toast;
import static com.megvii.alfar.AppTestSupport.idle;
import static com.megvii.alfar.AppTestSupport.await;

/** Identity and base info: the upload behind its refused licence, the ID checks, the masked result, the base-info form. */
@RunWith(RobolectricTestRunner.class)
public class IdentityJobsTest {
    private static BackendServer server;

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
    public void logout() {
        AccountManager.getInstance().logout();
    }

    @Test
    public void uploadNeedsTheCardAndStopsAtTheRefusedLicence() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the camera granted, tapping the front capture goes on to the licence step instead
        // of a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        UploadIdCardActivity upload = Robolectric.buildActivity(UploadIdCardActivity.class).setup().get();

        // Tapping identify with no front photo is refused with a toast; the idle then drains the
        // looper before the next click.
        upload.findViewById(R.id.btn_goto_identify).performClick();
        assertEquals("请拍摄身份证正面照", toast());
        idle();
        upload.findViewById(R.id.tv_camera_front).performClick();
        // The server refuses the licence, so a failure toast shows and no capture screen starts.
        await(() -> "授权失败，请检查网络环境".equals(toast()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void confirmationRejectsBlankNameAndInvalidNumber() {
        // Starts from a valid name and number, then breaks each one in turn.
        Intent intent = new Intent().putExtra(IdCardInfoActivity.EXTRA_NAME, "张三")
                .putExtra(IdCardInfoActivity.EXTRA_CODE, "110101199003077774");
        IdCardInfoActivity info = Robolectric.buildActivity(IdCardInfoActivity.class, intent).setup().get();
        EditText name = info.findViewById(R.id.et_name);
        EditText code = info.findViewById(R.id.et_code);

        // A name of blank characters only is rejected.
        name.setText(" ");
        info.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入正确的姓名", toast());

        name.setText("张三");
        // Only the last character differs from the valid number, so the number's check fails.
        code.setText("110101199003077775");
        // Clears earlier toasts so that toast() reports the one from this click.
        ShadowToast.reset();
        info.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入正确的身份证号码", toast());
        // No confirmation dialog appears, so a bad number stops the flow before it.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void resultPageMasksNameAndNumber() {
        Intent intent = new Intent().putExtra("name", "张三丰").putExtra("code", "110101199003077774");
        SuccessActivity success = Robolectric.buildActivity(SuccessActivity.class, intent).setup().get();
        // The name loses its first character to '*'; the 18-character number keeps its first and
        // last characters, with 16 stars between.
        assertEquals("*三丰", ((TextView) success.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1****************4", ((TextView) success.findViewById(R.id.tv_code)).getText().toString());
    }

    @Test
    public void baseInfoFormPostsItsFieldsOnceComplete() throws Exception {
        String userId = logIn(server, "13900000101");
        BaseInfoActivity form = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        // Waits until the loading dialog shown when the form opens has been dismissed.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());

        ((EditText) form.findViewById(R.id.mtvlimit)).setText("3000");
        // The job picker's second choice is the one that reveals the extra fields mitemsub1 and
        // mitemsub2.
        for (int item : new int[]{R.id.mitemedu, R.id.mitemsocial, R.id.mitemcar, R.id.mitemjob}) {
            pickSecond(form, item);
        }
        assertEquals("个体户", ((TextView) form.findViewById(R.id.mtvjob)).getText().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.mitemsub1).getVisibility());
        idle();
        form.findViewById(R.id.btn_submit).performClick();
        // Submitting is refused while the extra fields are still empty.
        assertEquals(form.getString(R.string.plase_fill_all_input), toast());

        ((EditText) form.findViewById(R.id.mtvsub1)).setText("50");
        pickSecond(form, R.id.mitemsub2);
        idle();
        form.findViewById(R.id.btn_submit).performClick();
        await(form::isFinishing);
        assertEquals("提交成功", toast());

        // Reads the form back from the server. The stored numbers depend on each picker's own
        // mapping, so the vehicle picker's second choice is stored as 1 while the others are
        // stored as 2.
        BaseInfoResponse.ResultBean saved = new DataRepository().getBaseInfo(userId).toBlocking().first().getResult();
        assertEquals(3000, saved.getRepayMaxLimitMonth(), 0);
        assertEquals(2, saved.getEducationLevel());
        assertEquals(2, saved.getPayInsurance());
        assertEquals(1, saved.getVehicleStatus());
        assertEquals(2, saved.getProfession());
        assertEquals(50, saved.getTradeVolume(), 0);
        assertEquals(2, saved.getOperatingLife());
    }

    @Test
    public void reopenedBaseInfoFormShowsTheChosenTexts() throws Exception {
        String userId = logIn(server, "13900000102");
        BaseInfoRequest request = new BaseInfoRequest();
        request.setRepayMaxLimitMonth("5000");
        request.setEducationLevel("1");
        request.setPayInsurance("1");
        request.setVehicleStatus("2");
        request.setProfession("3");
        request.setMonthlySalary("8000");
        request.setWorkingYears("2");
        new DataRepository().submitBaseInfo(userId, request).toBlocking().first();

        BaseInfoActivity form = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        // The form loads asynchronously; once the education text shows, the stored codes have been
        // turned back into their choice texts.
        await(() -> "硕士及以上".equals(((TextView) form.findViewById(R.id.mtvedu)).getText().toString()));
        assertEquals("有本地社保", ((TextView) form.findViewById(R.id.mtvsocial)).getText().toString());
        assertEquals("有车有按揭", ((TextView) form.findViewById(R.id.mtvcar)).getText().toString());
    }

    /** Opens the item's picker and takes its preselected second choice. */
    private static void pickSecond(Activity form, int item) {
        // Drains the main looper first, which lets ButterKnife take the next click, as
        // CreditJobsTest notes.
        idle();
        form.findViewById(item).performClick();
        // The latest popup window is the picker this click opened; its OK button confirms the
        // preselected choice and closes it.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        picker.getContentView().findViewById(R.id.tv_ok).performClick();
        assertFalse(picker.isShowing());
    }
}
