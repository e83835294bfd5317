/*
 * Phone info screen that reuses the about layout and its one text view to show manufacturer and
 * model, Android release and app version on three lines.
 */
package com.megvii.alfar.ui.setting;

import android.os.Build;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.megvii.alfar.R;
import com.megvii.alfar.app.BaseActivity;
import com.megvii.common.util.VersionUtils;

public class PhoneInfoActivity extends BaseActivity {

    @Override
    public int viewBindLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    public void viewInit(LayoutInflater inflater) {
        setMiddleText("手机信息");
        ((TextView) findViewById(R.id.tv_content)).setText("机型 " + Build.MANUFACTURER + " " + Build.MODEL
                + "\n系统 Android " + Build.VERSION.RELEASE + "\n版本 " + VersionUtils.getVersionName(this));
    }
}
