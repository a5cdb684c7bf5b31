/*
 * Exercises a parent's profile screen, a child's details screen reached from the profile's list,
 * and the password change screen, checking each save against the StandIns records. Tests sign in,
 * build the screen and wait for the asynchronous load before editing. After each save they wait
 * for the success toast, then read the changed field from the stored record. Records are reset
 * after every test, so edits such as a new password don't carry into the next test.
 */
package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.fmc.Screens;
import com.zy2.fmc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StandIns;

/**
 * A parent reads and saves the profile and a child's details, and changes the password (the
 * old one must be right).
 */
@RunWith(RobolectricTestRunner.class)
public class BasicPersonMsgActivityTest {

	@After
	public void freshRecords() {
		StandIns.start().reset();
	}

	@Test
	public void aParentEditsTheProfileAndAChild() throws Exception {
		Screens.signIn();
		BasicPersonMsgActivity profile = Robolectric.buildActivity(BasicPersonMsgActivity.class).setup().visible().get();
		final EditText qq = (EditText) profile.findViewById(R.id.edittext_qq);
		Screens.idleUntil("the profile", () -> qq.length() > 0);
		assertEquals("10001", qq.getText().toString());
		assertEquals("13800000001", ((TextView) profile.findViewById(R.id.basic_message_phone)).getText().toString());
		qq.setText("20002");
		profile.findViewById(R.id.title_image_next).performClick();
		// The saved QQ number is kept in the user record's nested memberExtraInfo map, which is
		// read through path.
		Screens.idleUntil("the profile is saved", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("20002", path(record("users", "memberID", "P1001"), "accQQ"));

		ListView children = (ListView) profile.findViewById(R.id.person_children_listView1);
		// Clicking position 0 with a null view opens the first child's details screen.
		children.performItemClick(null, 0, 0);
		final ChildrensMsgActivity child = Screens.started(ChildrensMsgActivity.class, "the child");
		Screens.idleUntil("the child's details", () -> ((TextView) child.findViewById(R.id.children_msg_username)).length() > 0);
		assertEquals("李小明", ((TextView) child.findViewById(R.id.children_msg_username)).getText().toString());
		((EditText) child.findViewById(R.id.edittext_school_child)).setText("天河第二小学");
		// Clears the profile's earlier success toast; otherwise the wait below would pass at once
		// on that old text.
		ShadowToast.reset();
		child.findViewById(R.id.title_image_next).performClick();
		Screens.idleUntil("the child is saved", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// The school is stored in the student record's memberExtraInfo map as sourceSchool.
		assertEquals("天河第二小学", path(record("students", "memberID", "S2001"), "sourceSchool"));
	}

	@Test
	public void aParentChangesThePassword() throws Exception {
		Screens.signIn();
		BasicPersonMsgActivity profile = Robolectric.buildActivity(BasicPersonMsgActivity.class).setup().get();
		profile.findViewById(R.id.person_password_change_layout).performClick();
		PasswordSubmitActivity change = Screens.started(PasswordSubmitActivity.class, "the password screen");
		((EditText) change.findViewById(R.id.password_old)).setText("111111");
		((EditText) change.findViewById(R.id.password_new)).setText("abc12345");
		((EditText) change.findViewById(R.id.password_new_2)).setText("abc12345");
		change.findViewById(R.id.password_submit).performClick();
		// With a wrong old password, the error toast is expected straight after the click, with no
		// wait.
		assertEquals("登录密码验证不一致", ShadowToast.getTextOfLatestToast());

		((EditText) change.findViewById(R.id.password_old)).setText("123456");
		change.findViewById(R.id.password_submit).performClick();
		Screens.idleUntil("the new password is confirmed", () -> "成功修改密码".equals(ShadowToast.getTextOfLatestToast()));
		// The stored user record now holds the new password exactly as typed.
		assertEquals("abc12345", record("users", "memberID", "P1001").get("password"));

		// the same session: the profile reads again and the new password is the old one now
		final BasicPersonMsgActivity again = Robolectric.buildActivity(BasicPersonMsgActivity.class).setup().get();
		Screens.idleUntil("the profile", () -> ((EditText) again.findViewById(R.id.edittext_qq)).length() > 0);
		again.findViewById(R.id.person_password_change_layout).performClick();
		change = Screens.started(PasswordSubmitActivity.class, "the password screen");
		((EditText) change.findViewById(R.id.password_old)).setText("abc12345");
		((EditText) change.findViewById(R.id.password_new)).setText("xyz12345");
		((EditText) change.findViewById(R.id.password_new_2)).setText("xyz12345");
		// Clears the first success toast, so only the second change's toast can end the wait.
		ShadowToast.reset();
		change.findViewById(R.id.password_submit).performClick();
		Screens.idleUntil("the second change", () -> "成功修改密码".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Returns the first record in the collection whose field equals value. When no record matches,
	 * it throws an AssertionError carrying the value, so a missing record fails the test here.
	 */
	private static Map<String, Object> record(String collection, String field, String value) {
		for (Map<String, Object> r : StandIns.start().records(collection)) {
			if (value.equals(r.get(field))) {
				return r;
			}
		}
		throw new AssertionError(value);
	}

	/**
	 * The cast is unchecked. A record without a memberExtraInfo map makes this throw a
	 * NullPointerException.
	 */
	@SuppressWarnings("unchecked")
	private static Object path(Map<String, Object> record, String extra) {
		return ((Map<String, Object>) record.get("memberExtraInfo")).get(extra);
	}
}
