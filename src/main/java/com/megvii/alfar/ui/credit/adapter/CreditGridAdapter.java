/*
 * Binds each MainMenuData.ResultBean in the inherited dataList to a grid cell built from
 * credit_grid_item, showing its title, description and normal-state image. Cells are recycled
 * through a holder stored in the view tag.
 */
package com.megvii.alfar.ui.credit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.megvii.alfar.R;
import com.megvii.alfar.data.model.main.MainMenuData;
import com.megvii.common.adapter.BaseListAdapter;
import com.megvii.common.image.ImageLoader;

public class CreditGridAdapter extends BaseListAdapter<MainMenuData.ResultBean> {

    public CreditGridAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getItemView(View convertView, int position, ViewGroup parent) {
        GridViewHolder holder;
        // A null convertView means no recycled cell is available, so one is inflated and its child
        // views are looked up once and cached in the tag; later calls reuse the cached references.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.credit_grid_item, parent, false);
            holder = new GridViewHolder();
            holder.icon1 = (ImageView) convertView.findViewById(R.id.iv_icon1);
            holder.icon2 = (ImageView) convertView.findViewById(R.id.iv_icon2);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.description = (TextView) convertView.findViewById(R.id.tv_des);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        // Recycled cells still show the previous item, so text and image are set on every call,
        // not only on inflation.
        holder.title.setText(dataList.get(position).getTitle());
        holder.description.setText(dataList.get(position).getDescription());
        ImageLoader.getInstance().displayImage(dataList.get(position).getNormalStatusImageUrl(), holder.icon1, R.mipmap.icon_defult_menu);
        return convertView;
    }

    private class GridViewHolder {
        private ImageView icon1;
        private ImageView icon2;
        private TextView title;
        private TextView description;
    }
}
