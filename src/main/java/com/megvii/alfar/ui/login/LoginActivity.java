/*
 * Hosts the login screen, swapping a quick-login fragment, a password-login fragment and a sign-up
 * fragment inside one container. It carries the typed phone number across when the user switches
 * tabs. viewInit builds the password fragment up front, seeded with an optional phone extra, then
 * shows the quick-login fragment first and registers with EventBus; onDestroy unregisters.
 * currentFragment records which fragment is on screen, and every switch method compares against
 * it, so choosing the tab already shown does nothing. A posted UserProfileEvent closes the screen,
 * after first sending login follow-ups when the account manager reports a logged-in user.
 */
package com.megvii.alfar.ui.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.megvii.alfar.APIConfig;
import com.megvii.alfar.R;
import com.megvii.alfar.analytics.Analytics;
import com.megvii.alfar.app.BaseActivity;
import com.megvii.alfar.core.AccountManager;
import com.megvii.alfar.data.CreditRepository;
import com.megvii.alfar.data.model.users.UserProfileEvent;
import com.megvii.alfar.data.remote.request.UserActionRequest;
import com.megvii.alfar.ui.credit.action.ActionPresenter;
import com.megvii.alfar.ui.rn.jsinterface.CommonReactNativeEvent;
import com.megvii.alfar.util.AlfarPreferences;
import com.megvii.alfar.util.IntentRouter;
import com.megvii.common.util.FragmentUtils;
import com.megvii.common.util.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";

    /**
     * Intent extra key for a phone number to prefill. LoginFragment reuses the same key for its
     * own arguments bundle.
     */
    public static final String PHONE_EXTRA = "phone";

    @BindView(R.id.iv_close)
    ImageView ivClose;

    @BindView(R.id.tv_quick_login)
    TextView tvQuickLogin;

    @BindView(R.id.tv_pwd_login)
    TextView tvPwdLogin;

    @BindView(R.id.layout_menu)
    LinearLayout layoutMenu;

    @BindView(R.id.fl_container)
    FrameLayout flContainer;

    @BindView(R.id.tv_alias_quick_login)
    TextView tvAliasQuickLogin;


    /**
     * The fragment now attached to fl_container. The switch methods compare it by reference with
     * their target to skip redundant transactions, and pass it to FragmentUtils as the one being
     * replaced.
     */
    private Fragment currentFragment;
    private QuickLoginFragment quickLoginFragment;
    /**
     * Created in viewInit but not shown until the password tab is chosen. Its phone number is then
     * copied over from the quick-login fragment.
     */
    private LoginFragment loginFragment;
    private SignUpFragment signUpFragment;

    @Override
    public int viewBindLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void viewInit(LayoutInflater inflater) {
        toggleHeaderVisiable(false);
        ButterKnife.bind(this);
        // A non-null phone extra is forwarded so the password form opens prefilled. Otherwise the
        // fragment is built without arguments.
        if (getIntent().getStringExtra(PHONE_EXTRA) != null) {
            loginFragment = LoginFragment.newInstance(getIntent().getStringExtra(PHONE_EXTRA));
        } else {
            loginFragment = LoginFragment.newInstance();
        }
        // Debug builds hide the two-tab menu and show the alias label instead. Release builds show
        // the menu with the quick-login tab marked selected, matching the fragment added below.
        if (APIConfig.isDebug()) {
            layoutMenu.setVisibility(View.GONE);
            tvAliasQuickLogin.setVisibility(View.VISIBLE);
        } else {
            tvQuickLogin.setSelected(true);
            tvPwdLogin.setSelected(false);
            tvAliasQuickLogin.setVisibility(View.GONE);
        }

        quickLoginFragment = QuickLoginFragment.newInstance();
        // The quick-login fragment is always shown first. currentFragment must point at it,
        // because the switch methods use that field to know what to hide.
        FragmentUtils.addOrShowFragment(getSupportFragmentManager(), quickLoginFragment, R.id.fl_container);
        currentFragment = quickLoginFragment;
        // Pairs with the unregister in onDestroy. Without it, onLoginSuccess would never receive
        // the event that LoginFragment posts.
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.iv_close, R.id.tv_quick_login, R.id.tv_pwd_login})
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            // Tab selection is updated before the swap, so the highlight follows the tap even when
            // the switch turns out to be a no-op.
            case R.id.tv_quick_login:
                tvQuickLogin.setSelected(true);
                tvPwdLogin.setSelected(false);
                switchToQuickLogin();
                break;

            case R.id.tv_pwd_login:
                tvQuickLogin.setSelected(false);
                tvPwdLogin.setSelected(true);
                switchToPwdLogin();
                break;
        }
    }

    /**
     * The tab event is logged on every tap, but fragments swap only when quick login is not
     * already showing. The quick-login fragment is rebuilt only if it is null.
     */
    private void switchToQuickLogin() {
        Analytics.logEvent("bt::loginPage::quickLoginPage");
        if (currentFragment != quickLoginFragment) {
            if (quickLoginFragment == null) {
                quickLoginFragment = QuickLoginFragment.newInstance();
            }
            FragmentUtils.switchFragment(getSupportFragmentManager(), currentFragment, quickLoginFragment, R.id.fl_container);
            currentFragment = quickLoginFragment;
            // After the swap, the number typed on the password form is copied into the quick-login
            // form, so the user does not retype it.
            if (loginFragment != null) {
                quickLoginFragment.setPhone(loginFragment.getPhoneInput());
            }
        }
    }

    private void switchToPwdLogin() {
        Analytics.logEvent("bt::loginPage::normalLoginPage");
        // Mirrors switchToQuickLogin. The password fragment is built without arguments only if it
        // is null, and it takes the phone from the quick-login fragment.
        if (currentFragment != loginFragment) {
            if (loginFragment == null) {
                loginFragment = LoginFragment.newInstance();
            }
            FragmentUtils.switchFragment(getSupportFragmentManager(), currentFragment, loginFragment, R.id.fl_container);
            currentFragment = loginFragment;
            if (quickLoginFragment != null) {
                loginFragment.setPhone(quickLoginFragment.getPhone());
            }
        }
    }

    /**
     * Same show-or-create pattern as the other switches, but with no analytics event and no phone
     * carry-over.
     */
    private void switchToSignUp() {
        if (currentFragment != signUpFragment) {
            if (signUpFragment == null) {
                signUpFragment = SignUpFragment.newInstance();
            }
            FragmentUtils.switchFragment(getSupportFragmentManager(), currentFragment, signUpFragment, R.id.fl_container);
            currentFragment = signUpFragment;
        }
    }

    /**
     * Skipping the super call means the fragment manager's state is never written out. A recreated
     * activity therefore starts again from viewInit with new fragments instead of restoring the
     * old ones as well.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //don't save instanceStates
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        int id = item.getItemId();
        // The toolbar home button closes the screen the same way the close icon does. The item is
        // still passed to super, and super's result is what gets returned.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        boolean handled = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling, logs the close event, and then finishes with the custom
        // exit animation.
        super.onBackPressed();
        Analytics.logEvent("bt::loginPage::closeButton");
        finishWithAnimation();
    }

    /**
     * Receives the event posted by LoginFragment after a successful login. Only when
     * AccountManager reports a logged-in user does it notify the React Native side and post a user
     * action carrying the account's userId. In that case, if the profile's faceAuth is the string
     * "false" and the preference for identity on login is set, it also opens the ID card upload
     * screen. The activity finishes in every case.
     */
    @Subscribe
    public void onLoginSuccess(UserProfileEvent event) {
        if (AccountManager.getInstance().isLogined()) {
            CommonReactNativeEvent.sendLoginEvent();
            new ActionPresenter(new CreditRepository()).postAction(new UserActionRequest("100004", "", AccountManager.getInstance().getAccountInfo().user.userId));
            if ("false".equals(event.user.faceAuth) && AlfarPreferences.isLoginAppIdentity()) {
                IntentRouter.openUploadIdCard(this, "登录后跳转");
            }
        }
        finishWithAnimation();
        // ivClose serves only as a view handle for hiding the soft keyboard after the finish
        // request.
        ViewUtils.hideKeyboardDelayed(ivClose);
    }

    /**
     * Shared by every close path so they all use the same enter and exit animation pair before
     * finish.
     */
    private void finishWithAnimation() {
        overridePendingTransition(R.anim.activity_anim_no, R.anim.activity_exit);
        finish();
    }

}
