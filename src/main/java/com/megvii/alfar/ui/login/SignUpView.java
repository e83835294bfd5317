/*
 * Callbacks a sign-up screen provides beyond MvpView: countdown and code-button reset, image-code
 * refresh, registration, success and finishing.
 */
package com.megvii.alfar.ui.login;

import com.megvii.alfar.core.User;
import com.megvii.alfar.ui.base.MvpView;

public interface SignUpView extends MvpView {
    void ensureAttached();

    void resetVcodeButton();

    void onSignUpSuccess();

    void finishActivity();

    void startCountdown();

    void onRegistered(User user);

    void refreshImageVcode();
}
