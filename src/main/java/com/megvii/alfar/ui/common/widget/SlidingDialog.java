/*
 * Dialog built in code and pinned to the bottom of the screen: one centered row per item plus a
 * final cancel row, and every row dismisses on click.
 */
package com.megvii.alfar.ui.common.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.megvii.alfar.R;

/**
 * 从底部滑出的选项菜单，末行为取消
 */
public class SlidingDialog extends DialogFragment {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /**
     * Empty until setItems runs, so a dialog shown without it has only the cancel row.
     */
    private String[] items = new String[0];
    private OnItemSelectedListener listener;

    /**
     * Must be called before the dialog is created, because the rows are built only once in
     * onCreateDialog.
     */
    void setItems(String[] items, OnItemSelectedListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.AppDialog);
        LinearLayout menu = new LinearLayout(getActivity());
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        // Runs items.length + 1 times, and the extra index is the cancel row. With items
        // {"A","B"}, rows 0 and 1 show A and B, and row 2 shows cancel.
        for (int i = 0; i <= items.length; i++) {
            final int index = i;
            TextView row = new TextView(getActivity());
            row.setText(i < items.length ? items[i] : "取消");
            row.setGravity(Gravity.CENTER);
            row.setTextSize(16);
            row.setPadding(0, 40, 0, 40);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, then reports the choice. The cancel row reports nothing,
                    // and neither does any row when no listener is set. Allowing state loss avoids
                    // an exception when the click lands after state was saved.
                    dismissAllowingStateLoss();
                    if (index < items.length && listener != null) {
                        listener.onItemSelected(index);
                    }
                }
            });
            menu.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setContentView(menu);
        Window window = dialog.getWindow();
        // Places the window at the bottom at full width, with the height set to fit the rows.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
