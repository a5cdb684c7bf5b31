package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zy.fmc.Screens;
import com.zy2.fmc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandIns;


/**
 * A rule: the number of stars to exchange must be given, above 0 and at most the class's limit;
 * otherwise the parent is told why and nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class GoldExchangeAtActivityTest {

	@After
	public void restore() {
		// The exchange test can spend coins. The next test also resets at its start, because not
		// every test resets after itself.
		StandIns.start().reset(); // the coins as the records give them, for the tests that follow
	}

	@Test
	public void starsOutsideTheLimitAreRefused() {
		StandIns servers = StandIns.start();
		int before = servers.records("coinExchanges").size();
		Screens.signIn();
		// The limit is 5 stars with 60 coins, so the 6 tried below is over the limit while the
		// coins would still pay for it.
		GoldExchangeAtActivity exchange = open("SC5001", "5", "60");
		EditText stars = (EditText) exchange.findViewById(R.id.goldcountTv);

		exchange.findViewById(R.id.goldexchangeAtBtn).performClick();
		// An empty field is refused before any number is read.
		assertEquals("亲,请输入兑换星星的数量", ShadowToast.getTextOfLatestToast());
		stars.setText("0");
		exchange.findViewById(R.id.goldexchangeAtBtn).performClick();
		assertEquals("亲,输入兑换星星的数量要大于0", ShadowToast.getTextOfLatestToast());
		stars.setText("6");
		exchange.findViewById(R.id.goldexchangeAtBtn).performClick();
		assertEquals("亲,本次最大可兑换星星5个", ShadowToast.getTextOfLatestToast());

		// Lets any posted work run, so a late send or finish would show up in the checks below.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exchange.isFinishing());
		assertEquals(before, servers.records("coinExchanges").size());
	}

	/**
	 * The stars are paid with the class's coins at its rate (10 a star): the class list shows
	 * what is left after the exchange, and more stars than that pays for are refused.
	 */
	@Test
	public void theStarsArePaidWithTheClassesCoins() throws Exception {
		// Coins spent by other tests would change the 40 read below, so this test starts from the
		// records as given.
		StandIns.start().reset();
		Screens.signIn();
		GoldExchangeMainActivity main = Robolectric.buildActivity(GoldExchangeMainActivity.class).setup().visible().get();
		final ExpandableListView classes = (ExpandableListView) main.findViewById(R.id.goldexchange_expandablelist);
		// Row 2 exists only once the list is loaded and 李小明's group is expanded.
		Screens.idleUntil("the classes", () -> shows(classes.getChildAt(2), "三年级英语阅读班--2024秋季"));
		GoldExchangeAtActivity exchange = exchangeIn(main, classes);
		// The class has 40 coins: 3 stars at 10 each cost 30 and leave 10.
		assertEquals("可兑换的金币:40", ((TextView) exchange.findViewById(R.id.goldat_tv)).getText().toString());
		((EditText) exchange.findViewById(R.id.goldcountTv)).setText("3");
		exchange.findViewById(R.id.goldexchangeAtBtn).performClick();
		Screens.idleUntil("the exchange", exchange::isFinishing);
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());

		// the list reloads with the class's coins less 3 stars
		Screens.idleUntil("the class's coins left", () -> shows(classes.getChildAt(2), "可兑换:10"));
		// With 10 coins left, the 2 stars tried next cost 20. The server refuses them and the
		// screen stays open.
		GoldExchangeAtActivity again = exchangeIn(main, classes);
		assertEquals("可兑换的金币:10", ((TextView) again.findViewById(R.id.goldat_tv)).getText().toString());
		((EditText) again.findViewById(R.id.goldcountTv)).setText("2");
		again.findViewById(R.id.goldexchangeAtBtn).performClick();
		Screens.idleUntil("the refusal", () -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
	}

	/** Taps 李小明's second class (row 2 under his name) and opens the exchange the list starts. */
	private static GoldExchangeAtActivity exchangeIn(GoldExchangeMainActivity main, ExpandableListView classes) {
		// Position and id are both 2: row 0 is 李小明's name, and rows 1 and 2 are his classes.
		classes.performItemClick(classes.getChildAt(2), 2, 2);
		// The exchange opens from the intent the list started, so it gets the extras the list puts
		// there.
		return Robolectric.buildActivity(GoldExchangeAtActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
	}

	/** Whether a text under the row holds the part. */
	private static boolean shows(View row, String part) {
		// A null row is not a TextView or a ViewGroup and gives false. The waits above can
		// therefore poll before the list is laid out.
		if (row instanceof TextView) {
			return ((TextView) row).getText().toString().contains(part);
		}
		// Searches depth first through every child until one text holds the part.
		for (int i = 0; row instanceof ViewGroup && i < ((ViewGroup) row).getChildCount(); i++) {
			if (shows(((ViewGroup) row).getChildAt(i), part)) {
				return true;
			}
		}
		return false;
	}

	/** The exchange as the class list opens it. */
	private static GoldExchangeAtActivity open(String courseNo, String maxStars, String remainCoin) {
		// This builds the extras the class list would send, so the checks on the screen run
		// without the list or the server.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoldExchangeAtActivity.class);
		intent.putExtra("studentMemberId", "S2001");
		intent.putExtra("periodNo", "2024");
		intent.putExtra("maxChangeStar", maxStars);
		intent.putExtra("remainCoin", remainCoin);
		intent.putExtra("courseNo", courseNo);
		// The screen is not made visible. Only its click checks and toasts are used.
		return Robolectric.buildActivity(GoldExchangeAtActivity.class, intent).setup().get();
	}
}
