/*
 * Lists the columns, showing which ones the parent follows, and follows one more. The followed
 * marker is read per row before and after the follow button is tapped. The count of stored follows
 * confirms the new one.
 */
package cn.com.do1.zxjy.ui.progaram;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ZxjyFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The columns: which the parent follows, and following one more. */
@RunWith(RobolectricTestRunner.class)
public class ProgaramActivityTest {

    @Before
    public void setUp() {
        ZxjyFixture.reset();
        ZxjyFixture.logIn("P1001");
    }

    @Test
    public void followsAColumn() {
        ProgaramActivity screen = Robolectric.buildActivity(ProgaramActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(android.R.id.list);
        // Three columns plus two extra entries.
        ZxjyFixture.waitFor("the columns", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3 + 2);
        View second = list.getAdapter().getView(2, null, list);
        assertEquals("升学资讯", ((TextView) second.findViewById(R.id.textView_programa)).getText().toString());
        // Row 1's column is already followed by P1001; row 2 is not.
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.textView_attention).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.textView_attention).getVisibility());

        second.findViewById(R.id.button_programa).performClick();
        ZxjyFixture.waitFor("the column followed", () -> list.getAdapter().getView(2, null, list)
                .findViewById(R.id.textView_attention).getVisibility() == View.VISIBLE);
        // Two follows: the one seeded for row 1 and the one just made.
        assertEquals(2, ZxjyFixture.count("columnConcerns", "userid", "P1001"));
    }
}
