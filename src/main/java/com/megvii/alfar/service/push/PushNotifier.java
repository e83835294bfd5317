/*
 * Static helpers for notifications: one builds a fresh NotificationHelper on each call to show a
 * message, the other makes a PendingIntent that opens MainActivity.
 */
package com.megvii.alfar.service.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.megvii.alfar.ui.main.MainActivity;
import com.megvii.alfar.util.NotificationHelper;

public class PushNotifier {

  public static void showNotification(Context context, int notificationId, String title,
      String content, PendingIntent intent) {
    NotificationHelper notificationHelper = new NotificationHelper(context);
    notificationHelper.showNotification(notificationId, title, content, intent);
  }

  public static PendingIntent createContentIntent(Context context) {
    Intent intent = new Intent(context, MainActivity.class);
    // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching existing PendingIntent and
    // replaces its extras with this intent's.
    return PendingIntent.getActivity(
        context,
        0,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT);
  }
}
