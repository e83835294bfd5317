/*
 * Builds a progress dialog from a fixed style and layout and centers its window with a light dim
 * behind it. Its focus-change override has an empty body, so the base dialog never sees focus
 * changes.
 */
package com.megvii.alfar.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import com.megvii.alfar.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
        this.context = context;
    }

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.dialog_progress);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        // 0.2 on the 0-to-1 dim scale darkens the screen behind the dialog only slightly.
        lp.dimAmount = 0.2f;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus changes are deliberately ignored.
    }
}
