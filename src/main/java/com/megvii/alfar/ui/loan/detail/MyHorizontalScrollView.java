/*
 * Horizontal scroll view with a scroll duration set by the caller. smoothScrollTo turns a target
 * position into an offset, smoothScrollBy starts a Scroller for that offset and requests a redraw,
 * and computeScroll then moves the view one step each frame until the Scroller finishes.
 */
package com.megvii.alfar.ui.loan.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.Scroller;

public class MyHorizontalScrollView extends HorizontalScrollView {

    /**
     * Owns the caller-timed animation; it is separate from the framework's own fling scroller.
     */
    private Scroller scroller;

    public MyHorizontalScrollView(Context context) {  
        super(context);  
        scroller = new Scroller(context);  
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        scroller = new Scroller(context);  
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
        scroller = new Scroller(context);  
    }

    /** 
     * 滑动到指定位置 
     * @param destX 
     * @param destY 
     * @param duration 
     */
    public void smoothScrollTo(int destX, int destY, int duration) {
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        // Offsets are measured from the current scroll position; e.g. scrollX 100 and destX 300
        // give deltaX 200.
        int deltaX = destX - scrollX;
        int deltaY = destY - scrollY;
        smoothScrollBy(deltaX, deltaY, duration);
    }
    /** 
     * 定长滑动 
     * @param dx 
     * @param dy 
     * @param duration 
     */
    public void smoothScrollBy(int dx, int dy, int duration) {
        // Starts from the current scroll position; the invalidate triggers the first computeScroll
        // call, which advances the animation.
        scroller.startScroll(getScrollX(), getScrollY(), dx, dy, duration);
        invalidate();
    }
    @Override
    public void computeScroll() {
        // computeScrollOffset returns true while the animation runs, and postInvalidate then
        // schedules the next frame, so the loop ends by itself once the duration has elapsed.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();  // 刷新
        }
        // The parent call still lets the base class advance its own fling animation.
        super.computeScroll();
    }
}
