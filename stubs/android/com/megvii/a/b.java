/*
 * Stand-in for the face/ID SDK's licence manager (shrunk name com.megvii.a.b): the real one fetches
 * licences from the maker's online licence server, which can't be had here. This one always refuses:
 * it fetches nothing, so every licence it manages stays unauthorised.
 */
package com.megvii.a;

import android.content.Context;

import com.megvii.livenessdetection.LivenessLicenseManager;

public class b {
    public b(Context context) {
    }

    public void a(com.megvii.idcardquality.b licence) {
    }

    public void a(LivenessLicenseManager licence) {
    }

    /** Fetches the licences for this device id: refused, nothing is granted. */
    public void c(String uuid) {
    }
}
