/*
 * Binds each Loan into the older list row layout. A row shows the name, the maximum amount in
 * yuan, the daily rate as a percentage, a loan time scaled to minutes, hours or days, and the logo
 * with a default icon while loading or on failure.
 */
package com.megvii.alfar.ui.loan.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.megvii.alfar.R;
import com.megvii.alfar.data.model.loan.Loan;
import com.megvii.common.image.ImageLoader;
import com.megvii.common.util.NumberUtil;

import java.util.List;

@Deprecated
public class LegacyLoanListAdapter extends BaseQuickAdapter<Loan, BaseViewHolder> {

    public LegacyLoanListAdapter(Context context) {
        super(R.layout.layout_loan_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Loan item) {
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_limit, NumberUtil.formatAmount(item.getMaximumAmount()) + "元");
        helper.setText(R.id.tv_rate, item.getDayRateInPercentage() + "%");
        // Each unit is rounded up: 0.5 hours gives 30分钟, 2.3 gives 3小时, 24 stays 24小时, and 25
        // gives ceil(25/24) = 2天. Zero or a negative time shows 0分钟.
        helper.setText(R.id.tv_time, item.getLoanTimeInHours() <= 0 ? "0分钟" : item.getLoanTimeInHours() < 1
                ? (int) Math.ceil(item.getLoanTimeInHours() * 60) + "分钟"
                : item.getLoanTimeInHours() <= 24
                ? (int) Math.ceil(item.getLoanTimeInHours()) + "小时"
                : (int) Math.ceil(item.getLoanTimeInHours() / 24) + "天"
        );
        setTagImages(item.getTags(), helper);
        ImageLoader.getInstance().loadImage(item.getLogoUrl(), (ImageView) helper.getView(R.id.iv_icon), R.mipmap.defult_icon);
    }

    /**
     * Sets all three tag image views to resource 0 on every bind, so a recycled row keeps no
     * earlier image.
     */
    private void setTagImages(List<String> tags, BaseViewHolder helper) {
        ((ImageView) helper.getView(R.id.iv_tag1)).setImageResource(0);
        ((ImageView) helper.getView(R.id.iv_tag2)).setImageResource(0);
        ((ImageView) helper.getView(R.id.iv_tag3)).setImageResource(0);
    }
}
