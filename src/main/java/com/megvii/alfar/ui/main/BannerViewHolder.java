package com.megvii.alfar.ui.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.megvii.alfar.data.model.main.MainBannerData;
import com.megvii.common.image.ImageLoader;

/***
 * 轮播图的Holder，加载网络图片。
 */
public class BannerViewHolder implements com.bigkoo.convenientbanner.b.b<MainBannerData.ResultBean> {
  private ImageView imageView;

  @Override
  public View a(Context context) {
    imageView = new ImageView(context);
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    return imageView;
  }

  @Override
  public void a(Context context, int position, MainBannerData.ResultBean data) {
    ImageLoader.getInstance().load(data.getCfUrl(), imageView);
  }

}
