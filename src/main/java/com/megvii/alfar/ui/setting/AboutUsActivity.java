/*
 * About screen: sets the title and fills one text view with the app name and, on a second line,
 * the version name from VersionUtils.
 */
package com.megvii.alfar.ui.setting;

import android.view.LayoutInflater;
import android.widget.TextView;

import com.megvii.alfar.R;
import com.megvii.alfar.app.BaseActivity;
import com.megvii.common.util.VersionUtils;

public class AboutUsActivity extends BaseActivity {

    @Override
    public int viewBindLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    public void viewInit(LayoutInflater inflater) {
        setMiddleText("关于我们");
        ((TextView) findViewById(R.id.tv_content)).setText(getString(R.string.app_name) + "\n版本 " + VersionUtils.getVersionName(this));
    }
}
