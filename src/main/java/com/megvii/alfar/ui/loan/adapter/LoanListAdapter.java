/*
 * Binds each Loan into the newer list row: the title, the formatted maximum amount, the applicant
 * count, a rate with its period label, up to two text tags and the logo. All binding runs inside a
 * try block that prints and swallows any exception, so a failing item leaves its row partly filled
 * instead of stopping the list.
 */
package com.megvii.alfar.ui.loan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.megvii.alfar.R;
import com.megvii.alfar.data.model.loan.Loan;
import com.megvii.alfar.ui.loan.detail.LoanCalculator;
import com.megvii.common.image.ImageLoader;
import com.megvii.common.util.NumberUtil;

import java.util.List;

public class LoanListAdapter extends BaseQuickAdapter<Loan, BaseViewHolder> {

    public LoanListAdapter(Context context) {
        super(R.layout.layout_loan_list_new_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Loan item) {
        try {
            helper.setText(R.id.tv_title, item.getName());
            helper.setText(R.id.tv_limit, NumberUtil.formatAmount(item.getMaximumAmount()));
            helper.setText(R.id.tv_count, NumberUtil.formatCount(item.getApplyNum()) + " 人");
            String rateStr = "";
            String rateTypeStr = "";
            // SINGLE products show their daily rate. MULTI products show
            // LoanCalculator.findLowestRate, labelled by period type: DAY gives 日, MONTH gives 月
            // and YEAR gives 年. Any other product or period type leaves both strings empty, so the
            // row reads just "%" and "利率".
            if ("SINGLE".equals(item.getProductType())) {
                rateStr = String.valueOf(item.getDayRateInPercentage());
                rateTypeStr = "日";
            } else if ("MULTI".equals(item.getProductType())) {
                rateStr = LoanCalculator.findLowestRate(item);
                if ("DAY".equals(item.getPeriodType())) {
                    rateTypeStr = "日";
                } else if ("MONTH".equals(item.getPeriodType())) {
                    rateTypeStr = "月";
                } else if ("YEAR".equals(item.getPeriodType())) {
                    rateTypeStr = "年";
                }
            }
            helper.setText(R.id.tv_rate, rateStr + "%");
            helper.setText(R.id.tv_rate_type, rateTypeStr + "利率");
            bindTags(item.getTags(), helper);
            ImageLoader.getInstance()
                    .loadImage(item.getLogoUrl(), (ImageView) helper.getView(R.id.iv_icon), R.mipmap.defult_icon);
            // the divider is shown only on the last item
            if (helper.getAdapterPosition() == getData().size() - 1) {
                helper.setVisible(R.id.left_divider, true);
            } else {
                helper.setVisible(R.id.left_divider, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both tag views are hidden first so that a recycled row never keeps an earlier item's tags.
     * Each present tag is then bound in list order.
     */
    private void bindTags(List<String> tags, BaseViewHolder helper) {
        helper.getView(R.id.tv_tag1).setVisibility(View.GONE);
        helper.getView(R.id.tv_tag2).setVisibility(View.GONE);
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                bindTag(i, tags.get(i), helper);
            }
        }

    }

    private void bindTag(int index, String text, BaseViewHolder helper) {
        // Only indexes 0 and 1 have views, so any third or later tag is ignored. For example, tags
        // [a, b, c] show a and b.
        switch (index) {
            case 0:
                ((TextView) helper.getView(R.id.tv_tag1)).setText(text);
                helper.getView(R.id.tv_tag1).setVisibility(View.VISIBLE);
                break;
            case 1:
                ((TextView) helper.getView(R.id.tv_tag2)).setText(text);
                helper.getView(R.id.tv_tag2).setVisibility(View.VISIBLE);
                break;
        }
    }
}
