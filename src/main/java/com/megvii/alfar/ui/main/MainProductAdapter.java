/*
 * Fills the home product list. Each row gets a summary, title and description, a background picked
 * by row position, and a loan amount range. The range comes from the item's LOAN_AMOUNTS query and
 * is shortened into thousands or ten-thousands by formatAmount.
 */
package com.megvii.alfar.ui.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.megvii.alfar.R;
import com.megvii.alfar.data.model.main.MainProductData;
import com.megvii.common.adapter.BaseListAdapter;

public class MainProductAdapter extends BaseListAdapter<MainProductData.ResultBean> {
    public MainProductAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getItemView(View convertView, int position, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.main_list_item, parent, false);
            holder = new ViewHolder();
            // The summary text lives in the view with the iv_icon id; it is a TextView whose
            // background is swapped per row below.
            holder.summaryText = (TextView) convertView.findViewById(R.id.iv_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.descText = (TextView) convertView.findViewById(R.id.tv_des);
            holder.amountText = (TextView) convertView.findViewById(R.id.tv_amount);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 绑定数据
        holder.summaryText.setText(dataList.get(position).getSummary());
        holder.nameText.setText(dataList.get(position).getTitle());
        holder.descText.setText(dataList.get(position).getDescription());
        // 按位置轮换背景
        if (position % 3 == 0) {
            holder.summaryText.setBackgroundResource(R.drawable.main_list_item_icon_1);
        } else if (position % 3 == 1) {
            holder.summaryText.setBackgroundResource(R.drawable.main_list_item_icon_2);
        } else {
            holder.summaryText.setBackgroundResource(R.drawable.main_list_item_icon_3);
        }

        int minAmount = 0; // 金额区间
        int maxAmount = 0; // 金额区间
        // 贷款金额区间
        if (dataList.get(position).getQueries() != null && dataList.get(position).getQueries().size() > 0) {
            for (int i = 0; i < dataList.get(position).getQueries().size(); i++) {
                if ("LOAN_AMOUNTS".equals(dataList.get(position).getQueries().get(i).getDimension())) {
                    minAmount = (int) dataList.get(position).getQueries().get(i).getLowerBound();
                    maxAmount = (int) dataList.get(position).getQueries().get(i).getUpperBound();
                    break;
                }
            }
            holder.amountText.setText(formatAmount(minAmount) + "-" + formatAmount(maxAmount));
        } else {
            holder.amountText.setText("");
        }
        return convertView;
    }
    /**
     * Below 1000 the number is printed as is; from 1000 up to 10000 it becomes whole thousands,
     * and from 10000 whole ten-thousands. Integer division truncates: 800 gives 800, 1500 gives 1千
     * and 25000 gives 2万. Negative values fall in the first branch.
     */
    private String formatAmount(int amount) {
        String result = "";
        if (amount < 1000) {
            result = String.valueOf(amount);
        } else if (amount >= 1000 && amount < 10000) {
            result = amount / 1000 + "千";
        } else if (amount >= 10000) {
            result = amount / 10000 + "万";
        }
        return result;
    }
    private class ViewHolder {
        private TextView summaryText;
        private TextView nameText;
        private TextView descText;
        private TextView amountText;
    }
}
