/*
 * Screen that collects a verification code for the signed-in account's mobile number, with an
 * optional image captcha. Tapping the code label starts a 60-second countdown and asks the
 * presenter to request a code using the captcha text. Tapping next checks the typed code locally
 * and sends it to the presenter with usage RESET_PASSWORD. The presenter answers through
 * VerifyCodeView: it can show the result, reset the countdown or refresh the captcha. A validated
 * result opens the change-password screen and finishes this one. startCountdown, resetCountdown
 * and onDestroy share the single countdown handle.
 */
package com.megvii.alfar.ui.user.password;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.megvii.alfar.R;
import com.megvii.alfar.app.BaseActivity;
import com.megvii.alfar.core.AccountManager;
import com.megvii.alfar.core.UserModelHelper;
import com.megvii.alfar.data.AuthRepository;
import com.megvii.alfar.data.model.Vercode;
import com.megvii.alfar.ui.common.widget.VercodeEditText;
import com.megvii.alfar.util.IntentRouter;
import com.megvii.alfar.util.ViewStyles;
import com.megvii.alfar.util.VcodeHelper;
import com.megvii.common.util.CountdownHelper;
import com.megvii.common.util.ToastUtil;

import java.util.concurrent.TimeUnit;

import rx.Observer;
import rx.Subscription;

public class VerifyCodeActivity extends BaseActivity implements VerifyCodeView {
    private static final String TAG = "VerifyCodeActivity";
    private static final String NEXT_KEY = "next";

    private VerifyCodePresenter presenter;
    private Button nextButton;
    private TextView vercodeText;
    private VercodeEditText vercodeEdit;
    private VcodeHelper captchaHelper;

    /**
     * Handle returned by the countdown. It is kept so that a restart, a reset or onDestroy can
     * reach the previous one before it is replaced or the screen goes away.
     */
    private Subscription countdownSubscription;

    public int mode = 0;
    private boolean counting = false;
    /**
     * Code that last passed the local check on the next button. It is forwarded to the
     * change-password screen once the server reports it as validated.
     */
    private String verifyCode;
    /**
     * Stays null when the account has no user or no mobile number; the next button then sends no
     * request at all.
     */
    private String mobileNumber = null;

    /**
     * The four image-captcha views are assigned by VerifyCodeActivity_ViewBinding from these ids
     * and handed to VcodeHelper in viewInit.
     */
    @BindView(R.id.edit_img_vcode)
    EditText editImgVcode;

    @BindView(R.id.iv_img_vcode)
    ImageView ivImgVcode;

    @BindView(R.id.iv_switch)
    ImageView ivSwitch;

    @BindView(R.id.layout_img_vcode)
    FrameLayout layoutImgVcode;

    @Override public int viewBindLayout() {
        return R.layout.activity_vercode;
    }

    @Override public void viewInit(LayoutInflater layoutInflater) {

        ButterKnife.bind(this);

        setMiddleText(R.string.label_verify_code);
        vercodeText = (TextView) findViewById(R.id.tv_vercode);
        vercodeEdit = (VercodeEditText) findViewById(R.id.edit_vcode);
        // The presenter is attached before any click listener is set, so every presenter call made
        // from a click happens after attachView.
        presenter = new VerifyCodePresenter(new AuthRepository(this));
        presenter.attachView(this);
        nextButton = (Button) findViewById(R.id.button_next);

        // The mobile number is read once, here; a later change to the account info is not picked
        // up by this screen.
        if(AccountManager.getInstance().getAccountInfo().user != null && AccountManager.getInstance().getAccountInfo().user.mobileNumber != null) {
            mobileNumber = AccountManager.getInstance().getAccountInfo().user.mobileNumber;
        }

        // Initial state: the code label is styled enabled and the next button disabled until
        // something is typed.
        ViewStyles.setVcodeEnabled (vercodeText);
        ViewStyles.setLoginDisabled(nextButton);

        //init img vercode
        captchaHelper = new VcodeHelper(ivImgVcode,editImgVcode,ivSwitch,layoutImgVcode);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String code = vercodeEdit.getText().toString();
                // The local format check runs first. Only a code that passes it is stored in
                // verifyCode, and it is sent only when a mobile number is known.
                if (!UserModelHelper.isValidVercode(code)) {
                    ToastUtil.showToast(VerifyCodeActivity.this, getText(R.string.tips_invalid_vercode), false);
                } else {
                    verifyCode = code;
                    if(mobileNumber != null) {
                        presenter.verifyVercode("RESET_PASSWORD", mobileNumber, code);
                    }

                }
            }
        });

        vercodeText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String captcha = captchaHelper.getInputText();

                // A toast appears only when the captcha container is shown and its input is left
                // empty (the helper's isInputMissing). Every other case starts the countdown and
                // requests a code with the captcha text read above.
                if(layoutImgVcode.getVisibility() != View.GONE && captchaHelper.isInputMissing()) {
                    ToastUtil.showToast(VerifyCodeActivity.this, getText(R.string.tips_img_vercode), false);
                } else {
                    // The countdown starts before the request so the label changes at once. If the
                    // request fails, the presenter calls resetCountdown to restore the label.
                    startCountdown();
                    presenter.requestResetPassword(mobileNumber, captcha);
                }

            }
        });

        vercodeEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Every edit, including one that empties the field, restyles the next button as
            // enabled; the format check in its click listener is what rejects a bad code.
            @Override public void afterTextChanged(Editable s) {
                ViewStyles.setLoginEnabled(nextButton);
            }
        });
    }

    @Override public void showVercodeResult(Vercode vercode) {
        // On success the code the user typed, not a server value, is passed on with the string
        // modify_pwd, and finish keeps back navigation from returning here. Otherwise a fixed
        // toast is shown and the user can try again.
        if (vercode.isValidated()) {
            IntentRouter.openChangePassword(VerifyCodeActivity.this, verifyCode, null, "modify_pwd");
            finish();
        } else {
            ToastUtil.showShortToast(this, "验证码不正确");
        }
    }


    @Override public void showMessage(String message) {
        ToastUtil.showToast(this, message, false);
    }

    /**
     * Loading only toggles the next button; the code label is driven by the countdown instead.
     */
    @Override public void showLoading() {
        nextButton.setEnabled(false);
    }

    @Override public void hideLoading() {
        nextButton.setEnabled(true);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A restart first calls unsubscribe on any previous handle and then replaces it. Called with 60 and
     * SECONDS, it writes each Integer it receives into the label.
     */
    public void startCountdown() {
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
        }

        countdownSubscription = CountdownHelper.countdown(60, TimeUnit.SECONDS)
                .doOnSubscribe(new rx.functions.Action0() {
                    // Marks counting as active and styles the label disabled while the countdown
                    // runs.
                    @Override public void call() {
                        counting = true;
                        ViewStyles.setVcodeDisabled(vercodeText);
                    }
                })
                .subscribe(new Observer<Integer>() {
                    @Override public void onNext(Integer integer) {
                        // For an Integer of 42 the label reads 42s followed by the fixed suffix
                        // text.
                        vercodeText.setText(integer + "s" + "后重新获取");
                    }

                    // The no-argument callback and the Throwable callback both clear counting and
                    // restore the label, so a countdown that fails still leaves the label usable.
                    @Override public void onCompleted() {
                        counting = false;
                        resetCountdown();
                    }

                    @Override public void onError(Throwable e) {
                        resetCountdown();
                        counting = false;
                    }
                });

    }

    @Override
    public void resetCountdown() {
        // Called by the countdown's own ending callbacks and by the presenter when a code request
        // fails. It restores the label's style and text, then calls unsubscribe on the stored handle, which
        // stays non-null afterwards.
        ViewStyles.setVcodeEnabled(vercodeText);
        vercodeText.setText(getResources().getText(R.string.label_get_vcode));
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
        }
    }

    @Override
    public void refreshImageVcode() {
        // The presenter calls this only for one specific server response code; VcodeHelper
        // receives the mobile number to show a fresh captcha.
        captchaHelper.showCaptcha(mobileNumber);
    }

    @Override public void onDestroy() {
        super.onDestroy();

        // The same unsubscribe call used before a restart is made on the handle once the screen is
        // destroyed.
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
        }
    }
}
