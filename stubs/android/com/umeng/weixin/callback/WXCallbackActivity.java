/*
 * Stand-in for the Umeng share SDK's WeChat callback (not served, a vendor's service): WeChat starts this activity
 * to return a share's result. The stand-in never reaches WeChat, so it has nothing to deliver and closes at once.
 */
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
