/*
 * Replacement for the string helper that the app's repackaged Volley carried (from its bundled HTTP client) and
 * stock Volley lacks.
 */
package com.android.volley.toolbox;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
