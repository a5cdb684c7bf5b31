/*
 * Lists today's topic posts and likes one. Each row shows one of two like views. Tapping the view
 * on P1001's row swaps it for the other and stores a like for PS2. The second test opens the list
 * signed out and signs in afterwards, then checks that the like is stored under P1001.
 */
package cn.com.do1.zxjy.ui.nowTopic;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ZxjyFixture;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandIns;

/** Today's topic posts: each shows whether the parent likes it; liking one is stored and shown. */
@RunWith(RobolectricTestRunner.class)
public class NowTopicActivityTest {

    @Before
    public void setUp() {
        ZxjyFixture.reset();
        ZxjyFixture.logIn("P1001");
    }

    @Test
    public void likesAPostOfTodaysTopic() {
        NowTopicActivity screen = Robolectric.buildActivity(NowTopicActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(android.R.id.list);
        // Two posts plus the two extra entries.
        ZxjyFixture.waitFor("the posts", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2 + 2);
        // Row 2 is the teacher's post and shows the love_off view, the same view row 1 switches to
        // once liked.
        View teachers = list.getAdapter().getView(2, null, list);
        assertEquals("刘老师", ((TextView) teachers.findViewById(R.id.textView_now)).getText().toString());
        assertEquals(View.VISIBLE, teachers.findViewById(R.id.textView_love_off).getVisibility());
        View mine = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.textView_love).getVisibility());

        mine.findViewById(R.id.textView_love).performClick();
        ZxjyFixture.waitFor("the like", () -> list.getAdapter().getView(1, null, list)
                .findViewById(R.id.textView_love_off).getVisibility() == View.VISIBLE);
        // PS2 is the post in row 1.
        assertEquals(1, ZxjyFixture.count("postLikes", "postsId", "PS2"));
    }

    @Test
    public void aLikeAfterSigningInIsStoredForThatParent() {
        // Resetting again drops the sign-in made in setUp, so the list is loaded signed out.
        ZxjyFixture.reset();
        NowTopicActivity screen = Robolectric.buildActivity(NowTopicActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(android.R.id.list);
        ZxjyFixture.waitFor("the posts", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2 + 2);

        // Signing in only after the list loaded checks that the like reads the current user, not
        // one captured when the screen was built.
        ZxjyFixture.logIn("P1001");
        list.getAdapter().getView(1, null, list).findViewById(R.id.textView_love).performClick();
        ZxjyFixture.waitFor("the like", () -> ZxjyFixture.count("postLikes", "postsId", "PS2") == 1);
        // count filters on a single field, so the records are scanned to match both the post and
        // the parent.
        int mine = 0;
        for (Map<String, Object> like : StandIns.start().records("postLikes")) {
            if ("PS2".equals(like.get("postsId")) && "P1001".equals(like.get("userId"))) {
                mine++;
            }
        }
        assertEquals(1, mine);
    }
}
