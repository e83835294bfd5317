/*
 * Full-width drop-down popup that lists loan amount tags in a ListView and reports a newly chosen
 * tag to its listener. After construction with a listener, the caller passes an anchor, the tags
 * and the current selection to show. show stores them, displays the window and refreshes the
 * adapter. A row tap calls onSelected only when the tag's id differs from the stored selection,
 * then dismisses, and each dismissal calls onAmountDismissed. Unlike the grid popup above, it sets
 * no title and has no background view.
 */
package com.megvii.alfar.ui.loan.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.megvii.alfar.R;
import com.megvii.alfar.data.model.loan.LoanAmountTag;
import com.megvii.alfar.ui.loan.adapter.LoanAmountFilterAdapter;

import java.util.ArrayList;
import java.util.List;

public class LoanAmountPopup extends PopupWindow
{
  private Activity activity;

  private LoanAmountFilterAdapter adapter;

  private View anchorView;

  private View contentView;

  private ListView listView;

  private List<LoanAmountTag> amountTags;

  /**
   * Only show assigns this; row taps read it but never update it.
   */
  private LoanAmountTag selectedAmount;

  /**
   * Both the dismiss handler and the row click handler call this without a null check, so it must
   * be set.
   */
  private LoanAmountListener listener;

  public interface LoanAmountListener
  {

    void onAmountDismissed();

    void onSelected(boolean bool, LoanAmountTag loanAmountTag);

  }

  public LoanAmountPopup(Activity activity, LoanAmountListener listener)
  {
    this.activity = activity;
    this.listener = listener;
    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    contentView = inflater.inflate(R.layout.layout_loan_filter_popwindow_new, null);
    // The popup spans the full display width, and its height wraps the inflated list.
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
        listener.onAmountDismissed();
      }
    });

    setupAnchor(contentView);
    setupList(contentView);
  }

  private void setupAnchor(View view)
  {

  }

  private void setupList(View view)
  {
    listView = (ListView) view.findViewById(R.id.listview);
    // The initial empty list only seeds the adapter. show swaps in the caller's list for both this
    // field and the adapter.
    amountTags = new ArrayList<LoanAmountTag>();
    adapter = new LoanAmountFilterAdapter(activity, amountTags);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {

      @Override
      @Instrumented
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
      {
        VdsAgent.onItemClick(this, adapterView, view, position, l);
        // A tap on the already selected tag (same id) skips the callback and only dismisses. With
        // no selection, any tap is reported.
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
    this.amountTags = data;
    this.selectedAmount = selectedAmount;
    // This is a PopupWindow subclass, so the condition is always false and the VdsAgent branch
    // does the showing.
    if (!(this instanceof PopupWindow))
    {
      this.showAsDropDown(anchorView);
    }
    else
    {
      VdsAgent.showAsDropDown((PopupWindow) this, anchorView);
    }
    // The adapter receives the new data and selection after the window is displayed.
    adapter.updateData(amountTags, selectedAmount);
  }

  public LoanAmountTag getSelectedAmount()
  {
    return selectedAmount;
  }
}
