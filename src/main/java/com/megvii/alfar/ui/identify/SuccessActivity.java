/*
 * Shows the confirmed identity after authentication, with the name and ID number partly hidden,
 * and reports the page view with its source. The values come from intent extras and fall back to
 * the logged-in account when either is blank. Leaving by back or by the left button finishes every
 * activity registered in ActivityStack as well as this one.
 */
package com.megvii.alfar.ui.identify;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.megvii.alfar.R;
import com.megvii.alfar.analytics.Analytics;
import com.megvii.alfar.app.BaseActivity;
import com.megvii.alfar.core.AccountManager;
import com.megvii.alfar.core.User;
import com.megvii.common.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 认证成功页面
 */
public class SuccessActivity extends BaseActivity {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_code)
    TextView tvCode;
    //姓名
    private String userName;
    //身份证号码
    private String idCode;
    private String fromSource;
    public static final String FROM_KEY = "from";

    @Override
    public int viewBindLayout() {
        return R.layout.activity_success;
    }

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    public void viewInit(LayoutInflater inflater) {
        setMiddleText("实名认证");
        ButterKnife.bind(this);
        // The extras are read under the keys "name", "code" and FROM_KEY; any that is absent comes
        // back null.
        userName = getIntent().getStringExtra("name");
        idCode = getIntent().getStringExtra("code");
        fromSource = getIntent().getStringExtra(FROM_KEY);
        showMaskedInfo();

        Map<String, String> map = new HashMap<>();
        // fromSource may be null here, and the event is still sent with that entry.
        map.put("信息认证来源", fromSource);
        Analytics.trackEvent("idAuth::idSuccessPage::pageStart", map);

    }

    /*
    * 供用户核对身份信息
    * */
    private void showMaskedInfo() {
        // Both values are replaced together from the account when either is missing, so intent and
        // account data never mix; when not logged in, blank values leave the views unset.
        if ((StringUtil.isBlank(userName) || StringUtil.isBlank(idCode)) &&
                AccountManager.getInstance().isLogined()) {
            User userInfo = AccountManager.getInstance().getAccountInfo().user;
            userName = userInfo.idCardName;
            idCode = userInfo.idCardNumber;
        }
        if (StringUtil.isNotBlank(userName)) {
            // A name of two or more characters has its first character replaced by an asterisk, so
            // a three-character name shows as "*" plus its last two; a one-character name is shown
            // as is.
            if (userName.length() > 1) {
                userName = "*" + userName.substring(1);
            }
            tvName.setText(userName);
        }
        if (StringUtil.isNotBlank(idCode)) {
            // A number of 15 or more characters keeps only its first and last character around
            // sixteen asterisks, so an 18-character number stays 18 long while a 15-character one
            // grows to 18; shorter values are shown unmasked.
            if (idCode.length() >= 15) {
                idCode = idCode.substring(0, 1) + "****************" + idCode.substring(idCode.length() - 1);
            }
            tvCode.setText(idCode);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.left:
                // finishAll closes the upload screen and any other registered activity; this one
                // is finished separately because it never registers itself.
                ActivityStack.finishAll();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        ActivityStack.finishAll();
        finish();
    }

}
