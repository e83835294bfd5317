/*
 * Shows a full-screen popup with a wheel picker over a fixed list of strings and reports the
 * chosen index to a listener. The constructor inflates the layout and installs a touch handler
 * that dismisses on release above the picker panel. It then wires the cancel, OK and empty-area
 * clicks before setting the picker range and initial selection. OK delivers the picker's current
 * index and always dismisses; cancel and the empty area only dismiss.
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

public class NumberPickerPopupWindow extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private FrameLayout emptyLayout;
    private TextView cancelView, okView;
    private MyNumberPicker numberPicker;
    private Activity activity;
    private String[] values;
    private String selectedValue;
    private OnNumberSelectedListener listener;


    @SuppressLint("InflateParams")
    public NumberPickerPopupWindow(Activity activity, String[] values, String selectedValue) {
        super();
        this.activity = activity;
        this.values = values;
        this.selectedValue = selectedValue;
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
                // Returning true consumes every touch on the content view, including touches that
                // do not dismiss.
                return true;
            }
        });
        setContentView(contentView);

        // Full-screen size lets the area above the panel receive taps, and focus lets the popup
        // take key events such as back.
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

        // With no values the picker is never fetched, so numberPicker stays null and the OK
        // handler sends nothing.
        if(values == null || values.length == 0){
            dismiss();
            return;
        }

        numberPicker  = (MyNumberPicker) contentView.findViewById(AppResource.Id.number_picker);
        numberPicker.setDisplayedValues(values);
        numberPicker.setMinValue(0);
        // The range 0..length-1 makes the picker value a direct index into values.
        numberPicker.setMaxValue(values.length - 1);
        if(StringUtil.isNotBlank(selectedValue)){
            // If no entry equals selectedValue, the picker keeps its default value.
            for(int i = 0; i < values.length; i++){
                if(selectedValue.equals(values[i])){
                    numberPicker.setValue(i);
                    break;
                }
            }
        }else{
            // A blank selection starts on the second entry when one exists; values {"1","2","3"}
            // open on "2", and a single-entry list keeps the default.
            if(values.length > 1){
                numberPicker.setValue(1);
            }
        }
        // Scrolling stops at the first and last entry instead of cycling.
        numberPicker.setWrapSelectorWheel(false);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Passes the click to VdsAgent before dispatching on the view id.
        VdsAgent.onClick(this, view);
        if (view.getId() == AppResource.Id.tv_cancel) {
            dismiss();
        } else if (view.getId() == AppResource.Id.tv_ok) {
            try {
                // Only the index is delivered, and callers map it back through their own values
                // array. An exception from the listener is printed and the popup still closes.
                if(null != listener && null != numberPicker){
                    listener.onNumberSelected(numberPicker.getValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismiss();
        } else if (view.getId() == AppResource.Id.fl_empty_view) {
            dismiss();
        }
    }

    public void setListener(OnNumberSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnNumberSelectedListener {
        void onNumberSelected(int index);
    }

}
