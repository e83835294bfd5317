/*
 * Static getters and setters over one private SharedPreferences file of the application: identity
 * and basic-info flags and levels, the check-in reminder switch, two identity-verification
 * switches, a sign-in credit number and whether the guide was shown. Every write uses apply, so it
 * is saved asynchronously. Two daily flags, checked in and check-in push, count only for the day
 * stored under KEY_DAY: readers treat them as false once that day differs from today, and
 * markToday resets the old flags and the day before setting one.
 */
package com.megvii.alfar.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.megvii.common.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用设置与状态标记
 */
public class AlfarPreferences {
    private static final String FILE = "alfar_preferences";
    private static final String KEY_IDENTIFY_STATUS = "identify_status";
    private static final String KEY_IDENTIFY_LEVEL = "identify_level";
    private static final String KEY_BASEINFO_STATUS = "baseinfo_status";
    private static final String KEY_BASEINFO_LEVEL = "baseinfo_level";
    private static final String KEY_CHECK_IN = "check_in";
    private static final String KEY_CHECKED_IN_TODAY = "checked_in_today";
    private static final String KEY_CHECK_IN_PUSH_TODAY = "check_in_push_today";
    private static final String KEY_DAY = "day";
    private static final String KEY_VERIFY_IDENTITY_OPEN_APP = "verify_identity_open_app";
    private static final String KEY_VERIFY_IDENTITY_LOGIN = "verify_identity_login";
    private static final String KEY_SIGNIN_GIVE_CREDIT = "signin_give_credit";
    private static final String KEY_RESULT = "result";

    /**
     * The file is fetched on each call through the application instance, so callers need no
     * Context but the application must already exist.
     */
    private static SharedPreferences prefs() {
        return BaseApplication.getApplication().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean isIdentifyStatus() {
        return prefs().getBoolean(KEY_IDENTIFY_STATUS, false);
    }

    public static void setIdentifyStatus(boolean status) {
        prefs().edit().putBoolean(KEY_IDENTIFY_STATUS, status).apply();
    }

    public static int getIdentifyLevel() {
        return prefs().getInt(KEY_IDENTIFY_LEVEL, 0);
    }

    public static void setIdentifyLevel(int level) {
        prefs().edit().putInt(KEY_IDENTIFY_LEVEL, level).apply();
    }

    public static boolean isBaseinfoStatus() {
        return prefs().getBoolean(KEY_BASEINFO_STATUS, false);
    }

    public static void setBaseinfoStatus(boolean status) {
        prefs().edit().putBoolean(KEY_BASEINFO_STATUS, status).apply();
    }

    public static int getBaseinfoLevel() {
        return prefs().getInt(KEY_BASEINFO_LEVEL, 0);
    }

    public static void setBaseinfoLevel(int level) {
        prefs().edit().putInt(KEY_BASEINFO_LEVEL, level).apply();
    }

    /**
     * 签到提醒开关
     */
    public static boolean isCheckIn() {
        return prefs().getBoolean(KEY_CHECK_IN, false);
    }

    public static void setCheckIn(boolean open) {
        prefs().edit().putBoolean(KEY_CHECK_IN, open).apply();
    }

    /**
     * Reads the same key as isCheckIn; both names return one stored value.
     */
    public static boolean isCheckInNoticeEnabled() {
        return isCheckIn();
    }

    public static void setCheckInToday() {
        markToday(KEY_CHECKED_IN_TODAY);
    }

    public static boolean isCheckedInToday() {
        // Example: set on one day and read the next, needsReset is true, so this returns false
        // even though the stored flag stays true until the next mark or reset.
        return !needsReset() && prefs().getBoolean(KEY_CHECKED_IN_TODAY, false);
    }

    public static void setCheckInPushToday() {
        markToday(KEY_CHECK_IN_PUSH_TODAY);
    }

    public static boolean isCheckInPushToday() {
        return !needsReset() && prefs().getBoolean(KEY_CHECK_IN_PUSH_TODAY, false);
    }

    public static void setVerifyIdentityOpenApp(boolean verify) {
        prefs().edit().putBoolean(KEY_VERIFY_IDENTITY_OPEN_APP, verify).apply();
    }

    /**
     * Reads the switch setVerifyIdentityOpenApp writes; false if it was never set.
     */
    public static boolean shouldShowAuthPopup() {
        return prefs().getBoolean(KEY_VERIFY_IDENTITY_OPEN_APP, false);
    }

    public static void setVerifyIdentityLogin(boolean verify) {
        prefs().edit().putBoolean(KEY_VERIFY_IDENTITY_LOGIN, verify).apply();
    }

    public static boolean isLoginAppIdentity() {
        return prefs().getBoolean(KEY_VERIFY_IDENTITY_LOGIN, false);
    }

    public static int getSigninGiveCredit() {
        return prefs().getInt(KEY_SIGNIN_GIVE_CREDIT, 0);
    }

    public static void setSigninGiveCredit(int credit) {
        prefs().edit().putInt(KEY_SIGNIN_GIVE_CREDIT, credit).apply();
    }

    /**
     * 引导页是否已展示
     */
    public static boolean isGuideShown() {
        // Stored under the key "result", default false.
        return prefs().getBoolean(KEY_RESULT, false);
    }

    public static void setGuideShown(boolean shown) {
        prefs().edit().putBoolean(KEY_RESULT, shown).apply();
    }

    /**
     * 当日标记（已签到、已推送）是否属于之前的某一天
     */
    public static boolean needsReset() {
        // Also returns true when no day has been stored yet.
        return !today().equals(prefs().getString(KEY_DAY, ""));
    }

    /**
     * 清除之前日期的当日标记
     */
    public static void reset() {
        // One edit removes both daily flags and stores today, so a read after a reset sees a
        // matching day and false flags.
        prefs().edit().remove(KEY_CHECKED_IN_TODAY).remove(KEY_CHECK_IN_PUSH_TODAY)
                .putString(KEY_DAY, today()).apply();
    }

    private static void markToday(String key) {
        // Without this, KEY_DAY would never move to today and the flag written next would still
        // read as false.
        if (needsReset()) {
            reset();
        }
        prefs().edit().putBoolean(key, true).apply();
    }

    private static String today() {
        // Uses the device's default time zone, so the day changes at local midnight; a new
        // formatter is built for each call.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }
}
