/*
 * Applies shared enabled, disabled and visibility styles to form widgets, and sizes a grid so that
 * all of its items fit in one row. Each enable/disable pair swaps a drawable background and sets
 * enabled and clickable together, and the credit pair also changes the text color. Only the login
 * pair accepts a null view; the other methods need a non-null argument.
 */
package com.megvii.alfar.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.megvii.alfar.R;

public class ViewStyles {

    public static void setVcodeDisabled(TextView v) {
        v.setBackgroundResource(R.drawable.bg_vcode_disable);
        v.setEnabled(false);
        v.setClickable(false);
    }

    public static void setVcodeEnabled(TextView v) {
        v.setBackgroundResource(R.drawable.bg_vcode_enable);
        v.setEnabled(true);
        v.setClickable(true);
    }

    public static void setCreditDisabled(TextView v) {
        v.setBackgroundResource(R.drawable.bg_credit_disable);
        v.setEnabled(false);
        v.setClickable(false);
        v.setTextColor(Color.parseColor("#cccccc"));
    }

    public static void setCreditEnabled(TextView v) {
        v.setBackgroundResource(R.drawable.bg_credit_enable);
        v.setEnabled(true);
        v.setClickable(true);
        v.setTextColor(Color.parseColor("#ff6000"));

    }

    public static void setLoginDisabled(Button v) {
        if (v != null) {
            v.setEnabled(false);
            v.setClickable(false);
            v.setBackgroundResource(R.drawable.bg_login_disable);
        }
    }

    public static void setLoginEnabled(Button v) {
        if (v != null) {
            v.setEnabled(true);
            v.setClickable(true);
            v.setBackgroundResource(R.drawable.bg_login_btn);
        }
    }

    /**
     * Applies the disabled credit look but leaves the enabled and clickable state as it was.
     */
    public static void styleCreditDisabledText(TextView v) {
        v.setBackgroundResource(R.drawable.bg_credit_disable);
        v.setTextColor(Color.parseColor("#cccccc"));
    }

    public static void showText(TextView textView) {
        textView.setVisibility(View.VISIBLE);
    }

    @Deprecated
    public static void hideText(TextView textView) {
        // INVISIBLE keeps the view's space in the layout, unlike the GONE that hideViews uses.
        textView.setVisibility(View.INVISIBLE);
    }

    public static void showViews(RelativeLayout layout, View view) {
        layout.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
    }

    public static void hideViews(View view1, View view2) {
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
    }

    private void doNothing(Context context, String url) {
    }

    public static void setupLoanTermGrid(Context context, GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        // Nothing happens when no adapter is set, so the adapter must be attached before this
        // call.
        if (adapter != null) {

            // getDimension returns pixels as a float, and the int cast truncates them.
            int itemWidth = (int) context.getResources().getDimension(R.dimen.loan_term_item_width);
            int itemPadding = (int) context.getResources().getDimension(R.dimen.loan_term_item_padding);
            int gridViewPadding = (int) context.getResources().getDimension(R.dimen.loan_term_gridview_padding);

            int count = adapter.getCount();

            // The width is (itemWidth + itemPadding) × count + 2 × gridViewPadding. For example,
            // width 60, padding 10, grid padding 5 and 3 items give 3 × 70 + 10 = 220. The params
            // are LinearLayout ones, built for a LinearLayout parent.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (itemWidth + itemPadding) * count + gridViewPadding * 2/* 加上两边的padding */, ViewGroup.LayoutParams.MATCH_PARENT);
            gridView.setLayoutParams(params);

            gridView.setColumnWidth(itemWidth);
            gridView.setHorizontalSpacing(itemPadding);
            // With no stretching and one column per item, every item keeps its fixed width in a
            // single row, and the grid's total width leaves room for all of them.
            gridView.setStretchMode(GridView.NO_STRETCH);
            gridView.setNumColumns(count);
        }
    }

}
