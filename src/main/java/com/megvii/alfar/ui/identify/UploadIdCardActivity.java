/*
 * Lets the user photograph both sides of an ID card, uploads each photo as soon as it is captured,
 * and then opens the ID info screen with the name and number returned for the front. A tap checks
 * camera permission, then either opens the scanner at once or first runs a license check on a
 * worker thread, whose result comes back through handler. A scanned image is shown and uploaded
 * with the cached authKey and timestamps, or a FaceId init is requested first. Every upload
 * response replaces that pair, so each upload uses the latest one.
 */
package com.megvii.alfar.ui.identify;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.megvii.alfar.data.model.users.AccountInfo;
import com.megvii.alfar.ui.credit.action.ActionPresenter;
import com.megvii.alfar.util.AlfarPreferences;
import com.megvii.alfar.util.IntentRouter;
import com.megvii.common.log.Logger;
import com.megvii.common.util.PermissionHelper;
import com.megvii.common.util.StringUtil;
import com.megvii.common.util.ToastUtil;
import com.megvii.idcardlib.IDCardScanActivity;
import com.megvii.idcardlib.util.e;
import com.megvii.livenessdetection.LivenessLicenseManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 上传身份证
 */
public class UploadIdCardActivity extends BaseActivity implements UploadCallback {

    @BindView(R.id.iv_card_front)
    ImageView ivCardFront;
    @BindView(R.id.iv_card_back)
    ImageView ivCardBack;
    @BindView(R.id.btn_goto_identify)
    TextView btnGotoIdentify;
    @BindView(R.id.tv_camera_front)
    TextView tvCameraFront;
    @BindView(R.id.tv_camera_back)
    TextView tvCameraBack;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.ll_credit_tips)
    LinearLayout mLlCreditTips;

    private IdentifyPresenter identifyPresenter;
    private ActionPresenter actionPresenter;
    private AccountInfo accountInfo;
    /**
     * Request code that onActivityResult matches so that it accepts only scanner results.
     */
    private static final int REQUEST_SCAN = 100;
    private com.megvii.idcardquality.a qualityChecker;

    /**
     * Image bytes returned by the scanner for each side; both must be non-null before the identify
     * button is enabled or lets the user continue.
     */
    private byte[] frontImage;
    private byte[] backImage;
    /**
     * authKey and timestamps form the pair sent with each upload; they start null, are first
     * filled by onFaceIdInit and are then replaced by every upload response.
     */
    private String authKey;
    private String timestamps;
    /**
     * Kept from the front upload because the identify button needs the name and ID number it
     * carries; it stays null until a front upload returns.
     */
    private UploadFrontResponse frontResponse;
    private String from;
    public static final String FROM_KEY = "from";

    @Override
    public int viewBindLayout() {
        return R.layout.activity_upload_idcard;
    }

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    public void viewInit(LayoutInflater inflater) {
        setMiddleText("上传身份证");
        ButterKnife.bind(this);
        // Registering here lets SuccessActivity close this screen through finishAll; onDestroy
        // removes it again.
        ActivityStack.pushActivity(this);
        from = getIntent().getStringExtra(FROM_KEY);
        identifyPresenter = new IdentifyPresenter(new AuthRepository(this));
        actionPresenter = new ActionPresenter(new CreditRepository());
        // Attaching this activity as the view is what lets the presenter deliver UploadCallback
        // results; both presenters are detached in onDestroy.
        identifyPresenter.attachView(this);
        accountInfo = AccountManager.getInstance().getAccountInfo();
        qualityChecker = new com.megvii.idcardquality.a.a_2()
                .b(true)
                .a(true)
                .a();
        // Stays disabled until showCardImage holds both images.
        btnGotoIdentify.setEnabled(false);

        Map<String, String> map = new HashMap<>();
        // The source is added only when it is not blank, so the page-start event may carry an
        // empty map.
        if (StringUtil.isNotBlank(from)) {
            map.put("信息认证来源", from);
        }
        Analytics.trackEvent("idAuth::upload::pageStart", map);

        // For either of these two sources the credit tip shows the stored sign-in credit, and the
        // left button gives way to a skip button that records a click and only finishes this
        // screen.
        if (from != null &&
                ("登录后跳转".equals(from) || "实名认证引导弹图".equals(from))) {
            int credit = AlfarPreferences.getSigninGiveCredit();
            mLlCreditTips.setVisibility(View.VISIBLE);
            mTvCount.setText(String.valueOf(credit));

            setLeftVisiable(false);
            setRightText("跳过");
            setRightTvListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Analytics.trackEvent("authInfo::uploadIdCardPage::skipClick");
                    UploadIdCardActivity.this.finish();
                }
            });

        } else {
            mLlCreditTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFaceIdInit(FaceIdInitResponse faceIdInit, int side) {
        // A null response is ignored, leaving the scanned image shown but not uploaded until a
        // later scan.
        if (faceIdInit != null) {
            authKey = faceIdInit.getAuthKey();
            timestamps = faceIdInit.getTimestamps();
            uploadCardImage(side, timestamps, authKey);
        }
    }

    @Override
    public void onUploadFrontResult(UploadFrontResponse response) {
        // Stores the front response for the identify button and takes the key pair from it for the
        // next upload.
        if (response != null) {
            frontResponse = response;
            authKey = response.getResult().getAuthKey();
            timestamps = response.getResult().getTimestamps();
        }
    }

    @Override
    public void onUploadBackResult(UploadBackResponse response) {
        if (response != null) {
            authKey = response.getResult().getAuthKey();
            timestamps = response.getResult().getTimestamps();
        }
    }

    /**
     * Live upload, ID submission and verification failure results are not acted on by this screen.
     */
    @Override
    public void onUploadLiveResult(UploadLiveResponse response) {

    }

    @Override
    public void onSubIdcardResult(SubIdcardResponse response) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onVerifyFailed() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps a later finishAll from finishing this destroyed activity, and
        // detaching the presenters stops further callbacks to it.
        ActivityStack.removeActivity(this);
        identifyPresenter.detachView();
        actionPresenter.detachView();
    }

    @OnClick({R.id.iv_card_front, R.id.iv_card_back, R.id.btn_goto_identify
            , R.id.tv_camera_front, R.id.tv_camera_back})
    public void onViewClicked(View v) {
        // The map is used only for the identify-button event; the capture events send the source
        // string directly.
        Map<String, String> map = new HashMap<>();
        map.put("信息认证来源", from);
        switch (v.getId()) {
            case R.id.iv_card_front:
            case R.id.tv_camera_front:
                // When permission has to be requested, this tap does nothing more, so the user
                // must tap again after granting; the analytics event is sent either way.
                if (checkCameraPermission()) {
                    startCapture(0);
                }
                Analytics.trackEvent("idAuth::upload::frontIDCard", from);
                break;
            case R.id.iv_card_back:
            case R.id.tv_camera_back:
                if (checkCameraPermission()) {
                    startCapture(1);
                }
                Analytics.trackEvent("idAuth::upload::backIDCard", from);
                break;
            case R.id.btn_goto_identify:
                // The checks run in order: front image, back image, front response. Each stops at
                // the first missing item with its own toast; the response check catches a front
                // photo whose upload has not returned.
                if (frontImage == null) {
                    ToastUtil.showShortToast(this, "请拍摄身份证正面照");
                    return;
                }
                if (backImage == null) {
                    ToastUtil.showShortToast(this, "请拍摄身份证反面照");
                    return;
                }
                if (frontResponse == null) {
                    ToastUtil.showShortToast(this, "请重新上传身份证正面照片");
                    return;
                }
                // Opens the info screen with the name and number from the front upload, plus the
                // latest key pair and the source.
                IntentRouter.openIdCardInfo(this,
                        frontResponse.getResult().getName(),
                        frontResponse.getResult().getId_card_number(),
                        authKey, timestamps, from);
                Analytics.trackEvent("idAuth::upload::uploadClick", map);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when camera permission is held or the system is below Android M, where runtime
     * requests do not apply; otherwise it requests the permission under code 200 and returns
     * false.
     */
    private boolean checkCameraPermission() {
        boolean isCheck = true;
        PermissionHelper permissionHelper = new PermissionHelper(this);
        boolean isOpen = permissionHelper.checkPermission(Manifest.permission.CAMERA);
        Logger.debug("Camer=====permissionUtils========" + isOpen);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && !isOpen) {
            permissionHelper.requestPermission(Manifest.permission.CAMERA, 200);
            isCheck = false;
        }
        return isCheck;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 200:
                // Only a denial of the first result shows a toast; a grant starts nothing, which
                // leaves the capture to the next tap.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    ToastUtil.showShortToast(this,"打开摄像头失败，请检查系统权限设置");
                }
                break;
            default:
                break;
        }
    }

    /*
    * 获取身份证图片
    * */
    private void startCapture(int side) {
        // When the call on qualityChecker returns true the scanner opens at once; otherwise the
        // license check runs first and opens the scanner only if it succeeds.
        if (qualityChecker.a(this, e.f(this))) {
            openScanner(side);
        } else {
            verifyLicense(side);
        }
    }

    private void verifyLicense(int side) {
        // The loading indicator stays until handler processes the result message, which hides it
        // in every case.
        showLoading();
        // The checks run on a new thread so the main thread is not blocked; the result returns
        // through handler because views may only be touched on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.megvii.a.b licenseChecker = new com.megvii.a.b(UploadIdCardActivity.this);
                com.megvii.idcardquality.b result = new com.megvii.idcardquality.b(UploadIdCardActivity.this);
                licenseChecker.a(result);
                LivenessLicenseManager livenessLicenseManager = new LivenessLicenseManager(UploadIdCardActivity.this);
                licenseChecker.a(livenessLicenseManager);
                licenseChecker.c(UUID.randomUUID().toString());
                // Success needs both objects to report a value above zero; the side travels in the
                // message bundle so the scanner opens for the side that was tapped.
                if (result.a() > 0 &&
                        livenessLicenseManager.a() > 0) {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("side", side);
                    message.setData(bundle);
                    message.what = 1;
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    /**
     * Created without a Looper, so it uses the looper of the thread that constructs the activity.
     * It takes both worker messages: what 1 opens the scanner for the bundled side, and what 2
     * reports failure.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ToastUtil.showShortToast(UploadIdCardActivity.this, "授权成功");
                    int side = msg.getData().getInt("side");
                    openScanner(side);
                    break;
                case 2:
                    ToastUtil.showShortToast(UploadIdCardActivity.this, "授权失败，请检查网络环境");
                    break;
                default:
                    break;
            }
            hideLoading();
        }
    };

    /*
    * 打开身份证扫描页面
    * */
    private void openScanner(int side) {
        // Even when permission is granted, the scanner opens only if isCameraAvailable reports
        // true; otherwise the same toast as for a denied permission is shown.
        if (!PermissionHelper.isCameraAvailable()) {
            ToastUtil.showShortToast(this,"打开摄像头失败，请检查系统权限设置");
        } else {
            Intent intent = new Intent(this, IDCardScanActivity.class);
            intent.putExtra("side", side);
            intent.putExtra("isvertical", false);
            startActivityForResult(intent, REQUEST_SCAN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN && resultCode == Activity.RESULT_OK) {
            // The side is read back from the result data, falling back to 0 (the front) when the
            // extra is absent.
            int side = data.getIntExtra("side", 0);
            byte[] image = data.getByteArrayExtra("idcardImg");
            showCardImage(side, image);
            // With a cached key pair the photo uploads at once; otherwise initFaceId is requested
            // and the upload waits for onFaceIdInit, which carries the same side.
            if (authKey != null && timestamps != null) {
                uploadCardImage(side, timestamps, authKey);
            } else {
                identifyPresenter.initFaceId(side);
            }
        }
    }

    private void showCardImage(int side, byte[] image) {
        // Side 0 is the front; any other value is treated as the back, which matches
        // uploadCardImage.
        if (side == 0) {
            frontImage = image;
            Bitmap frontBitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            ivCardFront.setImageBitmap(frontBitmap);
        } else {
            backImage = image;
            Bitmap backBitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            ivCardBack.setImageBitmap(backBitmap);
        }
        // The button follows whichever images are held, so rescanning one side keeps it enabled as
        // long as both images exist.
        if (frontImage != null && backImage != null) {
            btnGotoIdentify.setEnabled(true);
        } else {
            btnGotoIdentify.setEnabled(false);
        }
    }

    /*
    * 上传照片
    * */
    private void uploadCardImage(int side, String timestamps, String authKey) {
        // Sends the stored image for the side, so showCardImage must already have run for it;
        // rescanning a side replaces the image that the next upload sends.
        if (side == 0) {
            identifyPresenter.uploadFront(timestamps, authKey, frontImage);
        } else {
            identifyPresenter.uploadBack(timestamps, authKey, backImage);
        }
    }

}
