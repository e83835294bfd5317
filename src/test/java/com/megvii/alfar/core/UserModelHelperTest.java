/*
 * Pins the input rules and display helpers of UserModelHelper with fixed samples placed at each
 * boundary. It also checks phone masking, the nickname fallback, and the identified flag, which is
 * read from two values stored through AlfarPreferences. The BaseApplication config gives those
 * preference-backed checks an application context.
 */
package com.megvii.alfar.core;

import com.megvii.alfar.util.AlfarPreferences;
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
public class UserModelHelperTest {

    @Test
    public void phoneNumberIsElevenDigitsStartingWithOne() {
        // Each sample breaks exactly one rule. "23800138000" fails only because of the leading 1,
        // the 10- and 12-digit numbers fail only on length, and the trailing letter fails only the
        // digits-only check.
        assertTrue(UserModelHelper.isValidPhoneNumber("13800138000"));
        assertFalse(UserModelHelper.isValidPhoneNumber("23800138000"));
        assertFalse(UserModelHelper.isValidPhoneNumber("1380013800"));
        assertFalse(UserModelHelper.isValidPhoneNumber("138001380001"));
        assertFalse(UserModelHelper.isValidPhoneNumber("1380013800a"));
    }

    @Test
    public void vercodeIsSixDigits() {
        // A leading zero passes, so the code is checked as a six-character digit string, not as a
        // number.
        assertTrue(UserModelHelper.isValidVercode("012345"));
        assertFalse(UserModelHelper.isValidVercode("12345"));
        assertFalse(UserModelHelper.isValidVercode("1234567"));
        assertFalse(UserModelHelper.isValidVercode("12345a"));
    }

    @Test
    public void passwordIsSixToTwentyLettersOrDigits() {
        // Both bounds are inclusive: 6 characters ("abc123") and 20 pass, while 5 and 21 fail. "!"
        // fails because it is neither a letter nor a digit.
        assertTrue(UserModelHelper.isValidPassword("abc123"));
        assertTrue(UserModelHelper.isValidPassword("Abcdefghij0123456789"));
        assertFalse(UserModelHelper.isValidPassword("abc12"));
        assertFalse(UserModelHelper.isValidPassword("Abcdefghij01234567890"));
        assertFalse(UserModelHelper.isValidPassword("abc12!"));
    }

    @Test
    public void nickNameIsTwoToFourteenCharsWithoutSpaces() {
        // Length counts characters, not bytes: two Chinese characters meet the lower bound of 2,
        // 14 letters pass and 15 fail. An inner space and null are both rejected rather than
        // throwing.
        assertTrue(UserModelHelper.isValidNickName("小贷"));
        assertTrue(UserModelHelper.isValidNickName("abcdefghijklmn"));
        assertFalse(UserModelHelper.isValidNickName("a"));
        assertFalse(UserModelHelper.isValidNickName("abcdefghijklmno"));
        assertFalse(UserModelHelper.isValidNickName("a b"));
        assertFalse(UserModelHelper.isValidNickName(null));
    }

    @Test
    public void phoneIsMaskedAndNickNameFallsBackToIt() {
        User user = new User();
        user.mobileNumber = "13812345678";
        // Masking keeps the first three and last four of the 11 digits, with four stars between.
        // With no displayName set, the nickname falls back to this masked phone.
        assertEquals("138****5678", UserModelHelper.getUserPhone(user));
        assertEquals("138****5678", UserModelHelper.getUserNickName(user));
        user.displayName = "精灵";
        assertEquals("精灵", UserModelHelper.getUserNickName(user));
        // A 10-digit number and a null user both give an empty string.
        user.mobileNumber = "1381234567";
        assertEquals("", UserModelHelper.getUserPhone(user));
        assertEquals("", UserModelHelper.getUserPhone(null));
    }

    @Test
    public void identifiedNeedsStatusAndLevelTwo() {
        // Both stored values must hold: status true at level 1 is not identified, level 2 is, and
        // status false clears it again at level 2. Each step changes one input only.
        AlfarPreferences.setIdentifyStatus(true);
        AlfarPreferences.setIdentifyLevel(1);
        assertFalse(UserModelHelper.isIndentified());
        AlfarPreferences.setIdentifyLevel(2);
        assertTrue(UserModelHelper.isIndentified());
        AlfarPreferences.setIdentifyStatus(false);
        assertFalse(UserModelHelper.isIndentified());
    }
}
