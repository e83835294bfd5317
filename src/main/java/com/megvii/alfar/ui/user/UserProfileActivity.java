/*
 * Hosts UserProfileFragment in the fl_container view under a titled header, and implements its
 * OnFragmentInteractionListener, which the fragment's onAttach demands. Menu selections are
 * reported to the GrowingIO VdsAgent before and after handling.
 */
package com.megvii.alfar.ui.user;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuItem;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.megvii.alfar.R;
import com.megvii.alfar.app.BaseActivity;
import com.megvii.common.util.FragmentUtils;

public class UserProfileActivity extends BaseActivity implements UserProfileFragment.OnFragmentInteractionListener {
    private static final String TAG = "UserProfileActivity";

    private UserProfileFragment fragment;

    @Override
    public int viewBindLayout() {
        return R.layout.activity_user_profile;
    }

    @Override
    public void viewInit(LayoutInflater inflater) {
        toggleHeaderVisiable(true);
        setMiddleText(R.string.label_user_profile);
        fragment = UserProfileFragment.newInstance();
        FragmentUtils.addOrShowFragment(getSupportFragmentManager(), fragment, R.id.fl_container);
    }

    /**
     * Left empty, so avatar Uris forwarded by the fragment go no further.
     */
    @Override
    public void onAvatarSelected(Uri uri) {

    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        // The home (up) button maps to back navigation; the item still reaches super, whose result
        // is returned and also reported to VdsAgent.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        boolean handled = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }
}
