/*
 * Checks that a child can be opened from the children list and unbound from the parent P1001. The
 * list screen is started with the extra `eventBus` set to "true". The detail screen is built from
 * the intent that a tap on the first row starts. After unbinding, the same list screen instance
 * must shrink without being rebuilt, and the server must keep one student for the parent.
 */
package cn.com.do1.zxjy.ui.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ZxjyFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 我的孩子: a child's details from the list, and unbinding it from the parent. */
@RunWith(RobolectricTestRunner.class)
public class ChildDetailActivityTest {

    @Before
    public void setUp() {
        ZxjyFixture.reset();
        ZxjyFixture.passportLogIn("P1001");
    }

    @Test
    public void unbindsAChild() {
        AllChildsLvActivity children = Robolectric.buildActivity(AllChildsLvActivity.class, new Intent().putExtra("eventBus", "true")).setup().get();
        final ListView list = (ListView) children.findViewById(R.id.my_allchilds_lv);
        // The two children are expected at once, with no wait.
        assertEquals(2, list.getAdapter().getCount());
        // Position 0 opens the first child, 李小明, with student number ST2001.
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(children).getNextStartedActivity();

        final ChildDetailActivity detail = Robolectric.buildActivity(ChildDetailActivity.class, open).setup().get();
        assertEquals("李小明", ((TextView) detail.findViewById(R.id.childNameId)).getText().toString());
        assertEquals("ST2001", ((TextView) detail.findViewById(R.id.studentNoId)).getText().toString());
        detail.findViewById(R.id.unbind_btn_ok).performClick();
        // `do_abandon` is tapped after `unbind_btn_ok`, and the unbinding proceeds only after both
        // taps.
        detail.findViewById(R.id.do_abandon).performClick();
        ZxjyFixture.waitFor("the unbinding", () -> detail.isFinishing());

        // One student record remains linked to P1001 on the server.
        assertEquals(1, ZxjyFixture.count("students", "parentMemberId", "P1001"));
        // The list screen built earlier must update its adapter to one row by itself.
        assertEquals(1, list.getAdapter().getCount());
    }
}
