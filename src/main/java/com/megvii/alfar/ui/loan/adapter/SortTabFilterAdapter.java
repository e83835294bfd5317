/*
 * Backs a dropdown of sort choices, one text row per SortTab, with the row whose id matches the
 * chosen tab drawn in the checked colour. updateData swaps in new tabs and the selection together
 * and then refreshes, so the owner calls it after any change to the tabs or the choice. getItemId
 * returns the position.
 */
package com.megvii.alfar.ui.loan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.megvii.alfar.R;
import com.megvii.alfar.data.model.loan.SortTab;

import java.util.List;

public class SortTabFilterAdapter extends BaseAdapter {

    private List<SortTab> tabs;
    private Context context;
    private SortTab selectedTab;

    public SortTabFilterAdapter(Context context, List<SortTab> tabs) {
        this.context = context;
        this.tabs = tabs;
    }

    public void updateData(List<SortTab> datas, SortTab selected) {
        this.tabs = datas;
        // A null argument keeps the current selection, so this call can change the highlighted tab
        // but never clear it.
        if (selected != null) {
            selectedTab = selected;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public Object getItem(int i) {
        return tabs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        SortTabViewHolder holder;
        // A new row is inflated and its TextView cached in the view's tag. Later binds reuse that
        // holder, which is why the colour below is set in both branches.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.loan_item_filter_layout, null);
            holder = new SortTabViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.item_text);
            convertView.setTag(holder);
        } else {
            holder = (SortTabViewHolder) convertView.getTag();
        }

        holder.titleView.setText(tabs.get(position).getName());

        // The match uses getId(), so each bind recolours every visible row against the current
        // selection.
        if (selectedTab != null && selectedTab.getId() == tabs.get(position).getId()) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.loan_choose_item_checked));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.loan_choose_item_normal));
        }


        return convertView;
    }

    class SortTabViewHolder {
        public TextView titleView;
    }
}
