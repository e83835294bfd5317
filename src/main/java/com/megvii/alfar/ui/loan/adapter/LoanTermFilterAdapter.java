/*
 * Backs a dropdown of loan term filter choices, inflating one text row per LoanTermTag and
 * colouring the row whose id matches the chosen term. updateData replaces the list and the
 * selection and then refreshes the views, so the owner calls it whenever either changes. Item ids
 * are simply positions.
 */
package com.megvii.alfar.ui.loan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.megvii.alfar.R;
import com.megvii.alfar.data.model.loan.LoanTermTag;

import java.util.List;

public class LoanTermFilterAdapter extends BaseAdapter {

    private List<LoanTermTag> terms;
    private Context context;
    private LoanTermTag selectedTerm;

    public LoanTermFilterAdapter(Context context, List<LoanTermTag> terms) {
        this.context = context;
        this.terms = terms;
    }

    public void updateData(List<LoanTermTag> datas, LoanTermTag selected) {
        this.terms = datas;
        // Passing null keeps the earlier selection, so this call cannot remove the highlight once
        // a term has been chosen.
        if (selected != null) {
            selectedTerm = selected;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return terms == null ? 0 : terms.size();
    }

    @Override
    public Object getItem(int i) {
        return terms.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        TermViewHolder holder;
        // The TextView lookup runs only when a row is first inflated; a recycled row fetches its
        // cached holder from the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.loan_item_filter_layout, null);
            holder = new TermViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.item_text);
            convertView.setTag(holder);
        } else {
            holder = (TermViewHolder) convertView.getTag();
        }

        holder.titleView.setText(terms.get(position).getName());

        // Selection is compared by getId() on every bind. The other branch restores the normal
        // colour, so a recycled row that was highlighted does not stay highlighted.
        if (selectedTerm != null && selectedTerm.getId() == terms.get(position).getId()) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.loan_choose_item_checked));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.loan_choose_item_normal));
        }

        return convertView;
    }

    class TermViewHolder {
        public TextView titleView;
    }
}
