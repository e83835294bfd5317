/*
 * Calls the profile presenter makes on its screen: whether it is active, a fetched user, and an
 * error message.
 */
package com.megvii.alfar.ui.me;

import com.megvii.alfar.core.User;
import com.megvii.alfar.ui.base.MvpView;

/**
 * MVP View:我的
 */
public interface MeView extends MvpView {
    boolean isActive();

    void onUserLoaded(User user);

    void showError(String errorMsg);
}
