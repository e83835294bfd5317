/*
 * Reads the build channel with WalleChannelReader from the application context, and falls back to
 * "official" when the result is blank.
 */
package com.megvii.alfar.util;

import android.content.Context;

import com.meituan.android.walle.WalleChannelReader;
import com.megvii.common.util.StringUtil;

public class ChannelUtils {

    public static String getChannel(Context context) {

        String channel = WalleChannelReader.getChannel(context.getApplicationContext());

        if (StringUtil.isBlank(channel)) {
            channel = "official";
        }

        return channel;
    }
}
