/*
 * Stand-in for the maker's liveness check screen: it needs a camera device and the maker's licensed native
 * library, which can't be had here. It finishes at once with RESULT_CANCELED, as when the user backs out.
 */
package com.megvii.livenesslib;

import android.app.Activity;
import android.os.Bundle;

public class LivenessActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
