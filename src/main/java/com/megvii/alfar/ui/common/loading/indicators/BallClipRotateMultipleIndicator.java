/*
 * Draws a spinner of two arc pairs around the view's center. The outer pair turns clockwise; the
 * inner pair is 1/1.8 the size and turns the same amount counter-clockwise. A shared pulse factor
 * shrinks both pairs. Two endless one-second animators write degrees and scaleFloat, which draw
 * reads on the next frame.
 */
package com.megvii.alfar.ui.common.loading.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.megvii.alfar.ui.common.loading.Indicator;

import java.util.ArrayList;

/**
 * BallClipRotateMultipleIndicator
 */

public class BallClipRotateMultipleIndicator extends Indicator {

    /**
     * Rotation and scale are written by the animators; scaleFloat starts at 1 so the first frame
     * draws at full size.
     */
    float degrees;
    float scaleFloat = 1f;

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        float halfWidth = getWidth() / 2;
        float halfHeight = getHeight() / 2;
        canvas.save();
        canvas.translate(halfWidth, halfHeight);
        canvas.scale(scaleFloat, scaleFloat);
        canvas.rotate(degrees);
        // Each arc sweeps 90 degrees, so 135..225 and -45..45 are the left and right quarters
        // before rotation.
        float[] startAngle = {135, -45};
        for (int i = 0; i < startAngle.length; i++) {
            // Inset 12 from each edge: a 100-wide view gives halfWidth 50 and a box from -38 to
            // 38.
            RectF circleRect = new RectF(-halfWidth + 12,
                    -halfHeight + 12,
                    halfWidth - 12,
                    halfHeight - 12);
            canvas.drawArc(circleRect, startAngle[i], 90, false, paint);
        }
        canvas.restore();

        canvas.translate(halfWidth, halfHeight);
        canvas.scale(scaleFloat, scaleFloat);
        canvas.rotate(-degrees);
        // Start angles 225 and 45 put the inner arcs at top and bottom, a quarter turn from the
        // outer ones.
        float[] secondStartAngle = {225, 45};
        for (int i = 0; i < secondStartAngle.length; i++) {
            // Same inset on a box shrunk by 1.8: with halfWidth 50 it runs from about -15.8 to
            // 15.8.
            RectF circleRect = new RectF(-halfWidth / 1.8f + 12,
                    -halfHeight / 1.8f + 12,
                    halfWidth / 1.8f - 12,
                    halfHeight / 1.8f - 12);
            canvas.drawArc(circleRect, secondStartAngle[i], 90, false, paint);
        }

    }


    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.6f, 1);
        scaleAnim.setDuration(1000);
        scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
        addUpdateListener(scaleAnim, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleFloat = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        // Going from 0 to 360 in 1000 ms is one turn per second, with the scale at its 0.6 minimum
        // halfway through.
        ValueAnimator degreesAnim = ValueAnimator.ofFloat(0, 180, 360);
        degreesAnim.setDuration(1000);
        degreesAnim.setRepeatCount(ValueAnimator.INFINITE);
        addUpdateListener(degreesAnim, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                degrees = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        animators.add(scaleAnim);
        animators.add(degreesAnim);
        return animators;
    }

}
