/*
 * Lets the user confirm or correct a name and ID number passed in by intent, then runs the
 * liveness check and uploads its images. submit validates the fields and calls
 * IdentifyPresenter.submitIdcardInfo. onSubIdcardResult saves the returned timestamps and authKey
 * and starts LivenessActivity, and onActivityResult hands its result to handleLivenessResult,
 * which calls presenter.uploadLiveness. onUploadLiveResult posts a user action when logged in and
 * opens the success screen, while onVerifyFailed opens FildeActivity. The activity registers
 * itself with ActivityStack, which FildeActivity clears.
 */
package com.megvii.alfar.ui.identify;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.megvii.alfar.R;
import com.megvii.alfar.analytics.Analytics;
import com.megvii.alfar.app.BaseActivity;
import com.megvii.alfar.core.AccountManager;
import com.megvii.alfar.data.AuthRepository;
import com.megvii.alfar.data.CreditRepository;
import com.megvii.alfar.data.model.identify.FaceIdInitResponse;
import com.megvii.alfar.data.model.identify.SubIdcardResponse;
import com.megvii.alfar.data.model.identify.UploadBackResponse;
import com.megvii.alfar.data.model.identify.UploadFrontResponse;
import com.megvii.alfar.data.model.identify.UploadLiveResponse;
import com.megvii.alfar.data.remote.request.UserActionRequest;
import com.megvii.alfar.ui.credit.action.ActionPresenter;
import com.megvii.alfar.util.IntentRouter;
import com.megvii.common.util.AppInfoUtils;
import com.megvii.common.util.StringUtil;
import com.megvii.common.util.ToastUtil;
import com.megvii.livenesslib.LivenessActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IdCardInfoActivity extends BaseActivity implements View.OnClickListener , UploadCallback {
    private ImageView editNameButton;
    private ImageView editCodeButton;
    private EditText nameInput;
    private EditText codeInput;
    private TextView confirmButton;

    // 活体检测 requestcode
    private static final int REQUEST_CODE_LIVENESS = 101;

    private IdentifyPresenter presenter;

    private ActionPresenter actionPresenter;

    public static final String EXTRA_CODE = "mCode";
    public static final String EXTRA_NAME = "mName";
    public static final String EXTRA_AUTH_KEY = "authKey";
    public static final String EXTRA_TIMESTAMPS = "timestamps";
    public static final String EXTRA_FROM = "from";
    /**
     * name and code start from the intent extras and are overwritten with the field text on each
     * submit, so the success screen receives what the user confirmed.
     */
    private String name;
    private String code;
    /**
     * authKey and timestamps come from the intent first and are replaced by onSubIdcardResult
     * before the liveness upload uses them.
     */
    private String authKey;
    private String timestamps;
    private String from;

    @Override
    public int viewBindLayout() {
        return R.layout.activity_idcard_info;
    }

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    public void viewInit(LayoutInflater inflater) {

        setMiddleText("身份证信息");
        // Paired with removeActivity in onDestroy.
        ActivityStack.pushActivity(this);

        presenter = new IdentifyPresenter(new AuthRepository(this));
        actionPresenter = new ActionPresenter(new CreditRepository());

        presenter.attachView(this);

        name = getIntent().getStringExtra(EXTRA_NAME);
        code = getIntent().getStringExtra(EXTRA_CODE);
        authKey = getIntent().getStringExtra(EXTRA_AUTH_KEY);
        timestamps = getIntent().getStringExtra(EXTRA_TIMESTAMPS);
        from = getIntent().getStringExtra(EXTRA_FROM);
        initViews();
        Map<String, String> map = new HashMap<>();
        map.put("信息认证来源", from);
        Analytics.trackEvent("idAuth::idInfoPage::pageStart", map);
    }

    /**
     * 初始化View控件
     */
    private void initViews() {

        editNameButton = (ImageView) findViewById(R.id.btn_edit_name);
        editCodeButton = (ImageView) findViewById(R.id.btn_edit_code);
        nameInput = (EditText) findViewById(R.id.et_name);
        codeInput = (EditText) findViewById(R.id.et_code);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);

        // Both fields start read-only; tapping the matching edit icon turns focus back on and
        // opens the keyboard.
        nameInput.setFocusable(false);
        nameInput.setFocusableInTouchMode(false);
        codeInput.setFocusable(false);
        codeInput.setFocusableInTouchMode(false);

        editNameButton.setOnClickListener(this);
        editCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        nameInput.setText(name);
        codeInput.setText(code);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.removeActivity(this);
        // Detaching stops late presenter callbacks from reaching this destroyed activity;
        // ActionPresenter.detachView also unsubscribes any pending post.
        presenter.detachView();
        actionPresenter.detachView();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // Every analytics event here carries the flow source; from is null if the extra was
        // absent.
        Map<String, String> map = new HashMap<>();
        map.put("信息认证来源", from);
        switch (v.getId()) {
            case R.id.btn_edit_name:
                nameInput.setFocusable(true);
                nameInput.setFocusableInTouchMode(true);
                nameInput.requestFocus();
                showKeyboard(nameInput);
                Analytics.trackEvent("idAuth::idInfoPage::nameModify", map);
                break;
            case R.id.btn_edit_code:
                codeInput.setFocusable(true);
                codeInput.setFocusableInTouchMode(true);
                codeInput.requestFocus();
                showKeyboard(codeInput);
                Analytics.trackEvent("idAuth::idInfoPage::numberModify", map);
                break;
            case R.id.btn_confirm:
                submit();
                Analytics.trackEvent("idAuth::idInfoPage::okClick", map);
                break;
            default:
                break;
        }
    }

    private void submit() {
        // The field values are read through VdsAgent.trackEditTextSilent and stored back into name
        // and code before validation.
        name = VdsAgent.trackEditTextSilent(nameInput).toString();
        code = VdsAgent.trackEditTextSilent(codeInput).toString();
        if (StringUtil.isBlank(name)) {
            ToastUtil.showShortToast(IdCardInfoActivity.this, "请输入正确的姓名");
            return;
        }
        // A blank number and one rejected by AppInfoUtils.isValidIdCard get the same message; the
        // blank check comes first so isValidIdCard only sees non-blank input.
        if (StringUtil.isBlank(code)) {
            ToastUtil.showShortToast(IdCardInfoActivity.this, "请输入正确的身份证号码");
            return;
        }
        if (!AppInfoUtils.isValidIdCard(code)) {
            ToastUtil.showShortToast(IdCardInfoActivity.this, "请输入正确的身份证号码");
            return;
        }
        // Success continues in onSubIdcardResult.
        presenter.submitIdcardInfo(timestamps, authKey, code, name);
    }


    private void showKeyboard(final View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard even though the focus change came from code rather than a
        // tap on the field.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }


    private void startLiveness() {
        Intent intent = new Intent(this, LivenessActivity.class);
        startActivityForResult(intent, REQUEST_CODE_LIVENESS);
    }


    /**
     * 活体检测 结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed liveness run returns another result code and is ignored, leaving
        // the user on this screen to confirm again.
        if (requestCode == REQUEST_CODE_LIVENESS && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            handleLivenessResult(bundle);
        }
    }

    private void handleLivenessResult(Bundle bundle) {
        // 解析活体检测结果
        String result = bundle.getString("result");

        try {
            JSONObject resultJson = new JSONObject(result);
            // The bundle's result is a JSON string; only when its result field equals
            // R.string.verify_success is anything uploaded, and any other value ends the method
            // silently. Malformed JSON or a missing key lands in the catch below and also uploads
            // nothing.
            String verifyResultString = resultJson.getString("result");

            if (verifyResultString.equals(getResources().getString(R.string.verify_success))) {
                String delta = bundle.getString("delta");
                // Each image defaults to an empty array so an image the liveness run did not
                // return is still sent, as zero bytes.
                byte[] imageActionBest = new byte[0];
                byte[] imageActionEnv = new byte[0];
                byte[] imageAction1 = new byte[0];
                byte[] imageAction2 = new byte[0];
                byte[] imageAction3 = new byte[0];

                // 五张图片的二进制数组，缺少的图片保持为空数组
                Map<String, byte[]> images = (Map<String, byte[]>) bundle.getSerializable("images");
                if (images.containsKey("image_best")) {
                    imageActionBest = images.get("image_best");
                }
                if (images.containsKey("image_env")) {
                    imageActionEnv = images.get("image_env");
                }
                if (images.containsKey("image_action1")) {
                    imageAction1 = images.get("image_action1");
                }
                if (images.containsKey("image_action2")) {
                    imageAction2 = images.get("image_action2");
                }
                if (images.containsKey("image_action3")) {
                    imageAction3 = images.get("image_action3");
                }
                // The arguments go in the order environment, three action images, then best, which
                // differs from the order they are read above.
                presenter.uploadLiveness(timestamps, authKey, delta, imageActionEnv, imageAction1, imageAction2, imageAction3, imageActionBest);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty: this screen acts only on the submit, liveness and failure callbacks.
     */
    @Override
    public void onFaceIdInit(FaceIdInitResponse faceIdInit, int side) {

    }

    @Override
    public void onUploadFrontResult(UploadFrontResponse result) {

    }

    @Override
    public void onUploadBackResult(UploadBackResponse result) {

    }

    @Override
    public void onSubIdcardResult(SubIdcardResponse result) {
        // The server returns fresh timestamps and authKey for this submission, and uploadLiveness
        // must use these, so they are saved before the liveness screen starts.
        timestamps = result.getTimestamps();
        authKey = result.getAuthKey();
        startLiveness();
    }


    @Override
    public void onUploadLiveResult(UploadLiveResponse result) {
        if(AccountManager.getInstance().isLogined()){
            // The action is posted only for a logged-in user, and the success screen opens at once
            // without waiting for the post.
            actionPresenter.postAction(new UserActionRequest("100002", "", AccountManager.getInstance().getAccountInfo().user.userId));
        }
        IntentRouter.openSuccessWithName(this, name, code, from);
    }

    @Override
    public void onVerifyFailed() {
        IntentRouter.openFilde(this, from);
    }
}
