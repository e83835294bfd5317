/*
 * Base Drawable for loading animations: subclasses draw one frame with the shared paint and supply
 * the ValueAnimators that drive it. The animators are created lazily on the first start, then
 * started, cancelled and queried as one group. postInvalidate lets a subclass's update listeners
 * ask for a redraw through the drawable callback.
 */
package com.megvii.alfar.ui.common.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * 加载动画：子类画出一帧，并给出驱动它的动画
 */
public abstract class Indicator extends Drawable implements Animatable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Null until the first start. After that the same list is kept, so a stop followed by a start
     * restarts the same animators.
     */
    private ArrayList<ValueAnimator> animators;

    public Indicator() {
        paint.setColor(Color.parseColor("#ff6000"));
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> onCreateAnimators();

    @Override
    public void draw(Canvas canvas) {
        // Saving and restoring around the subclass call lets it translate, scale or rotate the
        // canvas without affecting anything drawn afterwards.
        int count = canvas.save();
        draw(canvas, paint);
        canvas.restoreToCount(count);
    }

    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        animator.addUpdateListener(listener);
    }

    public int getWidth() {
        return getBounds().width();
    }

    public int getHeight() {
        return getBounds().height();
    }

    public void postInvalidate() {
        invalidateSelf();
    }

    @Override
    public void start() {
        if (animators == null) {
            // The subclass must return a non-null list, or the loop below fails.
            animators = onCreateAnimators();
        }
        // If even one animator is already started, none of them is started again.
        if (isRunning()) {
            return;
        }
        for (ValueAnimator animator : animators) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                animator.cancel();
            }
        }
    }

    @Override
    public boolean isRunning() {
        // True as soon as any single animator is started, and false before the first start.
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                if (animator.isStarted()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
