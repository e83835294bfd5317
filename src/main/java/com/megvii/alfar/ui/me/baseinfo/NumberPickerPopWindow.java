/*
 * Shows a popup whose wheel picker lists the names from a ChooseData list, and reports the chosen
 * index to a listener when OK is tapped. The constructor builds the name array and inflates the
 * layout. It then runs bindViews and setupNumberPicker, which both read contentView, so they need
 * it set first. Cancel, the empty area and a touch released above pop_layout all dismiss without
 * reporting a choice.
 */
package com.megvii.alfar.ui.me.baseinfo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.megvii.alfar.R;
import com.megvii.alfar.data.model.baseinfo.ChooseData;
import com.megvii.common.ui.MyNumberPicker;

import java.util.List;

public class NumberPickerPopWindow extends PopupWindow implements View.OnClickListener {

  private Activity activity;

  private View contentView;

  private MyNumberPicker numberPicker;
  private FrameLayout emptyView;
  private TextView cancelView;
  private TextView okView;

  private OnNumberSelectedListener listener;


  /**
   * Holds the names in the same order as the list, so a picker index maps directly back to a
   * ChooseData position.
   */
  private String[] displayedValues;
  private List<ChooseData> chooseDataList;

  public interface OnNumberSelectedListener {
    /**
     * selected is the picker's index into the constructor's list, from 0 to size minus 1.
     */
    void onNumberSelected(int selected);
  }

  public void setOnNumberSelectedListener(OnNumberSelectedListener listener) {
    this.listener = listener;
  }

  public NumberPickerPopWindow(Activity activity, List<ChooseData> chooseData) {
    this.activity = activity;
    // With a null list nothing is inflated or set up, so contentView and the child views stay
    // null.
    if (chooseData != null) {
      this.displayedValues = new String[chooseData.size()];
      for (int i = 0; i < chooseData.size(); i++) {
        displayedValues[i] = chooseData.get(i).getName();
      }
      contentView = LayoutInflater.from(this.activity).inflate(R.layout.layout_base_info_popwindow, null);
      this.setOutsideTouchable(true);
      contentView.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          // Dismiss when the touch ends above the popup content
          int height = contentView.findViewById(R.id.pop_layout).getTop();
          // Compares against pop_layout's top in contentView coordinates. For example, with a top
          // of 400, a release at y 250 dismisses and a release at y 500 does not.
          int y = (int) event.getY();
          if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {
              dismiss();
            }
          }
          // Returning true claims touches that no child handled, which is what lets the later
          // ACTION_UP reach this listener.
          return true;
        }
      });
      this.setContentView(contentView);

      this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
      this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
      // Focusable lets the popup take key input, so back presses go to the popup rather than the
      // activity.
      this.setFocusable(true);

      bindViews();
      setupNumberPicker();
    }
  }

  private void bindViews() {
    emptyView = (FrameLayout) contentView.findViewById(R.id.fl_empty_view);
    cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
    okView = (TextView) contentView.findViewById(R.id.tv_ok);

    emptyView.setOnClickListener(this);
    cancelView.setOnClickListener(this);
    okView.setOnClickListener(this);
  }

  private void setupNumberPicker() {
    // An empty list calls dismiss and leaves numberPicker null, and onClick's null check covers
    // that case.
    if (displayedValues != null && displayedValues.length != 0) {
      numberPicker = (MyNumberPicker) contentView.findViewById(R.id.number_picker);
      numberPicker.setDisplayedValues(displayedValues);
      numberPicker.setMinValue(0);
      numberPicker.setMaxValue(displayedValues.length - 1);
      // With two or more entries the wheel starts on index 1. For example, with A, B and C the
      // maximum is 2 and B is preselected; a single entry stays at 0.
      if (displayedValues.length > 1) {
        numberPicker.setValue(1);
      }
      // Turns off wrapping, so scrolling stops at the first and last names.
      numberPicker.setWrapSelectorWheel(false);
    } else {
      dismiss();
    }
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    // GrowingIO's VdsAgent records the click before this method dispatches it.
    VdsAgent.onClick(this, v);
    if (v.getId() == R.id.tv_cancel) {
      dismiss();
    } else if (v.getId() == R.id.tv_ok) {
      // Any exception thrown from the listener is printed and swallowed, so dismiss still runs
      // afterwards.
      try {
        if (listener != null && numberPicker != null) {
          listener.onNumberSelected(numberPicker.getValue());
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      dismiss();
    } else if (v.getId() == R.id.fl_empty_view) {
      dismiss();
    }
  }
}
