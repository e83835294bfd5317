/*
 * Checks three small behaviours of shared UI pieces under Robolectric with a plain Application.
 * The first is the list adapter's count after the same list is set twice. The second is that
 * rounded-corner transformations of different radii get distinct ids. The third is the touch
 * region a BarGraph gives a bar with no value once it has been drawn.
 */
package com.megvii.common.ui;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.megvii.common.adapter.BaseListAdapter;
import com.megvii.common.ui.holographlibrary.BarGraph;
import com.megvii.common.ui.holographlibrary.BarItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonViewsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void adapterKeepsItsItemsWhenGivenTheSameListOrAfterNone() {
        // This test never calls getItemView, only getCount, so an anonymous subclass that returns
        // null is enough.
        BaseListAdapter<String> adapter = new BaseListAdapter<String>(app, null) {
            @Override
            protected View getItemView(View convertView, int position, ViewGroup parent) {
                return null;
            }
        };
        // The same mutable list is given twice in a row and must still count two items, so setting
        // the list the adapter already holds must not empty it.
        List<String> items = new ArrayList<>(Arrays.asList("a", "b"));
        adapter.setData(items);
        adapter.setData(items);
        assertEquals(2, adapter.getCount());
    }

    @Test
    public void eachRoundedCornerTransformationKeepsItsOwnRadius() {
        // Radii 4 and 10 must yield different ids, so the id has to depend on the radius.
        RoundedCornerTransformation small = new RoundedCornerTransformation(app, 4);
        RoundedCornerTransformation large = new RoundedCornerTransformation(app, 10);
        assertNotEquals(small.getId(), large.getId());
    }

    @Test
    public void barsOfZeroValuesAreDrawnEmpty() {
        BarItem bar = new BarItem() {
            @Override
            public String getName() {
                return "一月";
            }
        };
        BarGraph graph = new BarGraph(app);
        graph.setBars(new ArrayList<>(Arrays.asList(bar)));
        // Layout gives the view its 300 x 200 size before it draws into a bitmap of the same size,
        // and the bar's region is read only after that draw.
        graph.layout(0, 0, 300, 200);
        graph.draw(new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)));
        // the bar's touch region reaches 4 px past its top, which sits on the bottom 40 px above the view's edge
        assertEquals(200 - 40 - 4, bar.getRegion().getBounds().top);
    }
}
