/*
 * Checks adding a child to the signed-in parent P1001: a search by name and student number, then
 * binding the child found. After binding, both the server's student records and the in-memory
 * children map in `UserConfigManager` must list three children. A name that does not belong to the
 * number must show the invalid-name-or-number tip instead of a child.
 */
package cn.com.do1.zxjy.ui.my;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ZxjyFixture;

import com.zy.fmc.framework.UserConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 添加孩子: a child found by name and student number is bound to the parent; a wrong pair is not found. */
@RunWith(RobolectricTestRunner.class)
public class AppendChildActivityTest {

    private AppendChildActivity screen;

    @Before
    public void setUp() {
        ZxjyFixture.reset();
        ZxjyFixture.passportLogIn("P1001");
        screen = Robolectric.buildActivity(AppendChildActivity.class).setup().get();
    }

    @Test
    public void bindsTheChildFound() {
        // 张伟 with ST2004 is a pair the server finds.
        search("张伟", "ST2004");
        final TextView name = (TextView) screen.findViewById(R.id.append_tv_stuname);
        // The search is asynchronous; the found child's name appearing is the signal that it is
        // done.
        ZxjyFixture.waitFor("the child", () -> "张伟".equals(name.getText().toString()));
        screen.findViewById(R.id.bind_btn_ok).performClick();
        ZxjyFixture.waitFor("the binding", () -> screen.isFinishing());

        // Binding must leave three server student records whose `parentMemberId` is P1001.
        assertEquals(3, ZxjyFixture.count("students", "parentMemberId", "P1001"));
        // The in-memory children map must also hold three entries, so it was refreshed after
        // binding.
        assertEquals(3, UserConfigManager.getInstance().getUSER_ALL_CHILDREN_MAP().size());
    }

    @Test
    public void aNameThatDoesNotMatchTheNumberIsNotFound() {
        // 李小明 is a real name, but not the one for ST2004, so the search must fail.
        search("李小明", "ST2004");
        final View tip = screen.findViewById(R.id.append_tip_invalid_name_number);
        ZxjyFixture.waitFor("the tip", () -> tip.getVisibility() == View.VISIBLE);
    }

    private void search(String name, String number) {
        ((EditText) screen.findViewById(R.id.append_username)).setText(name);
        ((EditText) screen.findViewById(R.id.append_student_no)).setText(number);
        // `appdn_btn_ok` is the search button.
        screen.findViewById(R.id.appdn_btn_ok).performClick();
    }
}
