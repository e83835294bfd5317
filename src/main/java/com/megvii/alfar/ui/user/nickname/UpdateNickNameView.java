/*
 * Callbacks the nickname presenter makes to its screen: success, or text to show.
 */
package com.megvii.alfar.ui.user.nickname;

import com.megvii.alfar.ui.base.MvpView;

public interface UpdateNickNameView extends MvpView {

  void onNickNameUpdated();

  void showMessage(String msg);
}
