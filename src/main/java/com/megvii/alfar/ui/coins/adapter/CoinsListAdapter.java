/*
 * Binds each coin record (ContentBean) to layout_coin_list_item, filling in the rule item name and
 * the creation time. It also shows a signed, coloured credit amount chosen by the record's
 * incrDecrType.
 */
package com.megvii.alfar.ui.coins.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.megvii.alfar.R;
import com.megvii.alfar.data.model.credit.CoinListData;

public class CoinsListAdapter extends BaseQuickAdapter<CoinListData.ResultBean.ContentBean, BaseViewHolder>{

  public CoinsListAdapter(Context context){
    super(R.layout.layout_coin_list_item);
  }

  @Override
  protected void convert(BaseViewHolder helper, CoinListData.ResultBean.ContentBean item) {
      helper.setText(R.id.tv_type, item.getCreditRuleItem().getItemName());
      helper.setText(R.id.tv_date, item.getCreatedAt());
      // Type 1 pairs "+" and the credit with credit_plus_text_color, and type 2 pairs "-" with
      // credit_minus_text_color. Any other type leaves tv_count as the bound view already held it.
      if (item.getIncrDecrType()==1) {
          helper.setText(R.id.tv_count, "+"+item.getCredit());
          helper.setTextColor(R.id.tv_count, mContext.getResources().getColor(R.color.credit_plus_text_color));
      } else if (item.getIncrDecrType()==2) {
          helper.setText(R.id.tv_count, "-"+item.getCredit());
          helper.setTextColor(R.id.tv_count, mContext.getResources().getColor(R.color.credit_minus_text_color));
      }

  }
}
