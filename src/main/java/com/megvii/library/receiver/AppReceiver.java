/*
 * Broadcast receiver with an empty onReceive, so every broadcast it gets is ignored.
 */
package com.megvii.library.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {

    }

}
