/*
 * Stand-in for the ID-card SDK's licence store (shrunk name com.megvii.idcardlib.util.e): f(Context)
 * reads the licence saved on the device; none was ever granted here, so it is empty.
 */
package com.megvii.idcardlib.util;

import android.content.Context;

public class e {
    public static byte[] f(Context context) {
        return new byte[0];
    }
}
