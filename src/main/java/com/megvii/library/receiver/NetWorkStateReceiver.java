/*
 * Network-state broadcast receiver whose onReceive is empty, so each broadcast is ignored.
 */
package com.megvii.library.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络状态监听器
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
