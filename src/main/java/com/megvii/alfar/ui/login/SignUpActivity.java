/*
 * Hosts the registration flow: sets the title to "注册", shows a SignUpFragment in fl_container and
 * records the page view. The header's left action, the toolbar home item and the system back key
 * all reach onBackPressed, which finishes the activity and records a back event.
 */
package com.megvii.alfar.ui.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.megvii.alfar.R;
import com.megvii.alfar.analytics.Analytics;
import com.megvii.alfar.app.BaseActivity;
import com.megvii.common.util.FragmentUtils;

public class SignUpActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";

    private LoginFragment loginFragment;
    private SignUpFragment signUpFragment;
    private QuickLoginFragment quickLoginFragment;
    private Fragment currentFragment;
    /**
     * Intent extra key for passing a phone number.
     */
    public static final String PHONE_EXTRA = "phone";

    @BindView(R.id.fl_container)
    FrameLayout flContainer;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public int viewBindLayout() {
        return R.layout.activity_sign;
    }

    @Override
    public void viewInit(LayoutInflater inflater) {
        setMiddleText("注册");
        // Binds flContainer before the fragment transaction that targets its id.
        ButterKnife.bind(this);
        signUpFragment = SignUpFragment.newInstance();
        // The sign-up fragment is put into fl_container and recorded as the current fragment.
        FragmentUtils.addOrShowFragment(getSupportFragmentManager(), signUpFragment, R.id.fl_container);
        currentFragment = signUpFragment;
        Analytics.track("page::loginPage::regPage");
    }

    @Override
    protected void handleHeaderEventLeft() {
        // onBackPressed already finishes the activity; the base header handling runs afterwards.
        onBackPressed();
        super.handleHeaderEventLeft();
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        int id = item.getItemId();

        // The home item goes through onBackPressed, so it finishes the activity and records the
        // back event like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        boolean handled = super.onOptionsItemSelected(item);
        // Passes the handled flag to the analytics hook before returning it.
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() is called after the default back handling, so back always closes the activity.
        finish();
        Analytics.track("bt::regPage::back");
    }
}
