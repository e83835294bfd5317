/*
 * Screen where the user edits their display name. The save button checks the text locally, hands a
 * valid name to UpdateNickNamePresenter, and disables itself while the request runs. On success
 * the presenter calls onNickNameUpdated, which writes the remembered name into the cached account
 * user, broadcasts a UserProfileEvent and closes the screen. Failures only re-enable the button.
 */
package com.megvii.alfar.ui.user.nickname;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.megvii.alfar.R;
import com.megvii.alfar.app.BaseActivity;
import com.megvii.alfar.core.AccountManager;
import com.megvii.alfar.core.User;
import com.megvii.alfar.core.UserModelHelper;
import com.megvii.alfar.data.AuthRepository;
import com.megvii.alfar.data.model.users.UserProfileEvent;
import com.megvii.common.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class UpdateNickNameActivity extends BaseActivity implements UpdateNickNameView {

  private static final String TAG = UpdateNickNameActivity.class.getSimpleName();

  private UpdateNickNamePresenter presenter;
  /**
   * Name last sent to the server, read in onNickNameUpdated. It is set just after the request
   * starts, which works because the result is delivered later on the main thread.
   */
  private String newNickName;

  private EditText nickNameEdit;
  private Button saveButton;

  @Override
  public int viewBindLayout() {
    return R.layout.activity_update_nick_name;
  }

  @Override
  public void viewInit(LayoutInflater inflater) {
    setMiddleText(R.string.label_reset_nickname);
    presenter = new UpdateNickNamePresenter(new AuthRepository(this));
    presenter.attachView(this);

    nickNameEdit = (EditText) findViewById(R.id.edit_nick_name);
    saveButton = (Button) findViewById(R.id.button_save);
    saveButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        String nickName = nickNameEdit.getText().toString();

        if (!UserModelHelper.isValidNickName(nickName)) {
          ToastUtil.showToast(UpdateNickNameActivity.this, getText(R.string.tips_nickname_invalid), false);
        } else {
          presenter.updateNickName(nickName);
          newNickName = nickName;
        }
      }
    });
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Detaching also cancels any pending request, so no callback reaches a destroyed screen.
    presenter.detachView();
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home)
      onBackPressed();

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onNickNameUpdated() {
    ToastUtil.showToast(this, getText(R.string.tips_nickname_updated), false);
    // update nick name in user and post event
    User user = AccountManager.getInstance().getAccountInfo().user;
    // The cached user object is changed in place, so other holders of it see the new name, and the
    // event tells listeners to refresh.
    user.displayName = newNickName;
    EventBus.getDefault().post(new UserProfileEvent(user));

    finish();
  }

  @Override
  public void showMessage(String msg) {
    ToastUtil.showToast(this, msg, false);
  }

  @Override
  public void showLoading() {
    // Disabling the button blocks a second submit while one is in flight.
    saveButton.setEnabled(false);
  }

  @Override
  public void hideLoading() {
    saveButton.setEnabled(true);
  }
}
