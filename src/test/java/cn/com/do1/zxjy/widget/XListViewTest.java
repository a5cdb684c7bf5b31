/*
 * Drives XListView with a two-item ArrayAdapter and a listener that counts onLoadMore calls. The
 * first test clicks the footer's first child to show that load more fires only once enabled, and
 * not again until stopLoadMore; the second gives the list a 480 by 800 layout and drags upward
 * from its end to trigger the same call.
 */
package cn.com.do1.zxjy.widget;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The list of the paged screens: its header takes position 0 (the screens read item position - 1)
 * and "load more" asks for the next page only while more pages exist.
 */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    @Test
    public void headerIsPositionZeroAndLoadMoreFollowsTheEnableFlag() {
        XListView list = new XListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        // The header shifts the adapter's items by one, so item a sits at position 1.
        assertEquals("a", list.getItemAtPosition(1));

        final int[] loads = {0};
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        // With the header at 0 and items a and b at 1 and 2, position 3 of the wrapping adapter is
        // the footer.
        View footer = list.getAdapter().getView(3, null, list);
        View more = ((android.view.ViewGroup) footer).getChildAt(0);
        more.performClick();
        // Load more is still disabled, so this click must not reach the listener.
        assertEquals(0, loads[0]);

        list.setPullLoadEnable(true);
        more.performClick();
        // A second click while a load is pending is ignored, so two clicks count once.
        more.performClick();
        assertEquals(1, loads[0]);
        // stopLoadMore ends the pending load, so the next click fires again and the count reaches
        // 2.
        list.stopLoadMore();
        more.performClick();
        assertEquals(2, loads[0]);
    }

    @Test
    public void pullingUpAtTheEndLoadsMore() {
        XListView list = new XListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        final int[] loads = {0};
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        list.setPullLoadEnable(true);
        // Measuring and laying out give the list a real size before touch events are sent to it.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        long t = SystemClock.uptimeMillis();
        // All events share down time t; the finger moves from y 500 to 300, an upward drag of 200
        // pixels over two moves, and then lifts.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 500, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 300, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 200, 300, 0));
        // One drag up at the end counts as exactly one load request.
        assertEquals(1, loads[0]);
    }
}
