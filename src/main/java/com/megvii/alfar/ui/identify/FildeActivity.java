/*
 * Failure screen of the identity check, opened with the flow's source in EXTRA_FROM. Retry calls
 * ActivityStack.finishAll(), reopens the ID card upload through IntentRouter with the same source,
 * and finishes. Cancel, the title-bar close button and the back key also call finishAll() and
 * finish, each logging an analytics event. ActivityStack is the same stack IdCardInfoActivity
 * pushes itself onto.
 */
package com.megvii.alfar.ui.identify;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.megvii.alfar.R;
import com.megvii.alfar.analytics.Analytics;
import com.megvii.alfar.app.BaseActivity;
import com.megvii.alfar.util.IntentRouter;

import java.util.HashMap;
import java.util.Map;

public class FildeActivity extends BaseActivity {

    @BindView(R.id.btn_retry)
    TextView btnRetry;
    @BindView(R.id.btn_cancel)
    TextView btnCancel;

    public static final String EXTRA_FROM = "from";
    private String source;


    @Override
    public int viewBindLayout() {
        return R.layout.activity_filde;
    }

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    public void viewInit(LayoutInflater inflater) {
        setMiddleText("实名认证");
        // Must run before btnRetry or btnCancel are used: it fills those fields and attaches the
        // clicks that reach onViewClicked.
        ButterKnife.bind(this);

        setLeftImg(R.mipmap.icon_close_back);
        // Kept in a field because the analytics events on this screen report it; a missing extra
        // gives null, which HashMap accepts.
        source = getIntent().getStringExtra(EXTRA_FROM);
        Map<String, String> map = new HashMap<>();
        map.put("信息认证来源",source);
        Analytics.trackEvent("idAuth::idFildePage::pageStart", map);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            // R.id.left is the title-bar button given the close icon in viewInit.
            case R.id.left:
                ActivityStack.finishAll();
                Analytics.trackEvent("idAuth::idFildePage::closeClick");
                finish();
                break;
        }
    }

    @OnClick({R.id.btn_retry, R.id.btn_cancel})
    public void onViewClicked(View view) {
        Map<String, String> map = new HashMap<>();
        map.put("信息认证来源",source);
        switch (view.getId()) {
            case R.id.btn_retry:
                ActivityStack.finishAll();
                IntentRouter.openUploadIdCard(this, source);
                Analytics.trackEvent("idAuth::idFildePage::retryClick", map);
                finish();
                break;
            case R.id.btn_cancel:
                ActivityStack.finishAll();
                Analytics.trackEvent("idAuth::idFildePage::cancelClick", map);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        ActivityStack.finishAll();
        Map<String, String> map = new HashMap<>();
        map.put("信息认证来源",source);
        Analytics.trackEvent("idAuth::idFildePage::closeClick", map);
        finish();
    }
}
