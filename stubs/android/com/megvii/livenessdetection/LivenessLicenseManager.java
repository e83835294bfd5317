/*
 * Stand-in for the liveness SDK's licence manager. No licence server can be reached, so the licence is
 * never granted: a() (its expiry time, > 0 when valid) is always 0.
 */
package com.megvii.livenessdetection;

import android.content.Context;

public class LivenessLicenseManager {
    public LivenessLicenseManager(Context context) {
    }

    public long a() {
        return 0;
    }
}
