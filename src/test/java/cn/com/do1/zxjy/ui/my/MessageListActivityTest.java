/*
 * Checks the parent's school message list and opening one message. The list loads asynchronously.
 * Its adapter count includes the list's header and footer views, so the expected count adds them
 * to the two messages. Tapping position 1 must start the detail screen for MSG1, which then loads
 * the message text.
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

/** The school's messages: the parent's list, a tap opens the message with its text. */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    @Before
    public void setUp() {
        ZxjyFixture.reset();
        ZxjyFixture.logIn("P1001");
    }

    @Test
    public void readsASchoolMessage() {
        MessageListActivity screen = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(android.R.id.list);
        ZxjyFixture.waitFor("the messages", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // Two messages plus however many header and footer views the list has.
        assertEquals(2 + list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getAdapter().getCount());

        // Position 1 is clicked with id 1; its intent must carry `messageId` MSG1.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("MSG1", opened.getStringExtra("messageId"));
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, opened).setup().get();
        final TextView content = (TextView) detail.findViewById(R.id.messageContentId);
        // The content is loaded asynchronously and checked with startsWith, so text after this
        // prefix does not matter.
        ZxjyFixture.waitFor("the message", () -> content.getText().toString().startsWith("李小明 明天9:00有数学课"));
    }
}
