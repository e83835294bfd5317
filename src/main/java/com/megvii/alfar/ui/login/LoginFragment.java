/*
 * Password login form that takes a phone number and password, checks both with UserModelHelper,
 * and hands them to a LoginPresenter. The presenter reports back through the LoginView methods
 * here. The phone number comes from fragment arguments, from setPhone when the activity switches
 * tabs, or from the text field; it is held in phone until the view exists. On success the fragment
 * posts a UserProfileEvent, which LoginActivity listens for, plus an empty LoginData event, and
 * then reports the login. The presenter is created and attached with the view and detached in
 * onDestroy.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.megvii.alfar.R;
import com.megvii.alfar.analytics.Analytics;
import com.megvii.alfar.app.BaseFragment;
import com.megvii.alfar.core.UserModelHelper;
import com.megvii.alfar.data.AuthRepository;
import com.megvii.alfar.data.model.LoginData;
import com.megvii.alfar.data.model.users.UserProfileEvent;
import com.megvii.alfar.ui.common.loading.indicators.XdLoadingView;
import com.megvii.alfar.util.BairongReporter;
import com.megvii.alfar.util.IntentRouter;
import com.megvii.alfar.util.ViewStyles;
import com.megvii.common.util.ToastUtil;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import org.greenrobot.eventbus.EventBus;

public class LoginFragment extends BaseFragment implements View.OnClickListener,LoginView{

    public static final String TAG = "LoginFragment";

    private EditText phoneEdit;
    private EditText passwordEdit;
    private TextView forgetPasswordView;
    private Button loginButton;
    private TextView gotoSignupView;
    private ImageView showPasswordIcon;
    /**
     * Whether the password is shown as plain text. The eye icon flips it on each click.
     */
    private boolean passwordVisible = false;
    /**
     * Last known phone number. Arguments or setPhone may set it before the view exists, and
     * onCreateView applies it to the field. It is overwritten from the field on login and in
     * getPhoneInput.
     */
    private String phone;

    private XdLoadingView loadingView;

    private LoginPresenter presenter;

    /**
     * Stores the phone under the activity's extra key so onCreate can read it back. A null phone
     * leaves the field empty, because onCreate skips null values.
     */
    public static LoginFragment newInstance(String phone){
        LoginFragment fragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString(LoginActivity.PHONE_EXTRA,phone);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static LoginFragment newInstance(){
        return new LoginFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().getString(LoginActivity.PHONE_EXTRA) != null) {
            phone = getArguments().getString(LoginActivity.PHONE_EXTRA);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login,container,false);
        // The presenter is built with each view and attached to this fragment; onDestroy detaches
        // it.
        presenter = new LoginPresenter(new AuthRepository(getContext()));
        presenter.attachView(this);
        loginButton = (Button) view.findViewById(R.id.btn_login);
        showPasswordIcon = (ImageView) view.findViewById(R.id.iv_show_passpod);
        showPasswordIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        phoneEdit = (EditText) view.findViewById(R.id.edit_phone);
        // The button starts disabled. It is enabled here only when a prefilled phone has more than
        // one character; the watcher below enables it for typed input.
        ViewStyles.setLoginDisabled(loginButton);
        if (phone != null && phone.length() > 1) {
            phoneEdit.setText(phone);
            ViewStyles.setLoginEnabled(loginButton);
        }
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Text longer than one character enables the button. Shorter text leaves the
                // button's state as it was.
                int len = s.length();
                if (len > 1) {
                    ViewStyles.setLoginEnabled(loginButton);
                }
                // cap the phone number at 11 digits, keeping the cursor in range
                if (len > 11) {
                    // Example: 12 characters with the cursor at 12 are cut to the first 11, and
                    // the cursor is clamped to 11. setText runs this watcher again with length 11,
                    // so the trimming stops there.
                    int cursorPos  = Selection.getSelectionEnd(s);
                    String string = s.toString().substring(0,11);
                    phoneEdit.setText(string);
                    // setText replaced the field's content, so the current Editable is fetched
                    // again before the cursor is placed.
                    s = VdsAgent.trackEditTextSilent(phoneEdit);
                    Selection.setSelection(s,cursorPos > s.length() ? s.length() : cursorPos);
                }
            }
        });
        passwordEdit = (EditText) view.findViewById(R.id.edit_password);

        forgetPasswordView = (TextView) view.findViewById(R.id.tv_forget_password);
        forgetPasswordView.setOnClickListener(this);
        loadingView = (XdLoadingView) view.findViewById(R.id.loading_view);
        gotoSignupView = (TextView) view.findViewById(R.id.btn_goto_signup);
        gotoSignupView.setOnClickListener(this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void showLoading() {
        // The button is disabled while the request runs, which blocks a second submit; hideLoading
        // enables it again.
        loadingView.start();
        loginButton.setEnabled(false);
    }

    @Override
    public void hideLoading() {
        loadingView.stop();
        loginButton.setEnabled(true);
    }

    @Override
    public void showLoginSuccess() {
        ToastUtil.showToast(getContext(),getText(R.string.tips_login_success), false);
    }

    @Override
    public void onImageVcodeRequired() {
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.iv_show_passpod:
                // The shown state uses the visible-password variation. The hidden state combines
                // the password variation with the text class.
                if (!passwordVisible) {
                    passwordVisible = true;
                    showPasswordIcon.setSelected(true);
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordVisible = false;
                    showPasswordIcon.setSelected(false);
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                break;
            case R.id.btn_login:
                Analytics.logEvent("bt::loginPage::normal::loginBt");
                // The phone number is checked first and the password only after it passes. Either
                // failure shows a toast and returns before the presenter is called.
                phone = VdsAgent.trackEditTextSilent(phoneEdit).toString();
                if (!UserModelHelper.isValidPhoneNumber(phone)) {
                    ToastUtil.showToast(getContext(),getText(R.string.tips_invalid_phone_number), false);
                    return;
                }
                String password = VdsAgent.trackEditTextSilent(passwordEdit).toString();
                if (!UserModelHelper.isValidPassword(password)) {
                    ToastUtil.showToast(getContext(),getText(R.string.tips_error_password), false);
                    return;
                }
                presenter.login(phone,password,null);
                break;

            case R.id.tv_forget_password:
                Analytics.logEvent("bt::loginPage::normal::forgetPwd");
                IntentRouter.openForgetPassword(getContext());
                break;

            case R.id.btn_goto_signup:
                Analytics.logEvent("bt::loginPage::normal::reg");
                IntentRouter.openSignUp(getContext());
                break;

            default:
                break;
        }
    }

    /**
     * Reads the field afresh and also stores the value in phone. The activity calls this when
     * leaving the password tab.
     */
    public String getPhoneInput() {
        phone = VdsAgent.trackEditTextSilent(phoneEdit).toString();
        return phone;
    }

    /**
     * Null is ignored, so the current number is kept. When the view exists, the field is updated
     * and the cursor moved to the end; an 11-digit number puts it at 11. Without a view, the
     * number waits in phone for onCreateView.
     */
    public void setPhone(String phone) {
        if (phone != null) {
            this.phone = phone;
            if (phoneEdit != null) {
                phoneEdit.setText(this.phone);
                phoneEdit.setSelection(this.phone.length());
            }
        }
    }

    @Override
    public void startCountdown() {

    }

    @Override
    public void onLoginSuccess(LoginData loginData) {
        // UserProfileEvent lets LoginActivity send its follow-ups and close the screen.
        EventBus.getDefault().post(new UserProfileEvent(loginData.userProfile));
        EventBus.getDefault().post(new LoginData());
        TalkingDataAppCpa.onLogin(loginData.userProfile.mobileNumber);
        // The reporter call is wrapped, so any exception it throws is printed instead of escaping
        // this success callback.
        try {
            BairongReporter.getInstance().reportLoginInfoOnce();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void resetVcodeButton() {

    }
}
