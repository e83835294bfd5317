/*
 * Callbacks VerifyCodePresenter makes on its screen: showing a code-check result or a message,
 * resetting the countdown and refreshing the image captcha.
 */
package com.megvii.alfar.ui.user.password;

import com.megvii.alfar.data.model.Vercode;
import com.megvii.alfar.ui.base.MvpView;

public interface VerifyCodeView extends MvpView {

    void showVercodeResult (Vercode vercode);

    void showMessage (String msg);

    void resetCountdown ();

    void refreshImageVcode();
}
