/*
 * Stand-in for the maker's ID-card scanner screen: it needs a camera device and the maker's licensed native
 * library, which can't be had here. It finishes at once with RESULT_CANCELED, as when the user backs out.
 */
package com.megvii.idcardlib;

import android.app.Activity;
import android.os.Bundle;

public class IDCardScanActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
