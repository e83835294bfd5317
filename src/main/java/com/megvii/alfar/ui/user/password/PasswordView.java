/*
 * Callbacks PasswordPresenter makes on its screen beyond MvpView: resetting the countdown and
 * showing a message.
 */
package com.megvii.alfar.ui.user.password;

import com.megvii.alfar.ui.base.MvpView;

public interface PasswordView extends MvpView {

    void resetCountdown ();

    void showMessage (String msg);
}
