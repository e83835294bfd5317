/*
 * Crop frame drawn over a PortraitImageView. onSizeChanged places a centered region with the
 * target's aspect ratio, filling 80% of the view's limiting side; onDraw dims everything outside
 * it and outlines it in white. getBitmap renders the target view, cuts out the region and scales
 * it to the target size, so the region's coordinates only match if the target and this view share
 * size and position.
 */
package com.megvii.alfar.ui.user.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * 裁剪框：框外变暗（maskSharpType 为 1 时是圆框，否则方框），getBitmap 取出框内的图像并缩放到目标尺寸
 */
public class RegionView extends View {

    private final PortraitImageView target;
    private final int targetWidth;
    private final int targetHeight;
    private final int maskSharpType;
    private final RectF region = new RectF();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RegionView(Context context, PortraitImageView target, int targetWidth, int targetHeight, int maskSharpType) {
        super(context);
        this.target = target;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.maskSharpType = maskSharpType;
        maskPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 1000x1600 view with a 300x300 target gives scale min(800/300, 1280/300) =
        // 2.667, so the region is 800 by 800 centered at (500, 800).
        float scale = Math.min(w * 0.8f / targetWidth, h * 0.8f / targetHeight);
        float rw = targetWidth * scale / 2;
        float rh = targetHeight * scale / 2;
        region.set(w / 2f - rw, h / 2f - rh, w / 2f + rw, h / 2f + rh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path frame = new Path();
        // Only type 1 gives a circle; any other value gives a rectangle.
        if (maskSharpType == 1) {
            frame.addOval(region, Path.Direction.CW);
        } else {
            frame.addRect(region, Path.Direction.CW);
        }
        Path mask = new Path(frame);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // Even-odd fill of the frame plus the whole view leaves the frame's inside unfilled, so
        // only the outside is dimmed.
        mask.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(mask, maskPaint);
        canvas.drawPath(frame, framePaint);
    }

    public Bitmap getBitmap() {
        // Drawing the view captures the image as shown after center-crop scaling, not the original
        // bitmap.
        Bitmap shown = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);
        target.draw(new Canvas(shown));
        // Call only after layout: the region is zero-sized before onSizeChanged, and createBitmap
        // rejects a zero-width area or one reaching past the rendered bitmap.
        Bitmap cropped = Bitmap.createBitmap(shown, Math.round(region.left), Math.round(region.top),
                Math.round(region.width()), Math.round(region.height()));
        // The result is exactly targetWidth by targetHeight whatever the on-screen size of the
        // region.
        return Bitmap.createScaledBitmap(cropped, targetWidth, targetHeight, true);
    }
}
