/*
 * Full-width drop-down popup that lists sort tabs and reports a newly chosen tab to its listener,
 * logging an analytics event for it. The caller constructs it with a listener and then calls show
 * with an anchor, the tabs and the current tab. show stores them, opens the window and refreshes
 * the adapter. A row tap with a different id calls onSelected and then records an event keyed by
 * row position. Every tap dismisses the popup, and each dismissal calls onSortDismissed.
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
import com.megvii.alfar.analytics.Analytics;
import com.megvii.alfar.data.model.loan.SortTab;
import com.megvii.alfar.ui.loan.adapter.SortTabFilterAdapter;

import java.util.ArrayList;
import java.util.List;

public class SortTabPopup extends PopupWindow
{

  private Activity activity;

  private SortTabFilterAdapter adapter;

  private View anchorView;

  private View contentView;

  private ListView listView;

  private List<SortTab> sortTabs;

  /**
   * Assigned only by show; row taps read it but never update it.
   */
  private SortTab selectedTab;

  /**
   * Called without a null check from both handlers, so it must be supplied.
   */
  private SortTabListener listener;

  public interface SortTabListener
  {

    void onSortDismissed();

    void onSelected(boolean bool, SortTab sortTab);

  }

  public SortTabPopup(Activity activity, SortTabListener listener)
  {
    this.activity = activity;
    this.listener = listener;
    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    contentView = inflater.inflate(R.layout.layout_loan_filter_popwindow_new, null);
    // The popup is as wide as the default display, and its height wraps the list.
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
        listener.onSortDismissed();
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
    // This empty list only seeds the adapter. show swaps in the caller's list, and click positions
    // index that list.
    sortTabs = new ArrayList<SortTab>();
    adapter = new SortTabFilterAdapter(activity, sortTabs);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {

      @Override
      @Instrumented
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
      {
        VdsAgent.onItemClick(this, adapterView, view, position, l);
        // An event is logged only when the selection changes. Tapping the current tab (same id)
        // skips both the callback and the analytics and just dismisses.
        if (selectedTab == null || selectedTab.getId() != sortTabs.get(position).getId())
        {
          listener.onSelected(true, sortTabs.get(position));
          // The event name depends on the row position, not the tab's id. For example, position 2
          // logs "loan::loantab::tabMaxAmount", and positions above 3 log nothing.
          if (position == 0)
          {
            Analytics.onEvent("loan::loantab::tabRecommend");
          }
          else if (position == 1)
          {
            Analytics.onEvent("loan::loantab::tabFast");
          }
          else if (position == 2)
          {
            Analytics.onEvent("loan::loantab::tabMaxAmount");
          }
          else if (position == 3)
          {
            Analytics.onEvent("loan::loantab::tabMinRate");
          }
        }
        // Runs for every tap, whether or not the selection changed.
        dismiss();
      }
    });
  }

  public void show(View anchorView, List<SortTab> data, SortTab selectedTab)
  {
    this.sortTabs = data;
    this.selectedTab = selectedTab;
    // This class extends PopupWindow, so the condition is always false and VdsAgent.showAsDropDown
    // displays the window.
    if (!(this instanceof PopupWindow))
    {
      this.showAsDropDown(anchorView);
    }
    else
    {
      VdsAgent.showAsDropDown((PopupWindow) this, anchorView);
    }
    // The adapter is refreshed after the window is shown, using the list and tab just stored.
    adapter.updateData(sortTabs, selectedTab);
  }

  public SortTab getSelectedTab()
  {
    return selectedTab;
  }
}
