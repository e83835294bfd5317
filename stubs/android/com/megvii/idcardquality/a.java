/*
 * Stand-in for the ID-card quality checker (shrunk name com.megvii.idcardquality.a) and its builder
 * (a_2). Its licence check a(Context, licence) always refuses, since no licence can be had here.
 */
package com.megvii.idcardquality;

import android.content.Context;

public class a {
    public boolean a(Context context, byte[] licence) {
        return false;
    }

    public static class a_2 {
        public a_2 b(boolean isIgnoreHighlight) {
            return this;
        }

        public a_2 a(boolean isIgnoreShadow) {
            return this;
        }

        public com.megvii.idcardquality.a a() {
            return new com.megvii.idcardquality.a();
        }
    }
}
