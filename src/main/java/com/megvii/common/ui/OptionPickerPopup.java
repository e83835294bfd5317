/*
 * Presents a full-screen popup whose wheel picker lists the given strings and hands the index
 * picked with OK to an OnOptionSelectedListener. Construction inflates the layout, adds a dismiss
 * handler for releases above the panel, and binds the cancel, OK and empty-area views. It then
 * sets the picker range and starting entry. It follows NumberPickerPopupWindow step for step and
 * differs only in its listener type.
 */
package com.megvii.common.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.megvii.common.AppResource;
import com.megvii.common.util.StringUtil;

public class OptionPickerPopup extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private FrameLayout emptyLayout;
    private TextView cancelView, okView;
    private MyNumberPicker numberPicker;
    private Activity activity;
    private String[] values;
    private String selectedValue;
    private OnOptionSelectedListener listener;


    @SuppressLint("InflateParams")
    public OptionPickerPopup(Activity activity, String[] values, String selectedValue) {
        super();
        this.activity = activity;
        this.values = values;
        this.selectedValue = selectedValue;
        // The inflated layout must contain every id looked up below, or the casts and click wiring
        // fail.
        contentView = LayoutInflater.from(this.activity).inflate(AppResource.Layout.main_date_popwindow, null);
        setOutsideTouchable(true);
        contentView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // Dismiss when the touch is released above the picker layout
                int height = contentView.findViewById(AppResource.Id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Every touch on the content view is consumed, whether or not it dismisses.
                return true;
            }
        });
        setContentView(contentView);

        // Matching the parent in both directions covers the screen, so taps above the panel reach
        // the handler; focus lets the popup receive the back key.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        initViews();
        setupPicker();
    }

    private void initViews() {
        emptyLayout = (FrameLayout) contentView.findViewById(AppResource.Id.fl_empty_view);
        cancelView = (TextView) contentView.findViewById(AppResource.Id.tv_cancel);
        okView = (TextView) contentView.findViewById(AppResource.Id.tv_ok);
        emptyLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
    }

    private void setupPicker(){

        // A null or empty list returns before the picker is fetched, which leaves numberPicker
        // null for the check in onClick.
        if(values == null || values.length == 0){
            dismiss();
            return;
        }

        numberPicker  = (MyNumberPicker) contentView.findViewById(AppResource.Id.number_picker);
        numberPicker.setDisplayedValues(values);
        numberPicker.setMinValue(0);
        // Picker values run from 0 to length-1, one for each displayed string.
        numberPicker.setMaxValue(values.length - 1);
        if(StringUtil.isNotBlank(selectedValue)){
            for(int i = 0; i < values.length; i++){
                // The match is exact and case-sensitive, and the first equal entry wins.
                if(selectedValue.equals(values[i])){
                    numberPicker.setValue(i);
                    break;
                }
            }
        }else{
            // Without a preselected value, the second entry is chosen when at least two exist,
            // e.g. {"Low","Mid","High"} opens on "Mid".
            if(values.length > 1){
                numberPicker.setValue(1);
            }
        }
        // The wheel stops at the ends rather than wrapping around.
        numberPicker.setWrapSelectorWheel(false);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view.getId() == AppResource.Id.tv_cancel) {
            dismiss();
        } else if (view.getId() == AppResource.Id.tv_ok) {
            try {
                if(null != listener && null != numberPicker){
                    // The listener receives the picker index, not the string. Any exception it
                    // throws is printed and the popup is dismissed anyway.
                    listener.onOptionSelected(numberPicker.getValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismiss();
        } else if (view.getId() == AppResource.Id.fl_empty_view) {
            dismiss();
        }
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnOptionSelectedListener {
        /**
         * Receives an index into the values array passed to the constructor.
         */
        void onOptionSelected(int index);
    }

}
