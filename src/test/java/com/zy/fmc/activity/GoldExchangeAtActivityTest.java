package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zy.fmc.Screens;
import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandIns;


/**
 * J26 rule: the number of stars to exchange must be given, above 0 and at most the class's limit;
 * otherwise the parent is told why and nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class GoldExchangeAtActivityTest {

	@Test
	public void starsOutsideTheLimitAreRefused() {
		StandIns servers = StandIns.start();
		int before = servers.records("coinExchanges").size();
		Screens.signIn();
		GoldExchangeAtActivity exchange = open("SC5001", "5", "60");
		EditText stars = (EditText) exchange.findViewById(R.id.goldcountTv);

		exchange.findViewById(R.id.goldexchangeAtBtn).performClick();
		assertEquals("亲,请输入兑换星星的数量", ShadowToast.getTextOfLatestToast());
		stars.setText("0");
		exchange.findViewById(R.id.goldexchangeAtBtn).performClick();
		assertEquals("亲,输入兑换星星的数量要大于0", ShadowToast.getTextOfLatestToast());
		stars.setText("6");
		exchange.findViewById(R.id.goldexchangeAtBtn).performClick();
		assertEquals("亲,本次最大可兑换星星5个", ShadowToast.getTextOfLatestToast());

		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exchange.isFinishing());
		assertEquals(before, servers.records("coinExchanges").size());
	}

	/** J26: the stars are paid with the class's coins, and no more than it has left. */
	@Test
	public void theStarsArePaidWithTheClassesCoins() throws Exception {
		StandIns servers = StandIns.start();
		servers.reset();
		Screens.signIn();
		GoldExchangeAtActivity exchange = open("SC5002", "3", "40");
		((EditText) exchange.findViewById(R.id.goldcountTv)).setText("3");
		exchange.findViewById(R.id.goldexchangeAtBtn).performClick();
		Screens.idleUntil("the exchange", exchange::isFinishing);
		List<Map<String, Object>> done = servers.records("coinExchanges");
		assertEquals("30", done.get(done.size() - 1).get("coinCount"));
		assertEquals("10", servers.records("coinCourses").get(1).get("remainCoin"));

		GoldExchangeAtActivity again = open("SC5002", "3", "10");
		((EditText) again.findViewById(R.id.goldcountTv)).setText("2");
		again.findViewById(R.id.goldexchangeAtBtn).performClick();
		Screens.idleUntil("the refusal", () -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("10", servers.records("coinCourses").get(1).get("remainCoin"));
		assertEquals(done.size(), servers.records("coinExchanges").size());
	}

	/** The exchange as the class list opens it (J26). */
	private static GoldExchangeAtActivity open(String courseNo, String maxStars, String remainCoin) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoldExchangeAtActivity.class);
		intent.putExtra("studentMemberId", "S2001");
		intent.putExtra("periodNo", "2024");
		intent.putExtra("maxChangeStar", maxStars);
		intent.putExtra("remainCoin", remainCoin);
		intent.putExtra("courseNo", courseNo);
		return Robolectric.buildActivity(GoldExchangeAtActivity.class, intent).setup().get();
	}
}
