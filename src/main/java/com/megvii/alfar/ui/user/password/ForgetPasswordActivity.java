/*
 * First step of resetting a password: the user enters a phone number, requests an SMS code and
 * submits the code for checking. An image captcha is also required when its panel is shown.
 * VerifyCodePresenter does the network work and answers through the view callbacks. A successful
 * check opens the change-password screen in reset mode with the phone and code, then closes this
 * one. A 60-second countdown keeps the code button disabled between requests, and the phone field
 * is held to 11 characters, which also gates that button.
 */
package com.megvii.alfar.ui.user.password;

import android.text.Editable;
import android.text.Selection;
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
import com.megvii.alfar.analytics.Analytics;
import com.megvii.alfar.app.BaseActivity;
import com.megvii.alfar.core.UserModelHelper;
import com.megvii.alfar.data.AuthRepository;
import com.megvii.alfar.data.model.Vercode;
import com.megvii.alfar.ui.common.loading.indicators.XdLoadingView;
import com.megvii.alfar.ui.common.widget.VercodeEditText;
import com.megvii.alfar.util.IntentRouter;
import com.megvii.alfar.util.VcodeHelper;
import com.megvii.alfar.util.ViewStyles;
import com.megvii.common.util.CountdownHelper;
import com.megvii.common.util.ToastUtil;

import java.util.concurrent.TimeUnit;

import rx.Observer;
import rx.Subscription;

public class ForgetPasswordActivity extends BaseActivity implements VerifyCodeView {

  private static final String TAG = ForgetPasswordActivity.class.getSimpleName();
  /**
   * Bound by ButterKnife in viewInit. These fields stay non-private so the generated binding class
   * in this package can set them.
   */
  @BindView(R.id.edit_img_vcode) EditText editImgVcode;
  @BindView(R.id.iv_img_vcode) ImageView ivImgVcode;
  @BindView(R.id.iv_switch) ImageView ivSwitch;
  @BindView(R.id.layout_img_vcode) FrameLayout layoutImgVcode;

  private Button nextButton;
  private EditText phoneEdit;
  private EditText vcodeEdit;

  private TextView vcodeButton;
  private VerifyCodePresenter presenter;
  private XdLoadingView loadingView;
  /**
   * Code that passed the local check on the last next click, forwarded to the change-password
   * screen.
   */
  private String vcode;

  /**
   * Last result from the server check. It is kept across calls, so a null result reuses the
   * previous value.
   */
  private boolean vcodeValidated;
  private VcodeHelper vcodeHelper;

  /**
   * Phone used for captcha refresh and for the next screen, set by both the code-request click and
   * the next click.
   */
  private String phone = null;
  /**
   * True while the countdown runs, which stops the phone watcher from re-enabling the code button
   * mid-count.
   */
  private boolean counting = false;

  private Subscription countdownSubscription;

  @Override
  public int viewBindLayout() {
    return R.layout.activity_forget_password;
  }

  @Override
  public void viewInit(LayoutInflater inflater) {

    Analytics.track("page::loginPage::resetPwdPage");
    ButterKnife.bind(this);

    setMiddleText("重置密码");

    nextButton = (Button) findViewById(R.id.button_next);
    phoneEdit = (EditText) findViewById(R.id.edit_phone);
    vcodeEdit = (EditText) findViewById(R.id.edit_vcode);
    loadingView = (XdLoadingView) findViewById(R.id.loading_view);

    vcodeButton = (TextView) findViewById(R.id.tv_vercode);
    vcodeEdit = (VercodeEditText) findViewById(R.id.edit_vcode);
    presenter = new VerifyCodePresenter(new AuthRepository(this));
    presenter.attachView(this);

    ViewStyles.setVcodeDisabled(vcodeButton);
    ViewStyles.setLoginDisabled(nextButton);

    // VcodeHelper manages the image captcha panel built from the four bound views.
    vcodeHelper = new VcodeHelper(ivImgVcode, editImgVcode, ivSwitch, layoutImgVcode);

    nextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Analytics.track("bt::loginPage::resetPwdPage::next");
        String vcode = vcodeEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        if (!UserModelHelper.isValidPhoneNumber(phone)) {
          ToastUtil.showToast(ForgetPasswordActivity.this, getText(R.string.tips_invalid_phone_number), false);
        } else {
          ForgetPasswordActivity.this.phone = phone;
          if (!UserModelHelper.isValidVercode(vcode)) {
            ToastUtil.showToast(ForgetPasswordActivity.this, getText(R.string.tips_invalid_vercode), false);
          } else {
            ForgetPasswordActivity.this.vcode = vcode;
            // The server check uses the RESET_PASSWORD purpose, and its outcome arrives in
            // showVercodeResult.
            presenter.verifyVercode("RESET_PASSWORD", ForgetPasswordActivity.this.phone, vcode);
          }
        }
      }
    });

    vcodeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Analytics.track("bt::loginPage::resetPwdPage::getVcode");
        phone = phoneEdit.getText().toString();
        String captcha = vcodeHelper.getInputText();
        // Captcha input is required only while its panel is visible. The countdown starts before
        // the request is sent, so the button is locked at once.
        if(layoutImgVcode.getVisibility() != View.GONE && vcodeHelper.isInputMissing()){
          ToastUtil.showToast(ForgetPasswordActivity.this, getText(R.string.tips_img_vercode), false);
        }else {
          startCountdown();
          presenter.requestResetPassword(phone, captcha);
        }
      }
    });

    phoneEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override public void afterTextChanged(Editable editable) {
        // The next button is re-enabled on any edit, whatever the length.
        ViewStyles.setLoginEnabled(nextButton);
        int len = editable.length();
        // Eleven characters is the only length that can enable the code button, and only when no
        // countdown runs and the number passes validation.
        if (len == 11) {
          if (!counting && UserModelHelper.isValidPhoneNumber(editable.toString())) {
            ViewStyles.setVcodeEnabled(vcodeButton);
          }
        } else if (len > 11) {
          // cut the input back to 11 characters and keep the cursor inside the text
          int selectEndIndex = Selection.getSelectionEnd(editable);
          String str = editable.toString();
          String newStr = str.substring(0, 11);
          // setText fires this watcher again, and that nested pass sees 11 characters. Afterwards
          // editable is re-read so the selection is set on the new text. Example: typing a 12th
          // digit with the cursor at 12 truncates the text to 11 and clamps the cursor to 11.
          phoneEdit.setText(newStr);
          editable = phoneEdit.getText();

          int newLen = editable.length();
          if (selectEndIndex > newLen) {
            selectEndIndex = editable.length();
          }
          Selection.setSelection(editable, selectEndIndex);

          if (!counting && UserModelHelper.isValidPhoneNumber(editable.toString())) {
            ViewStyles.setVcodeEnabled(vcodeButton);
          }
        } else {
          // Fewer than 11 characters disables the code button, even mid-countdown, while the
          // countdown text keeps updating.
          ViewStyles.setVcodeDisabled(vcodeButton);
        }
      }
    });
  }

  @Override
  public void showVercodeResult(Vercode vr) {
    if (vr != null)
      vcodeValidated = vr.isValidated();
    if (vcodeValidated) {
      // Passes this screen's code and phone with the reset type literal, which matches
      // RESET_PWD_TYPE in ChangePasswordActivity.
      IntentRouter.openChangePassword(ForgetPasswordActivity.this, vcode, phone, "reset_pwd");
      finish();
    } else {
      ToastUtil.showShortToast(this, "验证失败");
    }
  }

  @Override public void showMessage(String msg) {
    ToastUtil.showToast(this, msg, false);
  }

  /**
   * Called when the countdown ends or fails, and through the view interface. It cancels any
   * running count and restores the button's label and enabled state.
   */
  @Override
  public void resetCountdown() {
    if (countdownSubscription != null) {
      countdownSubscription.unsubscribe();
    }

    counting = false;

    ViewStyles.setVcodeEnabled(vcodeButton);
    vcodeButton.setText(getResources().getText(R.string.label_get_vcode));
  }

  @Override
  protected void handleHeaderEventLeft() {
    this.onBackPressed();
    super.handleHeaderEventLeft();
  }

  @Override
  public void refreshImageVcode() {
    // Reloads the image captcha for the phone from the last click.
    vcodeHelper.showCaptcha(phone);
  }

  @Override
  public void showLoading() {
    loadingView.start();
  }

  @Override
  public void hideLoading() {
    loadingView.stop();
  }

  public void startCountdown() {
    // Any earlier count is cancelled, so only one count updates the label at a time.
    if (countdownSubscription != null) {
      countdownSubscription.unsubscribe();
    }

    // 60 second countdown shown on the vercode button, which stays disabled meanwhile
    countdownSubscription =
        CountdownHelper.countdown(60, TimeUnit.SECONDS)
            .doOnSubscribe(new rx.functions.Action0() {
              // Runs on subscription, so counting is set and the button disabled before the first
              // tick.
              @Override
              public void call() {
                counting = true;
                ViewStyles.setVcodeDisabled(vcodeButton);
              }
            })
            .subscribe(new Observer<Integer>() {
              @Override public void onNext(Integer o) {
                showCountdown(o);
              }

              @Override public void onCompleted() {
                counting = false;
                resetCountdown();
              }

              @Override public void onError(Throwable e) {
                counting = false;
                resetCountdown();
              }

              private void showCountdown(Integer time) {
                vcodeButton.setText(time + "s后重新获取");
              }
            });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (countdownSubscription != null) {
      countdownSubscription.unsubscribe();
    }
    // This event fires on every destroy of this screen, not only on back presses.
    Analytics.track("bt::loginPage::resetPwdPage::back");
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    // The home arrow acts as back, and the item still passes to the base class.
    if (item.getItemId() == android.R.id.home)
      onBackPressed();

    return super.onOptionsItemSelected(item);
  }
}
