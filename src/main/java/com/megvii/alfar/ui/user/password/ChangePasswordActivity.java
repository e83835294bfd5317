/*
 * Final step of setting a new password. It reads the verification code, phone and flow type passed
 * in the intent, checks that both entries match and form a valid password, then asks
 * ChangePasswordPresenter either to change the password or to reset it with phone and code. The
 * presenter reports back through onPasswordUpdated, which shows a toast and closes the screen, or
 * through showMessage.
 */
package com.megvii.alfar.ui.user.password;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.megvii.alfar.R;
import com.megvii.alfar.analytics.Analytics;
import com.megvii.alfar.app.BaseActivity;
import com.megvii.alfar.core.UserModelHelper;
import com.megvii.alfar.data.AuthRepository;
import com.megvii.common.util.StringUtil;
import com.megvii.common.util.ToastUtil;

public class ChangePasswordActivity extends BaseActivity implements ChangePasswordView {

  private static final String TAG = ChangePasswordActivity.class.getSimpleName();
  /**
   * Values for the KEY_TYPE extra that choose which presenter call the confirm button makes.
   */
  public static final String MODIFY_PWD_TYPE = "modify_pwd";
  public static final String RESET_PWD_TYPE = "reset_pwd";
  public static final String KEY_VERCODE = "vercode";
  public static final String KEY_PHONE = "phone";
  public static final String KEY_TYPE = "type";

  private ChangePasswordPresenter presenter;

  private EditText passwordEdit;
  private EditText password2Edit;
  private Button confirmButton;

  /**
   * Flow type from the intent. When it matches neither constant, a confirm click passes validation
   * but sends nothing.
   */
  private String type;

  @Override
  public int viewBindLayout() {
    return R.layout.activity_change_password;
  }

  @Override
  public void viewInit(LayoutInflater inflater) {
    setMiddleText(R.string.label_reset_password);

    Analytics.track("page::loginPage::resetPwdPage::final");

    presenter = new ChangePasswordPresenter(new AuthRepository(this));
    presenter.attachView(this);

    // Without a code extra, or with an empty one, setup stops here: the views are not looked up
    // and the confirm button gets no listener.
    if (getIntent() == null || getIntent().getStringExtra(KEY_VERCODE) == null) return;
    final String vercode = getIntent().getStringExtra(KEY_VERCODE);
    final String phone = getIntent().getStringExtra(KEY_PHONE);
    type = getIntent().getStringExtra(KEY_TYPE);

    if (TextUtils.isEmpty(vercode)) {
      return;
    }

    confirmButton = (Button) findViewById(R.id.btn_confirm);
    passwordEdit = (EditText) findViewById(R.id.edit_password);
    password2Edit = (EditText) findViewById(R.id.edit_password2);
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Analytics.track("bt::loginPage::resetPwdPage::ok");
        String password = passwordEdit.getText().toString();
        String password2 = password2Edit.getText().toString();
        // Checks run in order, mismatch first and then password rules, so two different invalid
        // entries report only the mismatch.
        if (!password2.equals(password)) {
          ToastUtil.showToast(ChangePasswordActivity.this, getText(R.string.tips_different_password), false);
          return;
        } else if (!UserModelHelper.isValidPassword(password)) {
          ToastUtil.showToast(ChangePasswordActivity.this, getText(R.string.tips_invalid_password), false);
          return;
        } else if (!StringUtil.notEquals(type, MODIFY_PWD_TYPE)) {
          presenter.changePassword(password);
        } else if (!StringUtil.notEquals(type, RESET_PWD_TYPE)) {
          presenter.resetPassword(phone, password, vercode);
        }
      }
    });
  }

  @Override
  public void onPasswordUpdated() {
    ToastUtil.showToast(this, getText(R.string.tips_password_updated), true);
    finish();
  }

  @Override
  public void showMessage(String msg) {
    ToastUtil.showToast(this, msg, true);
  }

  @Override
  public void showLoading() {
    confirmButton.setEnabled(false);
  }

  @Override
  public void hideLoading() {
    confirmButton.setEnabled(true);
  }

}
