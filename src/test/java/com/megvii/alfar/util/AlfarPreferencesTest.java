package com.megvii.alfar.util;

import com.megvii.common.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AlfarPreferencesTest {

    @Test
    public void eachSetterIsReadBack() {
        AlfarPreferences.setIdentifyStatus(true);
        AlfarPreferences.setIdentifyLevel(3);
        AlfarPreferences.setBaseinfoStatus(true);
        AlfarPreferences.setBaseinfoLevel(2);
        AlfarPreferences.setSigninGiveCredit(50);
        AlfarPreferences.setResult(true);
        assertTrue(AlfarPreferences.isIdentifyStatus());
        assertEquals(3, AlfarPreferences.getIdentifyLevel());
        assertTrue(AlfarPreferences.isBaseinfoStatus());
        assertEquals(2, AlfarPreferences.getBaseinfoLevel());
        assertEquals(50, AlfarPreferences.getSigninGiveCredit());
        assertTrue(AlfarPreferences.getResult());
    }

    @Test
    public void valuesSetUnderOneNameAreReadUnderTheOther() {
        AlfarPreferences.setVerifyIdentityOpenApp(true);
        AlfarPreferences.setVerifyIdentityLogin(true);
        AlfarPreferences.setCheckIn(true);
        assertTrue(AlfarPreferences.shouldShowAuthPopup());
        assertTrue(AlfarPreferences.isLoginAppIdentity());
        assertTrue(AlfarPreferences.isCheckIn());
        assertTrue(AlfarPreferences.isCheckInNoticeEnabled());

        AlfarPreferences.setVerifyIdentityOpenApp(false);
        AlfarPreferences.setVerifyIdentityLogin(false);
        AlfarPreferences.setCheckIn(false);
        assertFalse(AlfarPreferences.shouldShowAuthPopup());
        assertFalse(AlfarPreferences.isLoginAppIdentity());
        assertFalse(AlfarPreferences.isCheckInNoticeEnabled());
    }

    @Test
    public void dailyFlagsHoldForTodayOnly() {
        assertFalse(AlfarPreferences.isCheckedInToday());
        AlfarPreferences.setCheckInToday();
        assertTrue(AlfarPreferences.isCheckedInToday());
        assertFalse(AlfarPreferences.isCheckInPushToday());
        AlfarPreferences.setCheckInPushToday();
        assertTrue(AlfarPreferences.isCheckInPushToday());
        assertFalse(AlfarPreferences.needsReset());

        BaseApplication.getApplication().getSharedPreferences("alfar_preferences", 0)
                .edit().putString("day", "20000101").apply();
        assertTrue(AlfarPreferences.needsReset());
        assertFalse(AlfarPreferences.isCheckedInToday());
        assertFalse(AlfarPreferences.isCheckInPushToday());
        AlfarPreferences.setCheckInPushToday();
        assertTrue(AlfarPreferences.isCheckInPushToday());
        assertFalse(AlfarPreferences.isCheckedInToday());
    }
}
