/*
 * Keeps at most one SlidingDialog reference: show builds a new dialog with the items and listener
 * and shows it under the tag "sliding_dialog", and dismiss closes it allowing state loss and
 * forgets it.
 */
package com.megvii.alfar.ui.common.widget;

import android.support.v4.app.FragmentManager;

/**
 * 显示和关闭 SlidingDialog
 */
public class SlidingDialogShower {

    private SlidingDialog dialog;

    public void show(FragmentManager fragmentManager, String[] items, SlidingDialog.OnItemSelectedListener listener) {
        // Each call replaces the stored reference, so dismiss reaches only the dialog from the
        // latest show.
        dialog = new SlidingDialog();
        dialog.setItems(items, listener);
        dialog.show(fragmentManager, "sliding_dialog");
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
    }
}
