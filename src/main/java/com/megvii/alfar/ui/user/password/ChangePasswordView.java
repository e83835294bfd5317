/*
 * Callbacks ChangePasswordPresenter makes on its screen beyond MvpView: the password was changed,
 * and showing a message.
 */
package com.megvii.alfar.ui.user.password;

import com.megvii.alfar.ui.base.MvpView;

public interface ChangePasswordView extends MvpView {

    void onPasswordUpdated ();

    void showMessage (String msg);
}
