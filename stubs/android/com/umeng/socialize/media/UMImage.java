/*
 * Stand-in for the Umeng share SDK (not served, a vendor's service): a share's thumbnail, from a URL or a resource.
 * Only a share target would load it, and the stand-in reaches none, so it keeps nothing.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
