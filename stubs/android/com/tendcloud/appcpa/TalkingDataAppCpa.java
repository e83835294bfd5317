/*
 * Stand-in for the TalkingData AppCpa SDK (not served, a vendor's ad-tracking service): notes each reported event
 * in the log, without the account id, and sends nothing.
 */
package com.tendcloud.appcpa;

import android.util.Log;

public final class TalkingDataAppCpa {
    private static final String TAG = "TalkingDataAppCpa";

    private TalkingDataAppCpa() {
    }

    public static void onLogin(String accountId) {
        Log.i(TAG, "login, not sent");
    }

    public static void onRegister(String accountId) {
        Log.i(TAG, "register, not sent");
    }
}
