/*
 * Makes the inherited WeChat callback activity available in this package, adding nothing of its
 * own.
 */
package com.megvii.alfar.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
