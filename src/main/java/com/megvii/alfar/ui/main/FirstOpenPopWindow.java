/*
 * Shows a full-screen popup with the sign-in credit amount and two choices: close it, or go on to
 * identity verification. The constructor inflates the layout, sets up the window and wires both
 * buttons through initListeners. onClick then records an analytics event and, for the verify
 * choice, routes by login state before dismissing.
 */
package com.megvii.alfar.ui.main;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.megvii.alfar.R;
import com.megvii.alfar.analytics.Analytics;
import com.megvii.alfar.core.AccountManager;
import com.megvii.alfar.util.AlfarPreferences;
import com.megvii.alfar.util.IntentRouter;

public class FirstOpenPopWindow extends PopupWindow implements View.OnClickListener {

    private Activity activity;
    private View contentView;
    private TextView creditText;

    /**
     * Records the guide-shown event each time a window is constructed, whether or not it is later
     * displayed.
     */
    public FirstOpenPopWindow(Activity context) {
        this.activity = context;
        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_first_open_popwindow, null);
        creditText = (TextView) contentView.findViewById(R.id.tv_crdite);
        // The credit is read once here, so a window kept around shows the value from when it was
        // built.
        creditText.setText(String.valueOf(AlfarPreferences.getSigninGiveCredit()));

        // The window matches its parent in both directions and is focusable, so it takes input
        // while shown and covers the screen area it is shown in.
        this.setOutsideTouchable(false);
        this.setContentView(contentView);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // 设置动画效果
        this.setAnimationStyle(R.style.first_pop_animation);
        initListeners();

        Analytics.track("authInfo::idCardGuid");
    }

    private void initListeners() {
        TextView closeText = (TextView) contentView.findViewById(R.id.tv_close);
        //给 xx_tv 加上下划线效果
        closeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        closeText.setOnClickListener(this);
        TextView getText = (TextView) contentView.findViewById(R.id.tv_get);
        getText.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.tv_close) {
            Analytics.track("authInfo::idCardGuid::skipClick");
            this.dismiss();
        } else if (v.getId() == R.id.tv_get) {
            Analytics.track("authInfo::idCardGuid::authClick");
            // Logged-in users go straight to ID-card upload, and everyone else is sent to login
            // with a source label. The window closes in both cases.
            if (AccountManager.getInstance().isLogined()) {
                IntentRouter.openUploadIdCard(this.activity, "实名认证引导弹图");
            } else {
                IntentRouter.openLoginWithSource(activity, "认证送精灵币弹窗", "");
            }
            this.dismiss();
        }
    }

}
