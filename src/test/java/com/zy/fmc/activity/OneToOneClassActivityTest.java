/*
 * Signs in a given parent and walks the one-to-one hours screen and the three screens it opens: a
 * subject's lessons, the hours used, and the contracts, which lead on to a single contract. Each
 * screen fills its list asynchronously, so every step waits with Screens.idleUntil on the adapter
 * or view before reading it. Each following screen is picked up with Screens.started after a
 * click.
 */
package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.fmc.Screens;
import com.zy2.fmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * A parent sees the one-to-one subject's coming lessons and remaining hours, the lessons of a
 * subject, the hours used so far and the contracts with their details.
 */
@RunWith(RobolectricTestRunner.class)
public class OneToOneClassActivityTest {

	@Test
	public void aParentReadsTheOneToOneHours() throws Exception {
		// The values expected below come from this account's records, not from the account used by
		// the no-argument signIn.
		Screens.signIn(RuntimeEnvironment.getApplication(), "chengang", "654321");
		OneToOneClassActivity hours = Robolectric.buildActivity(OneToOneClassActivity.class).setup().get();
		final ListView lessons = (ListView) hours.findViewById(R.id.one_to_one_listview);
		Screens.idleUntil("the coming lessons", () -> lessons.getAdapter().getCount() > 0);
		// Each row is a Map keyed row_N. row_5 is compared through String.valueOf, so a number or
		// a string holding 24 both pass.
		Map<?, ?> coming = (Map<?, ?>) lessons.getAdapter().getItem(0);
		// the child's own remaining hours, as his subject's record gives them
		assertEquals("数学--五年级", coming.get("row_2"));
		assertEquals("24", String.valueOf(coming.get("row_5")));
		final TextView total = (TextView) hours.findViewById(R.id.one_to_one_listview_tishi);
		// The total sits in a hint TextView and is checked only by its ending, so any leading
		// wording passes.
		Screens.idleUntil("the remaining hours' total", () -> total.getText().toString().endsWith("30"));
		// No row view is passed, so the click does not depend on row 0 being laid out; the
		// listener still gets position 0.
		lessons.performItemClick(null, 0, 0);
		OneToOneClassDetailActivity detail = Screens.started(OneToOneClassDetailActivity.class, "the subject");
		final ListView subject = (ListView) detail.findViewById(R.id.one_to_one_detail_listView);
		Screens.idleUntil("the subject's lessons", () -> subject.getAdapter().getCount() > 0);
		assertEquals("出勤", ((Map<?, ?>) subject.getAdapter().getItem(0)).get("row_5"));

		hours.findViewById(R.id.onetotone_hist_button_two).performClick();
		ClassHistorylActivity used = Screens.started(ClassHistorylActivity.class, "the hours used");
		final ListView usedRows = (ListView) used.findViewById(R.id.activity_history_listview);
		// This screen's adapter may not exist yet when it starts, so the wait checks for null
		// before counting.
		Screens.idleUntil("the hours used", () -> usedRows.getAdapter() != null && usedRows.getAdapter().getCount() > 0);
		// one lesson of two hours, and the total
		assertEquals(2, usedRows.getAdapter().getCount());
		assertEquals(2.0, (Double) ((Map<?, ?>) usedRows.getAdapter().getItem(1)).get("row_3"), 0);

		hours.findViewById(R.id.onetotone_hist_button_one).performClick();
		OneToOneHistoryActivity contracts = Screens.started(OneToOneHistoryActivity.class, "the contracts");
		final ListView contractRows = (ListView) contracts.findViewById(R.id.activity_onetoone_history_listview);
		Screens.idleUntil("the contracts", () -> contractRows.getAdapter().getCount() > 0);
		contractRows.performItemClick(null, 0, 0);
		OneToOneTranslationActivity contract = Screens.started(OneToOneTranslationActivity.class, "the contract");
		final ViewGroup tables = (ViewGroup) contract.findViewById(R.id.tableLayout_tablerow);
		// The contract screen builds its table rows at runtime, so the test waits for the first
		// child before reading the subject title.
		Screens.idleUntil("the contract's tables", () -> tables.getChildCount() > 0);
		assertEquals("数学", ((TextView) contract.findViewById(R.id.translation_kemu_title)).getText().toString());
	}
}
