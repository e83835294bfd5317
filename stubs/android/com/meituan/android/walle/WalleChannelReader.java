/*
 * Stand-in for Walle's channel reader (Meituan's APK channel-packing library, not served).
 * This build is packed without a channel block, so no channel is found and callers fall back.
 */
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    public static String getChannel(Context context) {
        return null;
    }
}
