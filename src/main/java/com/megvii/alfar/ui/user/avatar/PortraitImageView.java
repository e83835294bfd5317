/*
 * Image view for a photo being cropped, center-cropped to fill the view. Any bitmap set is first
 * scaled down, keeping its aspect ratio, to fit within the edit size, 800 by 800 unless
 * setEditSize changes it; smaller bitmaps are kept as they are.
 */
package com.megvii.alfar.ui.user.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 显示待裁剪的照片，铺满视图；大于编辑尺寸的照片先缩小到编辑尺寸之内
 */
public class PortraitImageView extends ImageView {

    private int editWidth = 800;
    private int editHeight = 800;

    public PortraitImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * Affects only bitmaps set afterwards; a bitmap already shown is not rescaled.
     */
    public void setEditSize(int width, int height) {
        editWidth = width;
        editHeight = height;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Example: a 1600x1200 photo gives min(0.5, 0.667) = 0.5 and becomes 800x600; a 400x300
        // one gives 2 and is not enlarged.
        float scale = Math.min((float) editWidth / bitmap.getWidth(), (float) editHeight / bitmap.getHeight());
        if (scale < 1) {
            // max(1, ...) keeps each side at least one pixel for very thin images.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        super.setImageBitmap(bitmap);
    }
}
