/*
 * Stores a generated giuid in preferences when a broadcast's action extra names the
 * GIUID_GENERATED action, compared without regard to case.
 */
package com.megvii.alfar.service.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.megvii.common.log.Logger;
import com.megvii.common.util.PrefsUtil;
import com.megvii.common.util.StringUtil;

public class GInsightEventReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    try {
      String action = intent.getStringExtra("action");
      // With no action extra, getStringExtra returns null and this call throws; the catch below
      // prints the exception and the broadcast is ignored.
      if (action.equalsIgnoreCase("com.getui.gis.action.GIUID_GENERATED")) {
        String giuid = intent.getStringExtra("giuid");
        if (StringUtil.isNotBlank(giuid)) {
          PrefsUtil.putString(context, "file_params_data",
              "getxiang_guid", giuid);
        }
        Logger.log("giuid = " + giuid);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
