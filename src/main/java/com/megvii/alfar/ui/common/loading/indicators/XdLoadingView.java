/*
 * View that draws its Indicator as a drawable. start and stop switch visibility around the
 * animation, size changes resize the drawable, and leaving the window stops it.
 */
package com.megvii.alfar.ui.common.loading.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.megvii.alfar.ui.common.loading.Indicator;

/**
 * 页面内的加载动画：start 显示并开始，stop 停止并隐藏
 */
public class XdLoadingView extends View {

    private final Indicator indicator = new BallPulseIndicator();

    public XdLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes the indicator's invalidateSelf reach this view, so each animation frame triggers a
        // redraw.
        indicator.setCallback(this);
    }

    public void start() {
        setVisibility(VISIBLE);
        indicator.start();
    }

    public void stop() {
        indicator.stop();
        setVisibility(GONE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the indicator's getWidth and getHeight equal to the view's size.
        indicator.setBounds(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        indicator.draw(canvas);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // View only honours invalidations from drawables it recognises here; without this check
        // the indicator's frames would not redraw.
        return who == indicator || super.verifyDrawable(who);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animators so they do not keep running after the view is detached.
        indicator.stop();
        super.onDetachedFromWindow();
    }
}
