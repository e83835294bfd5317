/*
 * Stand-in for the ID-card quality SDK's licence (shrunk name com.megvii.idcardquality.b). No licence
 * server can be reached, so it is never granted: a() (its expiry time, > 0 when valid) is always 0.
 */
package com.megvii.idcardquality;

import android.content.Context;

public class b {
    public b(Context context) {
    }

    public long a() {
        return 0;
    }
}
