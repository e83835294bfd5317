package com.megvii.alfar.ui.login;

import com.megvii.alfar.data.model.LoginData;
import com.megvii.alfar.ui.base.MvpView;

public interface LoginView extends MvpView {
    void onLoginStart();

    void onLoginSuccess(LoginData loginData);

    void onSignUpRequired();

    void onLoginError();

    boolean checkValidInput();

    void onImageVcodeRequired();
}
