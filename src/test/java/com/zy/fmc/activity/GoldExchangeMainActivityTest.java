package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zy.fmc.Screens;
import com.zy2.fmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StandIns;

/**
 * A parent sees a child's gold coins per class and exchanges some for class stars; the
 * school records the exchange.
 */
@RunWith(RobolectricTestRunner.class)
public class GoldExchangeMainActivityTest {

	@Test
	public void coinsOfAClassAreExchangedForStars() throws Exception {
		final StandIns servers = StandIns.start();
		// Counted first because other tests may already have stored exchanges; later checks are
		// relative to this number, not absolute.
		final int before = servers.records("coinExchanges").size();
		Screens.signIn();
		// visible() attaches the views, which getChildAt and the item clicks below need to find
		// laid-out rows.
		GoldExchangeMainActivity main = Robolectric.buildActivity(GoldExchangeMainActivity.class).setup().visible().get();
		final ExpandableListView classes = (ExpandableListView) main.findViewById(R.id.goldexchange_expandablelist);
		Screens.idleUntil("the classes", () -> Screens.withText(classes, "三年级数学提高班--2024秋季") != null);
		// group 0 李小明 is expanded; row 1 is his first class
		classes.performItemClick(classes.getChildAt(1), 1, 1);
		// getNextStartedActivity takes the intent the row click started; its remainCoin extra is
		// the class balance, 60 here.
		Intent at = shadowOf(main).getNextStartedActivity();
		assertEquals("60", at.getStringExtra("remainCoin"));

		// Built from that same intent, so the label reads the balance passed in rather than
		// fetching it again.
		final GoldExchangeAtActivity exchange = Robolectric.buildActivity(GoldExchangeAtActivity.class, at).setup().visible().get();
		assertEquals("可兑换的金币:60", ((TextView) exchange.findViewById(R.id.goldat_tv)).getText().toString());
		((EditText) exchange.findViewById(R.id.goldcountTv)).setText("2");
		exchange.findViewById(R.id.goldexchangeAtBtn).performClick();
		// The screen finishing is the sign the exchange call came back; the toast and the stored
		// record are only checked after it.
		Screens.idleUntil("the exchange", () -> exchange.isFinishing());
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		List<Map<String, Object>> exchanges = servers.records("coinExchanges");
		assertEquals(before + 1, exchanges.size());
		// The newest record is the last in the list, the one this exchange just added.
		Map<String, Object> made = exchanges.get(exchanges.size() - 1);
		assertEquals("S2001", made.get("studentMemberId"));
		assertEquals("SC5001", made.get("courseNo"));
		assertEquals("2", made.get("starCount"));

		// the record lists the exchanges of the class, this one among them
		main.findViewById(R.id.goldrecordBtn).performClick();
		// The record button starts the record screen from main, so its intent is taken from main's
		// shadow.
		GoldExchangeRecordActivity record = Robolectric.buildActivity(GoldExchangeRecordActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().visible().get();
		final ExpandableListView records = (ExpandableListView) record.findViewById(R.id.goldrecord_expandablelist);
		Screens.idleUntil("the class's exchanges", () -> Screens.withText(records, "2024秋季  三年级数学提高班  天河校区") != null);
		// Group 0 is the class shown; it holds one more exchange than were stored before this
		// test.
		assertEquals(before + 1, records.getExpandableListAdapter().getChildrenCount(0));
	}
}
