/*
 * Turns each banner item into a full-size image: createView builds one stretched ImageView per
 * holder, and UpdateUI loads the item's image URL into that same view.
 */
package com.megvii.alfar.ui.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.megvii.alfar.data.model.main.MainBannerData;
import com.megvii.common.image.ImageLoader;

/***
 * 轮播图的Holder，加载网络图片。
 */
public class BannerViewHolder implements com.bigkoo.convenientbanner.holder.Holder<MainBannerData.ResultBean> {
  private ImageView imageView;

  @Override
  public View createView(Context context) {
    imageView = new ImageView(context);
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    return imageView;
  }

  @Override
  public void UpdateUI(Context context, int position, MainBannerData.ResultBean data) {
    // Relies on createView having already run on this holder, because imageView is only assigned
    // there.
    ImageLoader.getInstance().load(data.getCfUrl(), imageView);
  }

}
