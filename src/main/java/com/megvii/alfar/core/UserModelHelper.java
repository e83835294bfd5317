/*
 * Static helpers for showing and checking user data. Two methods turn a User into display text,
 * masking the middle of an 11-character mobile number. Regex and length checks validate nickname,
 * phone, verification code and password input. One method reads the identity state from
 * preferences.
 */
package com.megvii.alfar.core;

import android.text.TextUtils;

import com.megvii.alfar.util.AlfarPreferences;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserModelHelper {

    public static String getUserNickName(User user) {
        String name = "";
        if (user == null) {
            return name;
        }
        // A non-empty display name wins. Otherwise the masked mobile is used: "13812345678"
        // becomes "138****5678" by overwriting indices 3 to 6.
        if (TextUtils.isEmpty(user.displayName)) {
            String mobile = user.mobileNumber;
            if (TextUtils.isEmpty(mobile)) {
                name = "";
            } else {
                char[] mobileArr = mobile.toCharArray();
                // Any length other than 11 yields an empty string rather than a partly masked
                // number.
                if (mobileArr.length != 11) {
                    name = "";
                } else {
                    for (int i = 3; i < 7; ++i) {
                        mobileArr[i] = '*';
                    }
                    name = new String(mobileArr);
                }
            }
        } else {
            name = user.displayName;
        }
        return name;
    }

    public static String getUserPhone(User user) {
        String mobileNumber = "";

        if (user == null) {
            return mobileNumber;
        }

        String mobile = user.mobileNumber;
        if (TextUtils.isEmpty(mobile)) {
            mobileNumber = "";
        } else {
            char[] mobileArr = mobile.toCharArray();
            if (mobileArr.length != 11) {
                mobileNumber = "";
            } else {
                for (int i = 3; i < 7; ++i) {
                    mobileArr[i] = '*';
                }
                mobileNumber = new String(mobileArr);
            }
        }

        return mobileNumber;
    }

    /**
     * Only the plain space character is rejected. Length is counted in UTF-16 units and must be 2
     * to 14 inclusive.
     */
    public static boolean isValidNickName(String name) {
        return !TextUtils.isEmpty(name) && !name.contains(" ")
                && (name.length() >= 2 && name.length() <= 14);
    }

    public static boolean isValidPhoneNumber(String phoneNum) {
        // A 1 followed by ten digits, so accepted numbers are exactly the 11 characters the
        // masking helpers expect.
        Pattern p = Pattern.compile("^1[0-9]{10}$");
        Matcher m = p.matcher(phoneNum);
        return m.matches();
    }

    public static boolean isValidVercode(String vercode) {
        Pattern p = Pattern.compile("^[0-9]{6}$");
        Matcher m = p.matcher(vercode);
        return m.matches();
    }

    public static boolean isValidPassword(String password) {
        // Six to twenty ASCII letters or digits; any symbol or space fails.
        Pattern p = Pattern.compile("^[a-zA-Z0-9]{6,20}$");
        Matcher m = p.matcher(password);
        return m.matches();
    }

    public static boolean isIndentified() {
        // Both the status flag and a level of at least 2 are required.
        return AlfarPreferences.isIdentifyStatus() && AlfarPreferences.getIdentifyLevel() >= 2;
    }

}
