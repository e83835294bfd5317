/*
 * Full-width drop-down popup that shows loan amount tags in a grid and reports a newly chosen tag
 * to its listener. The caller builds it once with a listener, then calls show with an anchor view,
 * the tag list and the current selection. show stores the list and selection, displays the window,
 * pushes both into the adapter and sets the fixed title. Tapping a cell whose tag differs from the
 * current selection calls onSelected. Tapping any cell or the background view dismisses the popup,
 * and each dismissal calls onAmountGridDismissed.
 */
package com.megvii.alfar.ui.loan.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.megvii.alfar.R;
import com.megvii.alfar.data.model.loan.LoanAmountTag;
import com.megvii.alfar.ui.loan.adapter.LoanAmountFilterAdapter;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class LoanAmountGridPopup extends PopupWindow
{

  /** The activity. */
  private Activity activity;

  /** The adapter. */
  private LoanAmountFilterAdapter adapter;

  private View contentView;

  private GridView gridView;

  private TextView titleText;

  private View backgroundView;

  /** 数据列表. */
  private List<LoanAmountTag> amountTags;

  /**
   * Selection passed to the latest show call. Cell taps compare against it but never change it, so
   * getSelectedAmount returns the caller's value, not the tapped tag.
   */
  private LoanAmountTag selectedAmount;

  /**
   * Must not be null: the dismiss listener and the cell click handler both call it without a
   * check.
   */
  private LoanAmountGridListener listener;

  public interface LoanAmountGridListener
  {

    /**
     * Runs from the popup's dismiss listener, so it fires after a cell tap, a background tap or
     * any other dismiss.
     */
    void onAmountGridDismissed();

    /**
     * The popup only ever passes true as the flag, and only when the tapped tag's id differs from
     * the current selection or there is no selection.
     */
    void onSelected(boolean bool, LoanAmountTag loanAmountTag);

  }

  public LoanAmountGridPopup(Activity activity, LoanAmountGridListener listener)
  {
    this.activity = activity;
    this.listener = listener;
    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    contentView = inflater.inflate(R.layout.layout_loan_filter_popwindow, null);
    // The window spans the full default display width in pixels, and its height follows the
    // content.
    int width = activity.getWindowManager().getDefaultDisplay().getWidth();
    this.setContentView(contentView);
    this.setWidth(width);
    this.setHeight(LayoutParams.WRAP_CONTENT);
    this.setOutsideTouchable(false);
    this.update();
    this.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.transparent)));
    this.setOnDismissListener(new OnDismissListener()
    {

      @Override
      public void onDismiss()
      {
        listener.onAmountGridDismissed();
      }
    });

    // Both helpers look up views inside contentView, so it must be inflated and set before they
    // run.
    initTitle(contentView);
    initGrid(contentView);
  }

  private void initTitle(View view)
  {
    titleText = (TextView) view.findViewById(R.id.tv_text);
    backgroundView = view.findViewById(R.id.view_bg);
    // A background tap closes the popup without selecting anything, and the dismiss listener still
    // reports onAmountGridDismissed.
    backgroundView.setOnClickListener(new View.OnClickListener()
    {

      @Override
      @Instrumented
      public void onClick(View v)
      {
        VdsAgent.onClick(this, v);
        dismiss();
      }
    });

  }

  public void setAmountTitle()
  {
    // show calls this on every display, so any other text placed in titleText is overwritten each
    // time.
    titleText.setText("金额区间");
  }

  private void initGrid(View view)
  {
    gridView = (GridView) view.findViewById(R.id.gridview);
    // This empty list only seeds the adapter. show later replaces both the field and the adapter
    // data, so click positions index the list from the latest show.
    amountTags = new ArrayList<LoanAmountTag>();
    adapter = new LoanAmountFilterAdapter(activity, amountTags);
    gridView.setAdapter(adapter);
    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {

      @Override
      @Instrumented
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
      {
        VdsAgent.onItemClick(this, adapterView, view, position, id);
        // Example: with a selection of id 3, tapping the tag with id 3 only dismisses, while
        // tapping id 5 fires onSelected(true, tag). A null selection makes any tap count as a
        // change.
        if (selectedAmount == null || selectedAmount.getId() != amountTags.get(position).getId())
        {
          listener.onSelected(true, amountTags.get(position));
        }
        dismiss();
      }
    });
  }

  public void show(View anchorView, List<LoanAmountTag> data, LoanAmountTag selectedAmount)
  {
    // Data and selection are stored before the window appears, so the click handler checks against
    // the values from this call.
    this.amountTags = data;
    this.selectedAmount = selectedAmount;
    // This class extends PopupWindow, so the test is always false and the window is shown through
    // VdsAgent.showAsDropDown.
    if (!(this instanceof PopupWindow))
    {
      this.showAsDropDown(anchorView);
    }
    else
    {
      VdsAgent.showAsDropDown((PopupWindow) this, anchorView);
    }
    // The adapter is refreshed after the window is shown, with the same list and selection that
    // were just stored.
    adapter.updateData(amountTags, selectedAmount);
    setAmountTitle();
  }

  public LoanAmountTag getSelectedAmount()
  {
    return selectedAmount;
  }
}
