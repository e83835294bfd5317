/*
 * Full-width drop-down popup that shows loan term tags in a grid and tells its listener when a
 * different term is picked. Callers construct it with a listener and then call show with an anchor
 * view, the term list and the current term. show keeps both, opens the window, loads them into the
 * adapter and sets the fixed title. A cell tap reports the term through onSelected only when its
 * id differs from the current one. Cell taps and background taps dismiss the popup, and every
 * dismissal reaches onTermGridDismissed.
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
import com.megvii.alfar.data.model.loan.LoanTermTag;
import com.megvii.alfar.ui.loan.adapter.LoanTermFilterAdapter;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class LoanTermGridPopup extends PopupWindow
{

  /** The activity. */
  private Activity activity;

  /** The adapter. */
  private LoanTermFilterAdapter adapter;

  private View contentView;

  private GridView gridView;

  private TextView titleText;

  private View backgroundView;

  /** 数据列表. */
  private List<LoanTermTag> termTags;

  /**
   * Current term as passed to show. The click handler compares against it but never writes it, so
   * getSelectedTerm does not reflect a tap.
   */
  private LoanTermTag selectedTerm;

  /**
   * Must not be null, because the dismiss listener and the click handler call it unconditionally.
   */
  private LoanTermGridListener listener;

  public interface LoanTermGridListener
  {

    /**
     * Invoked from the dismiss listener, so it follows a cell tap, a background tap or any other
     * dismiss.
     */
    void onTermGridDismissed();

    /**
     * The popup passes true in every call, and calls this only for a term whose id differs from
     * the current one.
     */
    void onSelected(boolean bool, LoanTermTag loanTermTag);

  }

  public LoanTermGridPopup(Activity activity, LoanTermGridListener listener)
  {
    this.activity = activity;
    this.listener = listener;
    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    contentView = inflater.inflate(R.layout.layout_loan_filter_popwindow, null);
    // The width comes from the full default display, and the height wraps the content.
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
        listener.onTermGridDismissed();
      }
    });

    // Both helpers search contentView, which must already be inflated and set at this point.
    initTitle(contentView);
    initGrid(contentView);
  }

  private void initTitle(View view)
  {
    titleText = (TextView) view.findViewById(R.id.tv_text);
    backgroundView = view.findViewById(R.id.view_bg);
    // A background tap dismisses without choosing a term, so only onTermGridDismissed is reported.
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

  public void setTermTitle()
  {
    // Called on every show, so this fixed text replaces anything else set on titleText.
    titleText.setText("贷款期限");
  }

  private void initGrid(View view)
  {
    gridView = (GridView) view.findViewById(R.id.gridview);
    // This empty list exists only to build the adapter. show replaces it, so positions in the
    // click handler index the list from the latest show.
    termTags = new ArrayList<LoanTermTag>();
    adapter = new LoanTermFilterAdapter(activity, termTags);
    gridView.setAdapter(adapter);
    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {

      @Override
      @Instrumented
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
      {
        VdsAgent.onItemClick(this, adapterView, view, position, id);
        // Example: with a current term of id 12, tapping the tag with id 12 only dismisses, while
        // tapping id 6 sends onSelected(true, tag). A null current term lets any tap through.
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
    // List and current term are stored before the window opens, so later taps are checked against
    // this call's values.
    this.termTags = data;
    this.selectedTerm = selectedTerm;
    // Since the class extends PopupWindow, this test is always false and VdsAgent.showAsDropDown
    // shows the window.
    if (!(this instanceof PopupWindow))
    {
      this.showAsDropDown(anchorView);
    }
    else
    {
      VdsAgent.showAsDropDown((PopupWindow) this, anchorView);
    }
    // The adapter is refreshed after the window is shown, with the same list and term just stored.
    adapter.updateData(termTags, selectedTerm);
    setTermTitle();
  }

  public LoanTermTag getSelectedTerm()
  {
    return selectedTerm;
  }
}
