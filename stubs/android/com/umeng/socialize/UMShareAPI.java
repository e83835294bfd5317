/*
 * Stand-in for the Umeng share SDK (not served, a vendor's service): the SDK's entry point. Activity results come
 * from share target apps, which the stand-in never starts, so onActivityResult has nothing to pass on.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
