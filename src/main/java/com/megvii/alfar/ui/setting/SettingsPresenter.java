/*
 * Runs logout for the settings screen by clearing two stored status flags, sending a "logout"
 * event through CommonReactNativeEvent, and then calling back the attached view.
 */
package com.megvii.alfar.ui.setting;

import com.megvii.alfar.data.AuthRepository;
import com.megvii.alfar.ui.base.BasePresenter;
import com.megvii.alfar.ui.rn.jsinterface.CommonReactNativeEvent;
import com.megvii.alfar.util.AlfarPreferences;

import rx.Subscription;

public class SettingsPresenter extends BasePresenter<SettingsView> {
    private AuthRepository dataManager;

    private Subscription subscription;

    public SettingsPresenter(AuthRepository dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void detachView() {
        super.detachView();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }


    /**
     * Called from the fragment's confirm button while the view is attached; getView().logout()
     * then posts the event and closes the screen.
     */
    public void logout() {
        AlfarPreferences.setIdentifyStatus(false);
        AlfarPreferences.setBaseinfoStatus(false);
        CommonReactNativeEvent.sendEvent("logout", "");

        getView().logout();
    }

}
