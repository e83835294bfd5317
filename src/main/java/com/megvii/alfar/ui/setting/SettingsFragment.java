/*
 * Settings screen that shows account and app rows, hides some of them by limited mode and login
 * state, and sends each tap to another screen or to logout. ButterKnife binds the rows in
 * onCreateView, where a SettingsPresenter is also created and attached; onDetach detaches it and
 * onDestroyView unbinds the rows. Logout runs as a fixed chain: the dialog's confirm button calls
 * presenter.logout, the presenter calls back this fragment's logout, and that posts a LogoutModel
 * on EventBus and asks the host activity to close. The host must implement
 * OnFragmentInteractionListener, which onAttach checks.
 */
package com.megvii.alfar.ui.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.megvii.alfar.APIConfig;
import com.megvii.alfar.R;
import com.megvii.alfar.core.AccountManager;
import com.megvii.alfar.data.AuthRepository;
import com.megvii.alfar.data.model.users.LogoutModel;
import com.megvii.alfar.ui.common.dialog.CustomizedDialog;
import com.megvii.alfar.ui.common.dialog.DialogFactory;
import com.megvii.alfar.util.IntentRouter;
import com.megvii.common.log.Logger;
import com.megvii.common.util.PrefsUtil;
import com.megvii.common.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

@Instrumented
public class SettingsFragment extends Fragment implements SettingsView {
    public static final String TAG = "SettingsFragment";

    @BindView(R.id.layout_change_password)
    RelativeLayout layoutChangePassword;
    @BindView(R.id.layout_about_us)
    RelativeLayout layoutAboutUs;
    @BindView(R.id.layout_feedback)
    RelativeLayout layoutFeedback;
    @BindView(R.id.layout_apprices)
    RelativeLayout layoutApprices;
    @BindView(R.id.layout_logout)
    TextView layoutLogout;
    @BindView(R.id.layout_update)
    RelativeLayout layoutUpdate;
    @BindView(R.id.divider1)
    LinearLayout divider1;
    @BindView(R.id.divider3)
    LinearLayout divider3;
    /**
     * Host activity, set in onAttach and cleared in onDetach; logout dereferences it, so logout
     * works only while the fragment is attached.
     */
    private OnFragmentInteractionListener listener;
    /**
     * Created anew on each onCreateView and detached only in onDetach.
     */
    private SettingsPresenter presenter;

    /**
     * Returned by ButterKnife.bind; unbinding nulls every bound field, so no row may be touched
     * after onDestroyView.
     */
    Unbinder unbinder;

    public SettingsFragment() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty argument bundle; nothing in this class reads arguments.
     */
    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Binding must come before updateFeedbackVisibility, which dereferences layoutFeedback and
        // divider3.
        unbinder = ButterKnife.bind(this, view);

        presenter = new SettingsPresenter(new AuthRepository(getContext()));
        presenter.attachView(this);

        // Only run here, so a change of limited mode shows up only when the view is created again.
        updateFeedbackVisibility();

        return view;
    }

    /**
     * Limited mode hides the feedback row together with its divider; otherwise both are shown.
     */
    private void updateFeedbackVisibility() {
        if (APIConfig.isLimitedMode()) {
            layoutFeedback.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);
        } else {
            layoutFeedback.setVisibility(View.VISIBLE);
            divider3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from onResume so that coming back from another screen reflects the current login
     * state. Logged in and not limited: logout, change password and divider1 visible; logged in
     * and limited: only logout; logged out: logout and change password hidden, divider1 not
     * touched.
     */
    private void updateLogoutVisibility() {
        boolean logined = AccountManager.getInstance().isLogined();
        if (logined) {
            layoutLogout.setVisibility(View.VISIBLE);
            if (APIConfig.isLimitedMode()) {
                layoutChangePassword.setVisibility(View.GONE);
                divider1.setVisibility(View.GONE);
            } else {
                layoutChangePassword.setVisibility(View.VISIBLE);
                divider1.setVisibility(View.VISIBLE);
            }
        } else {
            layoutLogout.setVisibility(View.GONE);
            layoutChangePassword.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.layout_change_password, R.id.layout_about_us, R.id.layout_feedback, R.id.layout_apprices, R.id.layout_logout, R.id.layout_update})
    void ItemClick(View v) {
        // Each case id matches one in the @OnClick list above, which ItemClick receives through
        // the binding's click listeners.
        switch (v.getId()) {
            case R.id.layout_change_password:
                IntentRouter.openVerifyCode(getContext());

                break;
            case R.id.layout_about_us:
                IntentRouter.openAboutUs(getContext());
                break;
            case R.id.layout_feedback:
                // The feedback page address is the current config's web base URL with "/feedback"
                // appended.
                IntentRouter.openWebWithTitle(getContext(), APIConfig.getInstance().getWebBaseUrl() + "/feedback", "意见反馈");
                break;
            case R.id.layout_apprices:
                IntentRouter.openMarket(getContext());
                break;
            case R.id.layout_update:
                break;
            case R.id.layout_logout: {
                // open dialog
                CustomizedDialog dialog = DialogFactory.createDialog(getContext(), "提示", "确认退出吗？", "取消", "确定", new CustomizedDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                    }
                }, new CustomizedDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                        // presenter.logout calls back logout on this fragment, which posts the
                        // event and asks the host to close before the preference below is written.
                        presenter.logout();
                        // Writes true under key "is_checkin" in the "file_params_data"
                        // preferences, through the host activity.
                        PrefsUtil.putBoolean(getActivity(), "file_params_data", "is_checkin", true);
                    }
                });
                FragmentManager fragmentManager = getFragmentManager();
                // Both branches show the same dialog under the tag "logout"; a DialogFragment goes
                // through VdsAgent.showDialogFragment so that instrumentation sees it.
                if (!(dialog instanceof DialogFragment)) {
                    dialog.show(fragmentManager, "logout");
                } else {
                    VdsAgent.showDialogFragment((DialogFragment) dialog, fragmentManager, "logout");
                }
                break;
            }
        }
    }

    @Override
    public void showError(String error) {
        // Errors are both logged under TAG and shown to the user as a toast.
        Logger.e(TAG, error);
        ToastUtil.showToast(getContext(), error, false);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void logout() {
        // Subscribers to LogoutModel on the default EventBus learn of the logout before the host
        // is asked to close this screen.
        EventBus.getDefault().post(new LogoutModel());
        listener.onCloseRequested();

    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException when the host cannot receive onCloseRequested.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // Clears the host reference, then detaches the presenter created in onCreateView.
        presenter.detachView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // One unbind per bind; a second unbind on the same binding throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        // Runs on every resume because login state can change while other screens are in front.
        updateLogoutVisibility();
        super.onResume();
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);

    }

    /**
     * Implemented by the host activity; onCloseRequested is called once logout has run on this
     * side.
     */
    public interface OnFragmentInteractionListener {
        void onCloseRequested();
    }
}
