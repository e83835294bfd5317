/*
 * Screen callbacks for the code countdown, code-button reset, login success and image-code
 * prompts.
 */
package com.megvii.alfar.ui.login;

import com.megvii.alfar.data.model.LoginData;
import com.megvii.alfar.ui.base.MvpView;

public interface LoginView extends MvpView {
    void startCountdown();

    void onLoginSuccess(LoginData loginData);

    void showLoginSuccess();

    void resetVcodeButton();

    boolean isActive();

    void onImageVcodeRequired();
}
