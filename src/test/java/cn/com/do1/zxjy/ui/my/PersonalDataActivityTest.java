/*
 * Opens another parent's profile (P1002) while signed in as P1001, then sets a remark name for
 * that friend and clears it. The profile and posts load asynchronously and are awaited together.
 * Both remark steps go through one dialog opened from the "added friend" view. Each step is
 * checked on screen and in the stored roster records.
 */
package cn.com.do1.zxjy.ui.my;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ZxjyFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Another parent's profile with their posts; the parent sets a remark name for this friend and clears it. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataActivityTest {

    @Before
    public void setUp() {
        ZxjyFixture.reset();
        ZxjyFixture.logIn("P1001");
    }

    @Test
    public void showsAFriendsProfileAndPostsAndSetsAndClearsARemark() {
        final PersonalDataActivity screen = Robolectric.buildActivity(PersonalDataActivity.class,
                new Intent().putExtra("userid", "P1002")).setup().get();
        final TextView name = (TextView) screen.findViewById(R.id.textView_name);
        final ListView posts = (ListView) screen.findViewById(android.R.id.list);
        // The adapter count is the posts plus two extra entries, so 1 + 2 means one post; index 1
        // is that post's row.
        ZxjyFixture.waitFor("the profile and posts", () -> "浩浩爸爸".equals(name.getText().toString())
                && posts.getAdapter() != null && posts.getAdapter().getCount() == 1 + 2);
        assertEquals("请问天河区有哪些民办初中值得报？", ((TextView) posts.getAdapter().getView(1, null, posts)
                .findViewById(R.id.textView_topic)).getText().toString());
        View friend = screen.findViewById(R.id.textView_had_add_friend);
        // The view is visible only because P1002 is already P1001's friend in the seeded data; the
        // remark dialog is reached through it.
        assertEquals(View.VISIBLE, friend.getVisibility());

        friend.performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.editText)).setText("浩浩爸");
        remark.findViewById(R.id.btn_finish).performClick();
        final TextView shown = (TextView) screen.findViewById(R.id.textView_remark);
        // The remark is shown with the "备注:" prefix, so the wait compares the whole prefixed
        // string.
        ZxjyFixture.waitFor("the remark", () -> "备注:浩浩爸".equals(shown.getText().toString()));
        assertEquals(1, ZxjyFixture.count("rosters", "remarkName", "浩浩爸"));

        // The same Dialog object is reused instead of fetching the latest one, so this step relies
        // on the screen showing one dialog again for the second tap.
        friend.performClick();
        ((EditText) remark.findViewById(R.id.editText)).setText("");
        remark.findViewById(R.id.btn_finish).performClick();
        // An empty remark clears it: the remark view is hidden and no roster record keeps the old
        // name.
        ZxjyFixture.waitFor("the remark cleared", () -> shown.getVisibility() == View.GONE);
        assertEquals(0, ZxjyFixture.count("rosters", "remarkName", "浩浩爸"));
    }
}
