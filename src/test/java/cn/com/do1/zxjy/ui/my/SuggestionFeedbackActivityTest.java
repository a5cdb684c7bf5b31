/*
 * Drives the suggestion screen. The first test checks that an empty submit is refused with a toast
 * and stores nothing, then that a filled-in suggestion is stored for the parent, with the screen
 * closing as the success signal. The second test fills the box to 200 characters and checks that a
 * character typed in front is dropped while the counter reads 0.
 */
package cn.com.do1.zxjy.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ZxjyFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 建议反馈: an empty suggestion is refused; a written one reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionFeedbackActivityTest {

    @Before
    public void setUp() {
        ZxjyFixture.reset();
        ZxjyFixture.logIn("P1001");
    }

    @Test
    public void sendsTheSuggestion() {
        final SuggestionFeedbackActivity screen = Robolectric.buildActivity(SuggestionFeedbackActivity.class).setup().get();
        // Nothing has been typed yet, so the refusal toast shows at once without any wait.
        screen.findViewById(R.id.button_submit).performClick();
        assertEquals("请输入意见再提交", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ZxjyFixture.count("suggestions", "userId", "P1001"));

        ((EditText) screen.findViewById(R.id.suggst)).setText("希望增加周末的课程");
        ((EditText) screen.findViewById(R.id.phone)).setText("13800000001");
        screen.findViewById(R.id.button_submit).performClick();
        // Finishing is the only sign that the server accepted the suggestion; the counts are read
        // after it.
        ZxjyFixture.waitFor("the screen to close", () -> screen.isFinishing());
        assertEquals(1, ZxjyFixture.count("suggestions", "body", "希望增加周末的课程"));
        assertTrue(ZxjyFixture.count("suggestions", "userId", "P1001") == 1);
    }

    @Test
    public void aCharacterTypedAtTheStartOfAFullSuggestionIsRemoved() {
        SuggestionFeedbackActivity screen = Robolectric.buildActivity(SuggestionFeedbackActivity.class).setup().get();
        EditText box = (EditText) screen.findViewById(R.id.suggst);
        // The text is built to exactly 200 characters: 100 pairs of 课 and 程.
        StringBuilder full = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            full.append(i % 2 == 0 ? "课" : "程");
        }
        box.setText(full.toString());
        box.setSelection(0);
        // The insertion goes at index 0, so the check shows the new character is removed rather
        // than one at the end, which would leave "多" at the front.
        box.getText().insert(0, "多");
        assertEquals(full.toString(), box.getText().toString());
        assertEquals("0", ((TextView) screen.findViewById(R.id.textView_had)).getText().toString());
    }
}
