/*
 * Binds each LoanPeriodData to a recycled grid cell inflated from recommend_term_grid_item. The
 * cell's text view is cached in a ViewHolder stored as the view tag, so reused cells skip
 * findViewById.
 */
package com.megvii.alfar.ui.loan.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.megvii.alfar.R;
import com.megvii.alfar.data.model.loan.LoanPeriodData;
import com.megvii.common.adapter.BaseListAdapter;

public class PeriodGridAdapter extends BaseListAdapter<LoanPeriodData> {

    public PeriodGridAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getItemView(View convertView, int position, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.recommend_term_grid_item, parent, false);
            holder = new ViewHolder();
            holder.textView = (TextView)convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        holder.textView.setText(dataList.get(position).getPeriodNum());
        // The selected flag is read again on every bind, so callers change flags on the data and
        // then call notifyDataSetChanged to restyle the cells.
        holder.textView.setSelected(dataList.get(position).isSelected());
        return convertView;
    }

    private class ViewHolder {
        private TextView textView;
    }
}
