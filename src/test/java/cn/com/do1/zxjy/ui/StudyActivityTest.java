package cn.com.do1.zxjy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;
import android.widget.GridView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ZxjyFixture;
import cn.com.do1.zxjy.bean.Gadgets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The 学习 tab: the study gadgets and the children's coming lessons. */
@RunWith(RobolectricTestRunner.class)
public class StudyActivityTest {

    @Before
    public void setUp() {
        ZxjyFixture.reset();
        ZxjyFixture.passportLogIn("P1001");
    }

    @Test
    public void showsTheStudyGadgetsAndTheComingLessons() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the second tab brings up the hosted StudyActivity, which is then fetched by
        // TAB2_NAME.
        main.getTabHost().getTabWidget().getChildAt(1).performClick();
        StudyActivity study = (StudyActivity) main.getLocalActivityManager().getActivity(MainActivity.TAB2_NAME);
        final ExpandableListView lessons = (ExpandableListView) study.findViewById(R.id.arrExlistId);
        // The lessons arrive asynchronously, so the wait ends once at least one group is present.
        ZxjyFixture.waitFor("the lessons", () -> lessons.getExpandableListAdapter().getGroupCount() > 0);

        GridView gadgets = (GridView) study.findViewById(R.id.gadgetsView0Id).findViewById(R.id.gadgetsGridId);
        assertEquals("孩子作业", ((Gadgets) gadgets.getItemAtPosition(0)).getGadgetsName());
        assertEquals(2, lessons.getExpandableListAdapter().getGroupCount());
        assertTrue(lessons.getExpandableListAdapter().getChildrenCount(0) > 0);
    }
}
