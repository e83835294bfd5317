/*
 * Fills the home menu grid. Item views are reused through a holder stored in the view's tag. Each
 * position gets its title, description and icon, and a corner badge is shown or hidden according
 * to the item's status string.
 */
package com.megvii.alfar.ui.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.megvii.alfar.R;
import com.megvii.alfar.data.model.main.MainMenuData;
import com.megvii.common.adapter.BaseListAdapter;
import com.megvii.common.image.ImageLoader;

public class MainMenuAdapter extends BaseListAdapter<MainMenuData.ResultBean> {

  public MainMenuAdapter(Context context) {
    super(context);
  }

  @Override
  protected View getItemView(View convertView, int position, ViewGroup parent) {
    ViewHolder holder = null;
    // A new view is inflated only when none is recycled. Its four child lookups are kept in a
    // holder on the tag so reused views skip findViewById.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.main_grid_item, parent, false);
      holder = new ViewHolder();
      holder.icon1 = (ImageView) convertView.findViewById(R.id.iv_icon1);
      holder.icon2 = (ImageView) convertView.findViewById(R.id.iv_icon2);
      holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
      holder.descText = (TextView) convertView.findViewById(R.id.tv_des);

      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    holder.titleText.setText(dataList.get(position).getTitle());
    holder.descText.setText(dataList.get(position).getDescription());
    ImageLoader.getInstance().load(dataList.get(position).getNormalStatusImageUrl(), holder.icon1, R.mipmap.icon_defult_menu);
    // gone，online展示flag，offline隐藏图片
    // ONLINE，展示。OFFLINE：隐藏
    if ("ONLINE".equals(dataList.get(position).getOpStatus())) {
      // 角标开关
      ImageLoader.getInstance().load(dataList.get(position).getBadge(), holder.icon2, R.mipmap.main_icon_flag_red);
      holder.icon2.setVisibility(View.VISIBLE);
    } else if ("OFFLINE".equals(dataList.get(position).getOpStatus())) {
      holder.icon2.setVisibility(View.GONE);
    }
      return convertView;
  }

  private class ViewHolder {
    private ImageView icon1;
    private ImageView icon2;
    private TextView titleText;
    private TextView descText;
  }
}
