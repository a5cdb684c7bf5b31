package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zy.fmc.Screens;
import com.zy2.fmc.R;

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
		Screens.signIn(RuntimeEnvironment.getApplication(), "wangli", "123456");
		// as the class list opens it (J26)
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoldExchangeAtActivity.class);
		intent.putExtra("studentMemberId", "S2001");
		intent.putExtra("periodNo", "2024");
		intent.putExtra("maxChangeStar", "5");
		intent.putExtra("remainCoin", "60");
		intent.putExtra("courseNo", "SC5001");
		GoldExchangeAtActivity exchange = Robolectric.buildActivity(GoldExchangeAtActivity.class, intent).setup().get();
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
}
