/*
 * Receives the daily alarm set by LocalPushManager and shows at most one check-in reminder per
 * day. A notification is posted only when reminders are switched on, the user has not checked in
 * today and no reminder has been sent today. The last flag is then set so repeated alarms the same
 * day stay silent. Tapping the notification opens MainActivity.
 */
package com.megvii.alfar.ui.credit.push;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.megvii.alfar.APIConfig;
import com.megvii.alfar.ui.main.MainActivity;
import com.megvii.alfar.util.AlfarPreferences;
import com.megvii.alfar.util.NotificationHelper;
import com.megvii.common.log.Logger;

public class LocalPushReceiver extends BroadcastReceiver {
    /**
     * Set at the start of onReceive so sendNotification can build its intents without a parameter.
     */
    private Context context;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if(!APIConfig.isReviewMode()){
            Logger.debug("=====", "收到推送：onReceive: " + intent.getStringExtra("testData"));
            //当前用户打开了签到推送，并且今天未签到，并且今天并没有签到推送过
            if(AlfarPreferences.isCheckIn()
                    && !AlfarPreferences.isCheckedInToday()
                    && !AlfarPreferences.isCheckInPushToday()){
                sendNotification();
                //标记为已发过推送
                AlfarPreferences.setCheckInPushToday();
            }
        }
    }

    private void sendNotification() {
        if(!APIConfig.isReviewMode()){
            Intent intent = new Intent(context, MainActivity.class);
            PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationHelper notificationHelper = new NotificationHelper(context);
            notificationHelper.showNotification(1, "小贷精灵", "签到啦！点此领精灵币当钱花～", pIntent);
        }
    }
}
