/*
 * Full-width drop-down popup that lists loan term tags in a ListView and reports a newly picked
 * term. The caller constructs it with a listener and then calls show with an anchor, the terms and
 * the current term. show stores them, opens the window and refreshes the adapter. Tapping a row
 * whose id differs from the stored term calls onSelected, and any tap then dismisses. Each
 * dismissal calls onTermDismissed, and unlike the grid version it sets no title.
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
import com.megvii.alfar.data.model.loan.LoanTermTag;
import com.megvii.alfar.ui.loan.adapter.LoanTermFilterAdapter;

import java.util.ArrayList;
import java.util.List;

public class LoanTermPopup extends PopupWindow
{
  private Activity activity;

  private LoanTermFilterAdapter adapter;

  private View anchorView;

  private View contentView;

  private ListView listView;

  private List<LoanTermTag> termTags;

  /**
   * Set only by show; row taps compare against it without changing it.
   */
  private LoanTermTag selectedTerm;

  /**
   * Both the click handler and the dismiss handler call this with no null check, so it must not be
   * null.
   */
  private LoanTermListener listener;

  public interface LoanTermListener
  {

    void onTermDismissed();

    void onSelected(boolean bool, LoanTermTag loanTermTag);

  }

  public LoanTermPopup(Activity activity, LoanTermListener listener)
  {
    this.activity = activity;
    this.listener = listener;
    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    contentView = inflater.inflate(R.layout.layout_loan_filter_popwindow_new, null);
    // The popup takes the full display width, and its height wraps the list.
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
        listener.onTermDismissed();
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
    // Placeholder list used only to build the adapter. show replaces it in both the field and the
    // adapter.
    termTags = new ArrayList<LoanTermTag>();
    adapter = new LoanTermFilterAdapter(activity, termTags);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {

      @Override
      @Instrumented
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
      {
        VdsAgent.onItemClick(this, adapterView, view, position, l);
        // Tapping the current term (same id) just closes the popup. With no current term, any row
        // is reported.
        if (selectedTerm == null || selectedTerm.getId() != termTags.get(position).getId())
        {
          listener.onSelected(true, termTags.get(position));
        }
        dismiss();
      }
    });
  }

  public void show(View anchorView, List<LoanTermTag> data, LoanTermTag selectedTerm)
  {
    this.termTags = data;
    this.selectedTerm = selectedTerm;
    // Always false here because this class is a PopupWindow, so the VdsAgent branch shows it.
    if (!(this instanceof PopupWindow))
    {
      this.showAsDropDown(anchorView);
    }
    else
    {
      VdsAgent.showAsDropDown((PopupWindow) this, anchorView);
    }
    // Runs after the window is displayed, so the list updates once the popup is already on screen.
    adapter.updateData(termTags, selectedTerm);
  }

  public LoanTermTag getSelectedTerm()
  {
    return selectedTerm;
  }
}
