package cn.com.do1.zxjy.ui.mail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ZxjyFixture;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandIns;

/** The parent's letters to the headmaster: read the headmaster's answer and write back. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverMailParentActivityTest {

    @Before
    public void setUp() {
        ZxjyFixture.reset();
        ZxjyFixture.logIn("P1001");
    }

    @Test
    public void readsTheHeadmastersAnswerAndReplies() {
        ReceiverMailParentActivity box = Robolectric.buildActivity(ReceiverMailParentActivity.class).setup().get();
        final ListView list = (ListView) box.findViewById(android.R.id.list);
        // Waits for exactly four adapter rows, written as 2 + 2.
        ZxjyFixture.waitFor("the letters", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2 + 2);
        // Row 1's status label must read 未读 before the letter is opened.
        TextView status = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.textView_status_no);
        assertEquals("未读", status.getText().toString());

        // Opens row 1, position 1 with id 1, and builds the letter screen from the intent it
        // started.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent opened = shadowOf(box).getNextStartedActivity();
        final MailDetailsParentActivity letter = Robolectric.buildActivity(MailDetailsParentActivity.class, opened).setup().get();
        // The answer's view id is not used; the test waits until any text view in the window shows
        // the answer exactly.
        ZxjyFixture.waitFor("the answer", () -> shows(letter.getWindow().getDecorView(), "已收到建议，下学期会开设周日班。"));
        // `rightText` opens the reply writer for this letter.
        letter.findViewById(R.id.rightText).performClick();
        Intent reply = shadowOf(letter).getNextStartedActivity();

        final ReplyMailToHeadmasterActivity writer = Robolectric.buildActivity(ReplyMailToHeadmasterActivity.class, reply).setup().get();
        // The writer must already show the headmaster's name, taken from the letter.
        assertEquals("黄校长", ((TextView) writer.findViewById(R.id.textView_name1)).getText().toString());
        ((EditText) writer.findViewById(R.id.content)).setText("谢谢校长，期待周日班。");
        writer.findViewById(R.id.btn_send).performClick();
        // Sending is asynchronous; a finishing writer means the server has answered.
        ZxjyFixture.waitFor("the reply sent", () -> writer.isFinishing());
        List<Map<String, Object>> mails = StandIns.start().records("mails");
        // The reply is expected to be the last stored mail record, addressed to headmaster M4001.
        Map<String, Object> sent = mails.get(mails.size() - 1);
        assertEquals("谢谢校长，期待周日班。", sent.get("body"));
        assertEquals("M4001", sent.get("headmasterId"));
        // The second stored mail now has isRead "1".
        assertEquals("1", mails.get(1).get("isRead"));
    }

    /**
     * Depth-first search that returns true at the first TextView whose whole text equals `text`.
     * Partial matches do not count, and a view that is neither a matching TextView nor a ViewGroup
     * yields false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
