/*
 * Schedules and cancels a daily check-in reminder. openCheckInNotice stores the on state in
 * AlfarPreferences and registers a repeating RTC_WAKEUP alarm that broadcasts to LocalPushReceiver
 * at the next 10:00 local time and daily after. closeCheckInNotice stores the off state and
 * cancels that alarm. Both do nothing when APIConfig.isReviewMode() returns true, and they match
 * the alarm by receiver class and requestCode.
 */
package com.megvii.alfar.ui.credit.push;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.megvii.alfar.APIConfig;
import com.megvii.alfar.util.AlfarPreferences;
import com.megvii.common.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @desc: 本地通知
 */
public class LocalPushManager {

    /**
     * Shared by open and close; the cancel only finds the alarm's PendingIntent if both use this
     * same value.
     */
    public static int requestCode = 0;
    private final static int SEND_HOUR = 10;
    private final static int SEND_MINUTE = 0;
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, which fits in int before being widened to long.
     */
    private static long oneDayTime = 1000 * 60 * 60 * 24;//一天
    private static long intervaMillis = oneDayTime;//间隔时间，一天推送一次

    /**
     * 开启签到推送
     */
    public static void openCheckInNotice(Activity activity) {
        if(!APIConfig.isReviewMode()){
            //签到推送置为打开状态
            AlfarPreferences.setCheckIn(true);
            long sendTime = getSendTime();

            //定义一个具有广播功能的意图
            Intent intent = new Intent(activity, LocalPushReceiver.class);
            intent.putExtra("testData", "check-in notice");
            // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its extras, so
            // opening twice keeps one alarm rather than adding a second.
            PendingIntent sender =
                    PendingIntent.getBroadcast(activity, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            //从发送时间起每天重复一次
            AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            am.setRepeating(AlarmManager.RTC_WAKEUP, sendTime, intervaMillis, sender);
            Logger.debug("=====", "put notice");
        }
    }

    /**
     * 设置推送时间
     */
    private static long getSendTime() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // At or after 10:00 today's slot has passed, so the date moves forward a day: at 09:30 the
        // alarm is set for 10:00 today, at 10:00 or 14:20 for 10:00 tomorrow; add() rolls over
        // month and year ends.
        if (calendar.get(Calendar.HOUR_OF_DAY) >= SEND_HOUR) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        calendar.set(Calendar.HOUR_OF_DAY, SEND_HOUR);
        calendar.set(Calendar.MINUTE, SEND_MINUTE);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Logger.debug("=====", "设置闹钟时间=" + testFormat(calendar.getTimeInMillis()));
        return calendar.getTimeInMillis();
    }

    private static String testFormat(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(millis));
    }

    /**
     * 关闭签到推送
     */
    public static void closeCheckInNotice(Activity activity) {
        if(!APIConfig.isReviewMode()){
            //签到推送置为关闭状态
            AlfarPreferences.setCheckIn(false);
            //cancel pending intent
            AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(activity, LocalPushReceiver.class);
            // FLAG_NO_CREATE returns null when no alarm was registered, leaving nothing to cancel;
            // the extra added when opening is not part of the match.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, requestCode, intent, PendingIntent.FLAG_NO_CREATE);
            if (pendingIntent != null) {
                am.cancel(pendingIntent);
            }
        }
    }
}
