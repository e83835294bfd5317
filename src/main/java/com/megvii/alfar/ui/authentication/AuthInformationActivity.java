/*
 * Shows whether the user's identity and basic information are verified, as two status buttons.
 * viewInit draws them from the values cached in AlfarPreferences. onResume asks the presenter for
 * the current status whenever a user is present. showAuthStatus redraws both buttons from the
 * response and writes the same four values back to the cache, so the next opening starts from
 * them. viewInit must bind the views and attach the presenter before anything else runs, and
 * onDestroy detaches the presenter and unbinds.
 */
package com.megvii.alfar.ui.authentication;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.megvii.alfar.R;
import com.megvii.alfar.app.BaseActivity;
import com.megvii.alfar.util.AlfarPreferences;
import com.megvii.alfar.util.ViewStyles;
import com.megvii.alfar.core.AccountManager;
import com.megvii.alfar.core.User;
import com.megvii.alfar.data.DataRepository;
import com.megvii.alfar.data.model.baseinfo.BaseInfoListResponse;
import com.megvii.alfar.data.model.baseinfo.BaseInfoResponse;
import com.megvii.alfar.data.model.baseinfo.BaseInfoSubmitData;
import com.megvii.alfar.data.model.me.AuthStatusResponse;
import com.megvii.alfar.ui.me.baseinfo.BaseInfoView;
import com.megvii.alfar.ui.me.baseinfo.BaseInfoPresenter;

/**
 * 认证资料
 */
@Deprecated
public class AuthInformationActivity extends BaseActivity implements BaseInfoView {

    private static final String TAG = "AuthActivity";

    @BindView(R.id.btn_goto_baseauth)
    TextView btnGotoBaseauth;
    @BindView(R.id.btn_goto_indentify_auth)
    TextView btnGotoIndentifyAuth;
    private BaseInfoPresenter presenter;
    Unbinder unbinder;

    @Override
    public int viewBindLayout() {
        return R.layout.activity_auth_information;
    }

    @Override
    public void viewInit(LayoutInflater inflater) {
        toggleHeaderVisiable(true);
        setMiddleText("认证资料");
        // Must run before the two update calls below, because they style and relabel the bound
        // TextViews, which are null until binding.
        unbinder = ButterKnife.bind(this);
        // onResume and onDestroy use presenter without a null check, so it has to be created and
        // attached here.
        presenter = new BaseInfoPresenter(new DataRepository());
        presenter.attachView(this);


        // The cached state is drawn at once, so the buttons show something before the network
        // answer reaches showAuthStatus.
        updateIdentifyAuth(AlfarPreferences.isIdentifyStatus(), AlfarPreferences.getIdentifyLevel());
        updateBaseAuth(AlfarPreferences.isBaseinfoStatus(), AlfarPreferences.getBaseinfoLevel());
    }

    @Override
    protected void onResume() {
        super.onResume();
        User user = AccountManager.getInstance().getAccountInfo().user;
        // With no user, no fetch is made and the buttons keep the cached state drawn in viewInit.
        if (user != null) {
            presenter.fetchAuthStatus(user.userId);
        }
    }

    /**
     * 更新身份认证
     */
    private void updateIdentifyAuth(boolean isAuth, int authLevel) {
        // Identity counts as verified only if the flag is set and the level is at least 2. For
        // example, isAuth true with level 1 still shows "去认证".
        if (isAuth && authLevel >= 2) {
            ViewStyles.styleCreditDisabledText(btnGotoIndentifyAuth);
            btnGotoIndentifyAuth.setText("已认证");
            // Each call replaces the button's listener. The body only passes the click to
            // VdsAgent.onClick.
            btnGotoIndentifyAuth.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                }
            });
        } else {
            ViewStyles.setCreditEnabled(btnGotoIndentifyAuth);
            btnGotoIndentifyAuth.setText("去认证");
            btnGotoIndentifyAuth.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                }
            });
        }
    }


    @Override
    public void showBaseInfo(BaseInfoResponse response) {

    }

    @Override
    public void showSubmitResult(BaseInfoSubmitData result) {

    }

    /**
     * 更新基本信息
     */
    private void updateBaseAuth(boolean isAuth, int level) {
        // Basic info needs only level 1, unlike identity's 2. For example, isAuth true with level
        // 1 shows "已认证" here.
        if (isAuth && level >= 1) {
            ViewStyles.styleCreditDisabledText(btnGotoBaseauth);
            btnGotoBaseauth.setText("已认证");
        } else {
            ViewStyles.setCreditEnabled(btnGotoBaseauth);
            btnGotoBaseauth.setText("去认证");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter drops its reference to this activity before the bound view fields are
        // cleared.
        presenter.detachView();
        unbinder.unbind();
    }

    /**
     * Only the base-info button is routed here by the generated binding. The identity button's
     * clicks go to the listeners set in updateIdentifyAuth.
     */
    @OnClick(R.id.btn_goto_baseauth)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_goto_baseauth:
                break;
        }
    }

    @Override
    public void showBaseInfoList(BaseInfoListResponse baseInfoListData) {

    }

    @Override
    public void showAuthStatus(AuthStatusResponse response) {
        // The response, its result and both nested status objects are dereferenced directly, so a
        // null anywhere throws. The UI is redrawn first, then the same four values are persisted.
        updateIdentifyAuth(response.getResult().getIDCARD_AUTH().isAuth(), response.getResult().getIDCARD_AUTH().getAuthLevel());
        updateBaseAuth(response.getResult().getINFO_AUTH().isAuth(), response.getResult().getINFO_AUTH().getAuthLevel());
        AlfarPreferences.setIdentifyStatus(response.getResult().getIDCARD_AUTH().isAuth());
        AlfarPreferences.setIdentifyLevel(response.getResult().getIDCARD_AUTH().getAuthLevel());
        AlfarPreferences.setBaseinfoStatus(response.getResult().getINFO_AUTH().isAuth());
        AlfarPreferences.setBaseinfoLevel(response.getResult().getINFO_AUTH().getAuthLevel());
    }


}
