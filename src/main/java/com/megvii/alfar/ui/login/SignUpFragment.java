/*
 * Runs the sign-up screen: it binds the form fields, gates the SMS-code and sign-up buttons on
 * input, validates the form on tap, and hands requests to a SignUpPresenter that it creates in
 * onCreateView and detaches in onDestroy. The presenter calls back through SignUpView to show
 * loading, reset the code button, refresh the image code, report success and finish the activity.
 * A successful sign-up triggers an automatic login with the phone and password stored at the last
 * sign-up tap, and the registered user is then posted on the EventBus. A 60-second countdown,
 * tracked in the countingDown flag, keeps the code button disabled while a code request is fresh.
 */
package com.megvii.alfar.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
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
import com.megvii.alfar.app.BaseFragment;
import com.megvii.alfar.core.User;
import com.megvii.alfar.core.UserModelHelper;
import com.megvii.alfar.data.AuthRepository;
import com.megvii.alfar.data.model.users.UserProfileEvent;
import com.megvii.alfar.ui.common.loading.indicators.XdLoadingView;
import com.megvii.alfar.util.IntentRouter;
import com.megvii.alfar.util.VcodeHelper;
import com.megvii.alfar.util.ViewStyles;
import com.megvii.common.log.Logger;
import com.megvii.common.util.CountdownHelper;
import com.megvii.common.util.ToastUtil;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.Subscription;
import rx.functions.Action0;

public class SignUpFragment extends BaseFragment implements View.OnClickListener, SignUpView {
    private static final String TAG = "SignUpFragment";
    private ImageView showPassword1Icon;
    private ImageView showPassword2Icon;
    private TextView agreementText;
    private Button signUpButton;
    private XdLoadingView loadingView;
    private EditText phoneEdit, vcodeEdit, passwordEdit, password2Edit;
    private TextView vcodeButton;
    /**
     * True while the 60-second countdown runs; the phone watcher checks it so that typing cannot
     * re-enable the code button mid-countdown.
     */
    private boolean countingDown = false;
    /**
     * Kept so that resetVcodeButton and onDestroy can stop the countdown early.
     */
    private Subscription countdownSubscription;

    /**
     * Input for the image verification code; this and the three views below are bound by
     * ButterKnife, unlike the findViewById lookups, and are handed to VcodeHelper.
     */
    @BindView(R.id.edit_img_vcode)
    EditText editImgVcode;
    /**
     * 图片验证码
     */
    @BindView(R.id.iv_img_vcode)
    ImageView ivImgVcode;
    /**
     * 切换一张图片验证码
     */
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    /**
     * 容器整体
     */
    @BindView(R.id.layout_img_vcode)
    FrameLayout layoutImgVcode;
    /**
     * Built from the four bound views; it supplies the typed image code, reports whether it is
     * missing, and shows a new captcha for a phone number.
     */
    private VcodeHelper imgVcodeHelper;

    /**
     * Whether each password field currently shows plain text; the eye icons toggle these in
     * onClick.
     */
    private boolean password1Visible = false;
    private boolean password2Visible = false;

    private SignUpPresenter presenter;

    public SignUpFragment() {

    }

    public static SignUpFragment newInstance() {
        SignUpFragment fragment = new SignUpFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);
        // The returned Unbinder is kept so that onDestroyView can clear the bound fields.
        unbinder = ButterKnife.bind(this, view);
        signUpButton = (Button) view.findViewById(R.id.button_sign_up);
        vcodeButton = (TextView) view.findViewById(R.id.tv_vercode);
        showPassword1Icon = (ImageView) view.findViewById(R.id.iv_show_passpod_1);
        showPassword2Icon = (ImageView) view.findViewById(R.id.iv_show_passpod_2);
        agreementText = (TextView) view.findViewById(R.id.tv_use_agreement);
        signUpButton.setOnClickListener(this);
        vcodeButton.setOnClickListener(this);
        showPassword1Icon.setOnClickListener(this);
        showPassword2Icon.setOnClickListener(this);
        agreementText.setOnClickListener(this);

        // Both buttons start disabled, and the text watchers below enable them.
        ViewStyles.setVcodeDisabled(vcodeButton);
        ViewStyles.setLoginDisabled(signUpButton);
        phoneEdit = (EditText) view.findViewById(R.id.edit_phone);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit enables the sign-up button; the actual checks happen only on tap, in
                // onClick.
                ViewStyles.setLoginEnabled(signUpButton);
                int length = editable.length();
                // At exactly 11 characters the code button turns on only if the number passes
                // validation and no countdown is running; otherwise its state is left as it was.
                if (length == 11) {
                    if (!countingDown && UserModelHelper.isValidPhoneNumber(editable.toString())) {
                        ViewStyles.setVcodeEnabled(vcodeButton);
                    }
                } else if (length > 11) {
                    int selectionEnd = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    String newStr = str.substring(0, 11);
                    // setText fires this watcher again, and that second pass sees length 11 and
                    // takes the first branch.
                    phoneEdit.setText(newStr);
                    // The old Editable is stale after setText, so the field's current text is
                    // fetched again before the cursor is placed.
                    editable = VdsAgent.trackEditTextSilent(phoneEdit);
                    if (selectionEnd > editable.length()) {
                        selectionEnd = editable.length();
                    }
                    Selection.setSelection(editable, selectionEnd);

                    if (!countingDown && UserModelHelper.isValidPhoneNumber(editable.toString())) {
                        ViewStyles.setVcodeEnabled(vcodeButton);
                    }
                } else {
                    // Fewer than 11 characters always disables the code button, even while a
                    // countdown is running.
                    ViewStyles.setVcodeDisabled(vcodeButton);
                }
            }
        });
        vcodeEdit = (EditText) view.findViewById(R.id.edit_vcode);
        vcodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                ViewStyles.setLoginEnabled(signUpButton);
                // Same truncation as the phone field, keeping at most 6 characters of SMS code and
                // clamping the cursor the same way.
                if (editable.length() > 6) {
                    int selectionEnd = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    String newStr = str.substring(0, 6);
                    vcodeEdit.setText(newStr);
                    editable = VdsAgent.trackEditTextSilent(vcodeEdit);
                    if (selectionEnd > editable.length()) {
                        selectionEnd = editable.length();
                    }
                    Selection.setSelection(editable, selectionEnd);
                }
            }
        });
        passwordEdit = (EditText) view.findViewById(R.id.edit_password);
        password2Edit = (EditText) view.findViewById(R.id.edit_password2);
        loadingView = (XdLoadingView) view.findViewById(R.id.loading_view);
        // The presenter is recreated with each view, and attachView runs before any click can
        // reach it.
        presenter = new SignUpPresenter(new AuthRepository(getContext()));
        presenter.attachView(this);
        imgVcodeHelper = new VcodeHelper(ivImgVcode, editImgVcode, ivSwitch, layoutImgVcode);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    private Unbinder unbinder;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife fields; the presenter is detached only later, in onDestroy.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching cancels the presenter's pending requests so none calls back into a destroyed
        // fragment, and the countdown is stopped alongside.
        presenter.detachView();
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
        }
    }

    @Override
    public void ensureAttached() {
        isAdded();
    }


    /**
     * Called by the presenter when a code request fails and by the countdown when it completes: it
     * restores the label, enables the button and stops any countdown.
     */
    @Override
    public void resetVcodeButton() {
        VdsAgent.trackEditTextSilent(phoneEdit).toString();
        ViewStyles.setVcodeEnabled(vcodeButton);
        vcodeButton.setText(getResources().getText(R.string.label_get_vcode));
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
        }
        // Cleared last, so the phone watcher may enable the button again.
        countingDown = false;
    }

    @Override
    public void onSignUpSuccess() {
        // Auto-login uses the phone and password stored in fields at the sign-up tap rather than
        // rereading the inputs.
        ToastUtil.showToast(getContext(), getText(R.string.tips_sign_up_success), false);
        // 注册成功之后，系统自动调用接口完成登录操作
        presenter.autoLogin(phone, password);
    }

    @Override
    public void finishActivity() {
        // Any exception, such as a null activity after the fragment detaches, is printed instead
        // of thrown.
        try {
            getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startCountdown() {
        // Each number the countdown emits becomes the button label; for example, 42 shows as
        // "42s后重新获取".
        countdownSubscription = CountdownHelper.countdown(60, TimeUnit.SECONDS)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // doOnSubscribe sets the flag and disables the button before the first
                        // tick arrives.
                        countingDown = true;
                        ViewStyles.setVcodeDisabled(vcodeButton);
                    }
                })
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onCompleted() {
                        // When the countdown ends, the button is reset and enabled so that a new
                        // code can be requested.
                        countingDown = false;
                        resetVcodeButton();
                        ViewStyles.setVcodeEnabled(vcodeButton);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only clears the flag; the button keeps its last countdown label
                        // until resetVcodeButton runs.
                        countingDown = false;
                    }

                    @Override
                    public void onNext(Integer s) {
                        vcodeButton.setText(s + "s后重新获取");
                    }
                });
    }

    @Override
    public void onRegistered(User user) {
        // 更新客户信息
        EventBus.getDefault().post(new UserProfileEvent(user));
        // Passes the registered mobile number to TalkingDataAppCpa.
        TalkingDataAppCpa.onRegister(user.mobileNumber);
    }

    @Override
    public void refreshImageVcode() {
        // Called by the presenter on server error code 100203; it shows a new image code for the
        // phone stored at the last click.
        imgVcodeHelper.showCaptcha(phone);
    }

    /**
     * Filled from the inputs in onClick, then read later by onSignUpSuccess and refreshImageVcode.
     */
    private String password, vcode, phone;

    @Override
    @Instrumented
    public void onClick(View view) {
        // VdsAgent.onClick runs first for every click, before the switch on the view id.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.button_sign_up:
                Analytics.track("bt::regPage::regButton");
                Analytics.track("user::reg::regStart");
                Logger.log(TAG, "start to sign up");
                // Checks run in a fixed order (phone, SMS code, matching passwords, password
                // rules), and the first failure shows its toast and returns without calling the
                // presenter.
                phone = VdsAgent.trackEditTextSilent(phoneEdit).toString();
                // 先检测手机号
                if (!UserModelHelper.isValidPhoneNumber(phone)) {
                    ToastUtil.showToast(getContext(), getText(R.string.tips_invalid_phone_number), false);
                    return;
                }

                // 再检测验证码
                vcode = VdsAgent.trackEditTextSilent(vcodeEdit).toString();
                if (!UserModelHelper.isValidVercode(vcode)) {
                    ToastUtil.showToast(getContext(), getText(R.string.tips_invalid_vercode), false);
                    return;
                }

                // 再验证两次密码是否一致
                password = VdsAgent.trackEditTextSilent(passwordEdit).toString();
                if (!VdsAgent.trackEditTextSilent(password2Edit).toString().equals(password)) {
                    ToastUtil.showToast(getContext(), getText(R.string.tips_different_password), false);
                    return;
                }
                // 最后验证密码
                if (!UserModelHelper.isValidPassword(password)) {
                    ToastUtil.showToast(getContext(), getText(R.string.tips_invalid_password), false);
                    return;
                }
                // Only a form that passed all four checks reaches the presenter.
                presenter.signUp(phone, vcode, password);
                break;
            case R.id.iv_show_passpod_1:
                // Visible mode uses the visible-password input type; hidden mode restores the
                // password variation combined with the text class.
                if (!password1Visible) {
                    password1Visible = true;
                    showPassword1Icon.setSelected(true);
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    password1Visible = false;
                    showPassword1Icon.setSelected(false);
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                break;
            case R.id.iv_show_passpod_2:
                if (!password2Visible) {
                    password2Visible = true;
                    showPassword2Icon.setSelected(true);
                    password2Edit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    password2Visible = false;
                    showPassword2Icon.setSelected(false);
                    password2Edit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                break;
            case R.id.tv_vercode:
                Analytics.track("bt::regPage::getVercode");
                phone = VdsAgent.trackEditTextSilent(phoneEdit).toString();
                String imgVcode = imgVcodeHelper.getInputText();
                // When the image-code box is shown and empty, a toast asks for the code. Otherwise
                // the countdown starts before the SMS request, so a failed request resets the
                // button through resetVcodeButton.
                if (layoutImgVcode.getVisibility() != View.GONE && imgVcodeHelper.isInputMissing()) {
                    ToastUtil.showToast(getContext(),getText(R.string.tips_img_vercode),false);
                } else {
                    startCountdown();
                    presenter.requestSmsCode(phone, imgVcode);
                }
                break;
            case R.id.tv_use_agreement:
                Analytics.track("bt::regPage::regDeal");
                // Opens the user agreement page under the configured API base URL, with the given
                // title.
                IntentRouter.openWebWithTitle(getContext(), APIConfig.getInstance().getBaseUrl()+"/user-agreement","用户协议");
                break;
        }
    }

    @Override
    public void showLoading() {
        // The sign-up button stays disabled while loading, so the form cannot be submitted again
        // until hideLoading runs.
        loadingView.start();
        signUpButton.setEnabled(false);
    }

    @Override
    public void hideLoading() {
        loadingView.stop();
        signUpButton.setEnabled(true);
    }
}
