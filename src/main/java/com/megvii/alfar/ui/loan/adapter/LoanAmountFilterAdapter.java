/*
 * Backs a dropdown of loan amount filter choices, inflating one text row per LoanAmountTag and
 * colouring the row whose id matches the current selection. updateData swaps the list and the
 * selection together and then refreshes, so the owner calls it whenever the choices or the chosen
 * amount change. getItemId is simply the position.
 */
package com.megvii.alfar.ui.loan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.megvii.alfar.R;
import com.megvii.alfar.data.model.loan.LoanAmountTag;

import java.util.List;

public class LoanAmountFilterAdapter extends BaseAdapter {


    private List<LoanAmountTag> amounts;
    private Context context;
    private LoanAmountTag selectedAmount;

    public LoanAmountFilterAdapter(Context context, List<LoanAmountTag> amounts) {
        this.context = context;
        this.amounts = amounts;
    }

    public void updateData(List<LoanAmountTag> datas, LoanAmountTag selected) {
        this.amounts = datas;
        // A null selection leaves the previous one in place, so this call can move the highlight
        // to another amount but never clear it.
        if (selected != null) {
            selectedAmount = selected;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return amounts == null ? 0 : amounts.size();
    }

    @Override
    public Object getItem(int i) {
        return amounts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        FilterViewHolder holder;
        // A row is inflated once and its TextView is cached in the view's tag. A recycled row
        // reuses that holder, so its text and colour must both be reset, and that is why both
        // branches below set a colour.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.loan_item_filter_layout, null);
            holder = new FilterViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.item_text);
            convertView.setTag(holder);
        } else {
            holder = (FilterViewHolder) convertView.getTag();
        }

        holder.titleView.setText(amounts.get(position).getName());

        if (selectedAmount != null && selectedAmount.getId() == amounts.get(position).getId()) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.loan_choose_item_checked));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.loan_choose_item_normal));
        }

        return convertView;
    }

    class FilterViewHolder {
        public TextView titleView;
    }
}
