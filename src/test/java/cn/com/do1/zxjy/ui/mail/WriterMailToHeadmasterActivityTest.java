package cn.com.do1.zxjy.ui.mail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ZxjyFixture;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A letter to the headmaster: pick the headmaster from the list, write, send; the server keeps it. */
@RunWith(RobolectricTestRunner.class)
public class WriterMailToHeadmasterActivityTest {

    @Before
    public void setUp() {
        ZxjyFixture.reset();
        ZxjyFixture.logIn("P1001");
    }

    @Test
    public void sendsALetterToTheChosenHeadmaster() {
        final WriterMailToHeadmasterActivity writer = Robolectric.buildActivity(WriterMailToHeadmasterActivity.class).setup().get();
        // `imageView_add3` is the button that starts the chooser; the shadow records that start as
        // a start-for-result.
        writer.findViewById(R.id.imageView_add3).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(writer).getNextStartedActivityForResult();
        assertEquals(HeadmasterActivity.class.getName(), pick.intent.getComponent().getClassName());

        HeadmasterActivity chooser = Robolectric.buildActivity(HeadmasterActivity.class, pick.intent).setup().get();
        // The chooser's list is found by type, not by id, as the first ListView in the window's
        // view tree.
        final ListView list = findList((ViewGroup) chooser.getWindow().getDecorView());
        // Headmasters load asynchronously; the test waits for at least one row.
        ZxjyFixture.waitFor("the headmasters", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Clicks the row view itself, not an item click on the list, so the row's own click
        // handler toggles the choice.
        list.getAdapter().getView(0, null, list).performClick();
        // `rightText` confirms the choice; the chooser must set RESULT_OK with a result intent.
        chooser.findViewById(R.id.rightText).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Intent chosen = shadowOf(chooser).getResultIntent();

        // Passes the result to the writer with the original request intent, which must match what
        // the writer started.
        shadowOf(writer).receiveResult(pick.intent, Activity.RESULT_OK, chosen);
        // One chosen headmaster must add exactly one child view to `img_list_layout_id`.
        assertEquals(1, ((ViewGroup) writer.findViewById(R.id.img_list_layout_id)).getChildCount());
        ((EditText) writer.findViewById(R.id.content)).setText("请问下学期的开学时间？");
        writer.findViewById(R.id.button_send).performClick();
        // Sending is asynchronous; the writer finishing means the server has answered.
        ZxjyFixture.waitFor("the letter sent", () -> writer.isFinishing());
        // Exactly one stored mail has this body, so the letter was kept once.
        assertEquals(1, ZxjyFixture.count("mails", "body", "请问下学期的开学时间？"));
    }

    @Test
    public void aHeadmasterTappedAgainIsNoLongerChosen() {
        final WriterMailToHeadmasterActivity writer = Robolectric.buildActivity(WriterMailToHeadmasterActivity.class).setup().get();
        writer.findViewById(R.id.imageView_add3).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(writer).getNextStartedActivityForResult();

        HeadmasterActivity chooser = Robolectric.buildActivity(HeadmasterActivity.class, pick.intent).setup().get();
        final ListView list = findList((ViewGroup) chooser.getWindow().getDecorView());
        ZxjyFixture.waitFor("the headmasters", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        // Two clicks on the same row view toggle the choice on and then off again.
        row.performClick();
        row.performClick();
        chooser.findViewById(R.id.rightText).performClick();
        Intent chosen = shadowOf(chooser).getResultIntent();
        // The returned `result` extra is a serializable list, and after the double tap it must be
        // empty.
        assertEquals(0, ((List<?>) chosen.getSerializableExtra("result")).size());

        shadowOf(writer).receiveResult(pick.intent, Activity.RESULT_OK, chosen);
        ((EditText) writer.findViewById(R.id.content)).setText("请问下学期的开学时间？");
        writer.findViewById(R.id.button_send).performClick();
        // With no headmaster chosen, sending is refused with this toast. It is read right after
        // the click, without waiting.
        assertEquals("您还没有选择要发送的对象", ShadowToast.getTextOfLatestToast());
        // No mail with this body may reach the server.
        assertEquals(0, ZxjyFixture.count("mails", "body", "请问下学期的开学时间？"));
    }

    /**
     * Depth-first, in child order, and returns the first ListView found. A ListView is returned
     * before its own children are searched; the method returns null when there is none.
     */
    private static ListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ListView) {
                return (ListView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                ListView found = findList((ViewGroup) group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
