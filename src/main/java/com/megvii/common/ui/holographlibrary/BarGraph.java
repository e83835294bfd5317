/*
 * Draws a bar chart into a cached bitmap and replays that bitmap on each frame, rebuilding it only
 * when it is missing or marked dirty. Each bar's height is its share of the sum of all values.
 * Each bar also gets a padded path and region, which onTouchEvent tests to track a press. setBars
 * and every press or release set dirty and post an invalidate, so the next onDraw repaints the
 * bars, labels, value tooltips and highlight.
 */
package com.megvii.common.ui.holographlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.megvii.common.AppResource;

import java.util.ArrayList;

public class BarGraph extends View {

    private ArrayList<BarItem> bars = new ArrayList<BarItem>();
    private Bitmap cache;
    private Paint paint = new Paint();
    private Rect barRect;
    private boolean showBarText = true;
    private int selectedIndex = -1;
    /**
     * Set by setBars and by touch down or up. setShowBarText does not set it, so that change waits
     * for the next rebuild.
     */
    private boolean dirty = false;

    public BarGraph(Context context) {
        super(context);
    }

    public BarGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowBarText(boolean show) {
        showBarText = show;
    }

    public void setBars(ArrayList<BarItem> points) {
        // The caller's list is kept by reference, and changes to it are drawn only after something
        // marks the view dirty.
        this.bars = points;
        dirty = true;
        postInvalidate();
    }

    public ArrayList<BarItem> getBars() {
        return bars;
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (cache == null || dirty) {
            cache = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(cache);
            tempCanvas.drawColor(Color.TRANSPARENT);
            NinePatchDrawable toolTipBackground = (NinePatchDrawable) getResources().getDrawable(AppResource.Drawable.popup_black);

            float xAxisOffset = 40f;
            float textBoxHeight = 26;
            float maxBarHeight = 0;

            if (showBarText) {
                paint.setTextSize(40);
                Rect textBounds = new Rect();
                paint.getTextBounds("$", 0, 1, textBounds);
                // Reserves room above the tallest bar for the value text, measured with "$" at
                // size 40, plus the tooltip box height.
                maxBarHeight = getHeight() - xAxisOffset - Math.abs(textBounds.top - textBounds.bottom) - textBoxHeight;
            } else {
                maxBarHeight = getHeight() - xAxisOffset;
            }

            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(2);
            paint.setAlpha(50);
            paint.setAntiAlias(true);

            // The baseline is drawn 10 px below the bar bottoms, which sit 40 px above the view's
            // bottom edge.
            tempCanvas.drawLine(0, getHeight() - xAxisOffset + 10, getWidth(), getHeight() - xAxisOffset + 10, paint);

            final float barPadding = 7;
            // Each bar has barPadding on both sides. A 300 px view with 3 bars leaves 258 px, so
            // each bar is 86 px wide; bar 0 spans 7..93 and bar 1 spans 107..193.
            float availableSpace = getWidth() - 2 * barPadding * bars.size();
            float barWidth = availableSpace / bars.size();


            // Holds the sum of all values, e.g. values 2, 3 and 5 with maxBarHeight 200 give bars
            // 40, 60 and 100 px tall.
            float totalValue = 0;

            for (BarItem bar : bars) {
                totalValue += bar.getValue();
            }

            barRect = new Rect();

            int i = 0;
            for (BarItem bar : bars) {
                int left, top, right, bottom;
                top = (int) (getHeight() - xAxisOffset - (totalValue == 0 ? 0 : bar.getValue() / totalValue * maxBarHeight));
                bottom = (int) (getHeight() - xAxisOffset);
                left = (int) (barPadding + i * 2 * barPadding + i * barWidth);
                right = (int) (barPadding + i * 2 * barPadding + (i + 1) * barWidth);

                barRect.set(left, top, right, bottom);

                paint.setColor(bar.getColor());
                paint.setAlpha(255);

                tempCanvas.drawRect(barRect, paint);

                Path barPath = new Path();
                // The path and region extend 4 px beyond the bar, so touches near its edge still
                // count.
                barPath.addRect(new RectF(barRect.left - 4, barRect.top - 4, barRect.right + 4, barRect.bottom + 4), Path.Direction.CW);
                bar.setPath(barPath);
                Region touchRegion = new Region(barRect.left - 4, barRect.top - 4, barRect.right + 4, barRect.bottom + 4);
                bar.setRegion(touchRegion);

                paint.setTextSize(20);

                int xPos = (int) (((barRect.left + barRect.right) / 2) - (paint.measureText(bar.getName()) / 2));
                // Bar names sit 5 px above the bottom edge, centred under the bar at text size 20.
                int yPos = getHeight() - 5;
                tempCanvas.drawText(bar.getName(), xPos, yPos, paint);

                if (showBarText) {

                    paint.setTextSize(40);
                    paint.setColor(Color.WHITE);

                    Rect textBounds = new Rect();
                    // Only the first character of the value string is measured for the tooltip
                    // height.
                    paint.getTextBounds(String.valueOf(bar.getValue()), 0, 1, textBounds);

                    xPos = (int) (((barRect.left + barRect.right) / 2) - (paint.measureText(String.valueOf(bar.getValue())) / 2)) - 14;
                    // The nine-patch spans the value text plus 14 px on each side and ends at the
                    // bar top. Because textBounds.top is negative, its top edge rises by the text
                    // height plus 26 px.
                    toolTipBackground.setBounds(xPos, barRect.top + textBounds.top - textBounds.bottom - (int) textBoxHeight, (int) (((barRect.left + barRect.right) / 2) + (paint.measureText(String.valueOf(bar.getValue())) / 2)) + 14, barRect.top);
                    toolTipBackground.draw(tempCanvas);

                    xPos = (int) (((barRect.left + barRect.right) / 2) - (paint.measureText(String.valueOf(bar.getValue())) / 2));
                    tempCanvas.drawText(String.valueOf(bar.getValue()), xPos, barRect.top - 20, paint);

                }

                // The highlight is drawn only when a listener is registered, tinting the padded
                // path of the pressed bar.
                if (selectedIndex == i && barClickListener != null) {
                    paint.setColor(Color.parseColor("#33B5E5"));
                    paint.setAlpha(100);
                    tempCanvas.drawPath(bar.getPath(), paint);
                    paint.setAlpha(255);
                }
                i++;
            }
            dirty = false;
        }
        canvas.drawBitmap(cache, 0, 0, null);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        Point point = new Point();
        point.x = (int) event.getX();
        point.y = (int) event.getY();
        int i = 0;
        for (BarItem bar : bars) {
            Region r = new Region();
            // Builds the region of the bar's path clipped to its stored region, so onDraw must
            // have run first to set both.
            r.setPath(bar.getPath(), bar.getRegion());
            if (r.contains(point.x, point.y) && event.getAction() == MotionEvent.ACTION_DOWN) {
                selectedIndex = i;
            } else if (event.getAction() == MotionEvent.ACTION_UP && r.contains(point.x, point.y)
                    && barClickListener != null) {

                // Fires with the index saved at press time, so pressing one bar and releasing over
                // another reports the first bar.
                if (selectedIndex > -1) {
                    barClickListener.onBarClicked(selectedIndex);
                }
                selectedIndex = -1;
            }
            i++;
        }
        // Down and up both force a rebuild, so the highlight appears on press and clears after a
        // release over a bar.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            dirty = true;
            postInvalidate();
        }
        // Always consumes the event, so the view keeps receiving the gesture through ACTION_UP.
        return true;
    }

    private OnBarClickedListener barClickListener;

    public void setOnBarClickedListener(OnBarClickedListener listener) {
        barClickListener = listener;
    }

    public interface OnBarClickedListener {
        void onBarClicked(int index);
    }

}
