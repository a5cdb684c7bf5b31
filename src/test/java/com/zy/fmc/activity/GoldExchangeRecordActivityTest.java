package com.zy.fmc.activity;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ExpandableListView;

import com.zy.fmc.Screens;
import com.zy2.fmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A rule: a row of the exchange record shows the coins an exchange cost (the school's record
 * of 2 stars for 20 coins reads "兑换20金币").
 */
@RunWith(RobolectricTestRunner.class)
public class GoldExchangeRecordActivityTest {

	@Test
	public void aRecordRowShowsTheCoinsSpent() throws Exception {
		Screens.signIn();
		GoldExchangeMainActivity main = Robolectric.buildActivity(GoldExchangeMainActivity.class).setup().visible().get();
		// The record screen opens with the intent the main screen starts, not with one built here.
		main.findViewById(R.id.goldrecordBtn).performClick();
		GoldExchangeRecordActivity record = Robolectric.buildActivity(GoldExchangeRecordActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().visible().get();
		final ExpandableListView records = (ExpandableListView) record.findViewById(R.id.goldrecord_expandablelist);
		Screens.idleUntil("the exchange of 20 coins", () -> Screens.withText(records, "兑换20金币") != null);
	}
}
