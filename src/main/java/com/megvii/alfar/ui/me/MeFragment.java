/*
 * Profile tab screen: shows the user's nickname and phone, or a login prompt, plus done or to-do
 * states for the identity and basic-info checks, and routes taps to the profile, login, the two
 * auth forms or the coin task page. A UserPresenter is made and attached in onCreateView and
 * detached in onDestroyView. refreshUserState first redraws from locally stored state, then, when
 * logged in, asks the presenter to fetch the profile; onUserLoaded stores the result in
 * AccountManager and redraws. Errors from that fetch are dropped.
 */
package com.megvii.alfar.ui.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.megvii.alfar.R;
import com.megvii.alfar.app.BaseFragment;
import com.megvii.alfar.core.AccountManager;
import com.megvii.alfar.core.User;
import com.megvii.alfar.core.UserModelHelper;
import com.megvii.alfar.data.AuthRepository;
import com.megvii.alfar.util.AlfarPreferences;
import com.megvii.alfar.util.IntentRouter;

/**
 * 我的：用户信息、认证入口、赚精灵币
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, MeView {
    /**
     * Source label passed to the login and auth screens opened from this page.
     */
    private static final String FROM = "我的页面";

    private TextView nameText;
    private TextView phoneText;
    private TextView identifyText;
    private TextView baseInfoText;
    private UserPresenter presenter;

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        nameText = (TextView) view.findViewById(R.id.tv_user_name);
        phoneText = (TextView) view.findViewById(R.id.tv_user_phone);
        identifyText = (TextView) view.findViewById(R.id.tv_identify_status);
        baseInfoText = (TextView) view.findViewById(R.id.tv_baseinfo_status);
        view.findViewById(R.id.layout_user).setOnClickListener(this);
        view.findViewById(R.id.layout_identify).setOnClickListener(this);
        view.findViewById(R.id.layout_baseinfo).setOnClickListener(this);
        view.findViewById(R.id.layout_coin_task).setOnClickListener(this);
        // A new presenter is built for each created view, and it is attached before bindUser draws
        // the first state.
        presenter = new UserPresenter(new AuthRepository(getContext()));
        presenter.attachView(this);
        bindUser();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching unsubscribes a pending profile request, so onUserLoaded is not called for a
        // destroyed view.
        presenter.detachView();
    }

    /**
     * 切换到我的或回到页面时刷新登录状态和用户资料
     */
    public void refreshUserState() {
        // Returns early before onCreateView has run or after the view is destroyed, when the text
        // views are not shown.
        if (getView() == null) {
            return;
        }
        bindUser();
        if (AccountManager.getInstance().isLogined()) {
            presenter.loadUser();
        }
    }

    private void bindUser() {
        if (AccountManager.getInstance().isLogined()) {
            User user = AccountManager.getInstance().getAccountInfo().user;
            nameText.setText(UserModelHelper.getUserNickName(user));
            phoneText.setText(UserModelHelper.getUserPhone(user));
        } else {
            nameText.setText(R.string.me_login_hint);
            phoneText.setText("");
        }
        // These lines run whether or not the user is logged in; the base-info state is the stored
        // flag, false until it is set.
        identifyText.setText(UserModelHelper.isIndentified() ? R.string.me_status_done : R.string.me_status_todo);
        baseInfoText.setText(AlfarPreferences.isBaseinfoStatus() ? R.string.me_status_done : R.string.me_status_todo);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before handling it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.layout_user:
                if (AccountManager.getInstance().isLogined()) {
                    IntentRouter.openUserProfile(getActivity());
                } else {
                    // A logged-out tap on the user row opens login with this page as source and an
                    // empty last argument.
                    IntentRouter.openLoginWithSource(getActivity(), FROM, "");
                }
                break;
            case R.id.layout_identify:
                // The two auth rows differ only in the material type string; both pass false, 0
                // and this page's label.
                IntentRouter.openAuthMaterial(getActivity(), "IDCARD_AUTH", false, 0, FROM);
                break;
            case R.id.layout_baseinfo:
                IntentRouter.openAuthMaterial(getActivity(), "INFO_AUTH", false, 0, FROM);
                break;
            case R.id.layout_coin_task:
                IntentRouter.openCoinTask(getActivity());
                break;
        }
    }

    @Override
    public boolean isActive() {
        // Active only while the fragment is added to its activity.
        return isAdded();
    }

    @Override
    public void onUserLoaded(User user) {
        // A null user leaves the stored account and the shown text unchanged.
        if (user != null) {
            AccountManager.getInstance().setUser(user);
            bindUser();
        }
    }

    @Override
    public void showError(String errorMsg) {
    }
}
