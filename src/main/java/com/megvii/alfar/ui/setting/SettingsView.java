/*
 * Callbacks SettingsPresenter uses to report an error or a completed logout.
 */
package com.megvii.alfar.ui.setting;

import com.megvii.alfar.ui.base.MvpView;

public interface SettingsView extends MvpView {
    void showError(String error);

    void logout();
}
