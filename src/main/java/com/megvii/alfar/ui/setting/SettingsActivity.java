/*
 * Settings screen host: sets the title, adds or shows a new SettingsFragment in fl_container, and
 * finishes itself when that fragment calls onCloseRequested.
 */
package com.megvii.alfar.ui.setting;

import android.view.LayoutInflater;

import com.megvii.alfar.R;
import com.megvii.alfar.app.BaseActivity;
import com.megvii.common.util.FragmentUtils;

public class SettingsActivity extends BaseActivity implements SettingsFragment.OnFragmentInteractionListener {

    @Override
    public int viewBindLayout() {
        return R.layout.activity_settings;
    }

    @Override
    public void viewInit(LayoutInflater inflater) {
        setMiddleText("设置");
        FragmentUtils.addOrShowFragment(getSupportFragmentManager(), SettingsFragment.newInstance(), R.id.fl_container);
    }

    @Override
    public void onCloseRequested() {
        finish();
    }
}
