/*
 * Runs the phone-plus-SMS-code login screen and passes the user's input to a LoginPresenter, which
 * answers through the LoginView callbacks this class implements. Text watchers cap the phone
 * number at 11 characters and the code at 6, and enable the get-code button only for a valid
 * 11-character number. Tapping get-code starts a 60-second countdown and requests an SMS, unless
 * the image captcha is shown and still empty. The vcodeLocked flag is shared between the countdown
 * and the phone watcher, so editing the number cannot re-enable the button mid-countdown. Tapping
 * login checks the phone first, then the code, before calling presenter.login.
 */
package com.megvii.alfar.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.megvii.alfar.APIConfig;
import com.megvii.alfar.R;
import com.megvii.alfar.analytics.Analytics;
import com.megvii.alfar.app.AlfarApplication;
import com.megvii.alfar.app.BaseFragment;
import com.megvii.alfar.core.UserModelHelper;
import com.megvii.alfar.data.AuthRepository;
import com.megvii.alfar.data.model.LoginData;
import com.megvii.alfar.data.model.users.UserProfileEvent;
import com.megvii.alfar.ui.common.loading.indicators.XdLoadingView;
import com.megvii.alfar.util.BairongReporter;
import com.megvii.alfar.util.IntentRouter;
import com.megvii.alfar.util.VcodeHelper;
import com.megvii.alfar.util.ViewStyles;
import com.megvii.common.log.Logger;
import com.megvii.common.ui.ClearableEditText;
import com.megvii.common.util.AppInfoUtils;
import com.megvii.common.util.CountdownHelper;
import com.megvii.common.util.ToastUtil;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.Observer;
import rx.functions.Action0;

/**
 * Quick login fragment: login with phone number and SMS verification code.
 */

public class QuickLoginFragment extends BaseFragment implements View.OnClickListener, LoginView {
    /**
     * Log tag, used only when the login button is tapped.
     */
    private static final String TAG = "SignUpFragment";
    Unbinder unbinder;
    @BindView(R.id.edit_phone)
    ClearableEditText editPhone;
    @BindView(R.id.edit_vcode)
    EditText editVcode;
    @BindView(R.id.tv_vercode)
    TextView tvVercode;
    @BindView(R.id.button_login)
    Button buttonLogin;
    @BindView(R.id.tv_use_agreement)
    TextView tvUseAgreement;
    @BindView(R.id.loading_view)
    XdLoadingView loadingView;
    @BindView(R.id.edit_img_vcode)
    EditText editImgVcode;
    @BindView(R.id.iv_img_vcode)
    ImageView ivImgVcode;
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    @BindView(R.id.layout_img_vcode)
    FrameLayout layoutImgVcode;
    /**
     * Updated from the phone field by the get-code click, the login click and getPhone();
     * onImageVcodeRequired passes it to the captcha helper.
     */
    private String phone;
    private String vcode;
    private String imgVcode;
    /**
     * True while a countdown runs; the phone watcher checks it before enabling the get-code
     * button.
     */
    private boolean vcodeLocked = false;
    /**
     * Countdown subscription; resetVcodeButton and onDestroy unsubscribe it so that no later ticks
     * update the button.
     */
    private Subscription countdown;
    private LoginPresenter presenter;
    private VcodeHelper imgVcodeHelper;


    public QuickLoginFragment() {
        // Required empty public constructor
    }

    /**
     * 新建fragment实例
     *
     * @return a new instance of QuickLoginFragment
     */
    public static QuickLoginFragment newInstance() {
        return new QuickLoginFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quick_login, container, false);
        // Fills the @BindView fields, so it must run before any of them is touched below; the
        // returned unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        tvUseAgreement.setOnClickListener(this);
        tvVercode.setOnClickListener(this);
        buttonLogin.setOnClickListener(this);

        // Both buttons start disabled and are only enabled by the watchers below.
        ViewStyles.setVcodeDisabled(tvVercode);
        ViewStyles.setLoginDisabled(buttonLogin);

        String appName = AppInfoUtils.getAppName(AlfarApplication.getApplication());
        // The agreement link text wraps the app's display name in book-title brackets.
        tvUseAgreement.setText(String.format("《%s注册协议》", appName));

        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any length above 1 enables login; the login click does the real validation.
                int len = s.length();
                if (len > 1) {
                    ViewStyles.setLoginEnabled(buttonLogin);
                }
                // Exactly 11 characters enables get-code only if no countdown is running and
                // UserModelHelper accepts the number.
                if (len == 11) {
                    if (!vcodeLocked && UserModelHelper.isValidPhoneNumber(s.toString())) {
                        ViewStyles.setVcodeEnabled(tvVercode);
                    }
                } else if (len > 11) {
                    int index = Selection.getSelectionEnd(s);
                    String newStr = s.toString().substring(0, 11);
                    editPhone.setText(newStr);
                    Editable editable = editPhone.getText();
                    int newLen = editable.length();
                    if (index > newLen) {
                        index = editable.length();
                    }
                    Selection.setSelection(editable, index);
                    if (!vcodeLocked && UserModelHelper.isValidPhoneNumber(editable.toString())) {
                        ViewStyles.setVcodeEnabled(tvVercode);
                    }
                } else {
                    // Lengths of 11 or less other than exactly 11 disable get-code, including
                    // during a countdown.
                    ViewStyles.setVcodeDisabled(tvVercode);
                }
            }
        });

        editVcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit enables login; the code format is checked only when login is tapped.
                ViewStyles.setLoginEnabled(buttonLogin);
                // Keeps the code at most 6 characters: it is cut to the first 6 and the cursor is
                // clamped to the new length, as in the phone watcher.
                if (s.length() > 6) {
                    int index = Selection.getSelectionEnd(s);
                    String newStr = s.toString().substring(0, 6);
                    editVcode.setText(newStr);
                    // Rereads the truncated field content so the cursor is set on the text now
                    // shown.
                    Editable newS = VdsAgent.trackEditTextSilent(editVcode);
                    if (index > newS.length()) {
                        index = newS.length();
                    }
                    Selection.setSelection(newS, index);
                }
            }
        });
        buttonLogin.setOnClickListener(this);
        // The presenter is created with the view and attached here; onDestroy detaches it.
        presenter = new LoginPresenter(new AuthRepository(getContext()));
        presenter.attachView(this);

        // The helper owns the captcha image, its input, the switch icon and the container; onClick
        // uses the container's visibility to decide whether captcha input is required.
        imgVcodeHelper = new VcodeHelper(ivImgVcode, editImgVcode, ivSwitch, layoutImgVcode);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching and cancelling the countdown keep presenter callbacks and timer ticks from
        // reaching a fragment that is gone.
        presenter.detachView();
        if (countdown != null) {
            countdown.unsubscribe();
        }
    }

    @Override
    public boolean isActive() {
        // Reports whether the fragment is still attached to an activity.
        return isAdded();
    }

    @Override
    public void resetVcodeButton() {
        // Re-enables get-code only if the current phone text is valid, restores the label, stops
        // any countdown and clears the lock. The countdown's onCompleted ends here too.
        if (UserModelHelper.isValidPhoneNumber(editPhone.getText().toString())) {
            ViewStyles.setVcodeEnabled(tvVercode);
        }
        tvVercode.setText(getResources().getText(R.string.label_get_vcode));
        if (countdown != null) {
            countdown.unsubscribe();
        }
        vcodeLocked = false;
    }

    @Override
    public void showLoginSuccess() {
        ToastUtil.showToast(getContext(), getText(R.string.tips_login_success), false);

    }

    @Override
    public void startCountdown() {
        // Counts for 60 seconds. doOnSubscribe runs when subscribe is called, so the lock is set
        // and the button disabled before the first tick.
        countdown = CountdownHelper.countdown(60, TimeUnit.SECONDS)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        vcodeLocked = true;
                        ViewStyles.setVcodeDisabled(tvVercode);
                    }
                })
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onNext(Integer o) {
                        setCountdownText(o);
                    }

                    void setCountdownText(Integer second) {
                        // Shows the emitted number followed by the retry label.
                        tvVercode.setText(second + "s重新获取");
                    }

                    @Override
                    public void onCompleted() {
                        // Normal end: clears the lock and restores the button through
                        // resetVcodeButton.
                        vcodeLocked = false;
                        resetVcodeButton();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error, only the lock is cleared; the button stays disabled with the
                        // last count shown until the phone text reaches 11 characters again.
                        vcodeLocked = false;
                    }

                });
    }

    @Override
    public void onImageVcodeRequired() {
        // Uses the phone value last read from the field, normally by the get-code click that led
        // to this request.
        imgVcodeHelper.showCaptcha(phone);
    }

    @Override
    public void onLoginSuccess(LoginData result) {
        // Posts the new profile, then an empty LoginData as a separate event.
        EventBus.getDefault().post(new UserProfileEvent(result.userProfile));
        EventBus.getDefault().post(new LoginData());
        // Reports the login with the account's mobile number to an analytics SDK.
        TalkingDataAppCpa.onLogin(result.userProfile.mobileNumber);
        // A reporter failure is only printed, so it cannot break the success path.
        try {
            BairongReporter.getInstance().reportLoginInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_vercode:
                Analytics.track("bt::loginPage::quick::getVercodeBt");
                phone = editPhone.getText().toString();
                imgVcode = imgVcodeHelper.getInputText();
                // The request goes ahead when the captcha area is hidden or its input is filled.
                // The countdown starts before the request, so the button locks at once.
                if (layoutImgVcode.getVisibility() == View.GONE || !imgVcodeHelper.isInputMissing()) {
                    startCountdown();
                    presenter.requestSmsCode(phone, imgVcode);
                } else {
                    ToastUtil.showToast(getContext(), getText(R.string.tips_img_vercode), false);
                }
                break;
            case R.id.button_login:
                Logger.info(TAG, "start to sign up");
                phone = editPhone.getText().toString();
                // Validation stops at the first failure: the phone is checked first, then the
                // code.
                if (!UserModelHelper.isValidPhoneNumber(phone)) {
                    ToastUtil.showToast(getContext(), getText(R.string.tips_invalid_phone_number), false);
                    return;
                }
                vcode = VdsAgent.trackEditTextSilent(editVcode).toString();
                if (!UserModelHelper.isValidVercode(vcode)) {
                    ToastUtil.showToast(getContext(), getText(R.string.tips_invalid_vercode), false);
                    return;
                }
                Analytics.track("bt::loginPage::quick::loginBt");
                // The second argument is null on this SMS-code path.
                presenter.login(phone, null, vcode);
                break;
            case R.id.tv_use_agreement:
                Analytics.track("bt::loginPage::quick::loginDeal");
                // The agreement page address is the API base URL plus the app alias as a query
                // parameter.
                String url = APIConfig.getInstance().getBaseUrl() + "/user-agreement?alias=" + APIConfig.getAppAlias();
                IntentRouter.openWebWithTitle(getContext(), url, "用户协议");
                break;
            default:
                break;
        }
    }

    /**
     * get the input phone number text, save into the inner phone number.
     *
     * @return the input phone number
     */
    public String getPhone() {
        // Refreshes the stored phone from the field before returning it.
        phone = editPhone.getText().toString();
        return phone;
    }

    /**
     * set the inputted phone number
     *
     * @param phone phone
     */
    public void setPhone(String phone) {
        // A null phone is ignored. Before the view exists, only the field is stored and the edit
        // text is left untouched.
        if (phone != null) {
            this.phone = phone;
            if (editPhone != null) {
                editPhone.setText(this.phone);
                // Puts the cursor after the last digit.
                editPhone.setSelection(this.phone.length());
            }

        }
    }

    @Override
    public void showLoading() {
        loadingView.start();
    }

    @Override
    public void hideLoading() {
        loadingView.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound view field, so no view may be used after this point.
        unbinder.unbind();
    }
}
