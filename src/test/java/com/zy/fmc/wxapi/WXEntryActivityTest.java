package com.zy.fmc.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.do1.zxjy.ui.register.JsReactWebViewActivity;

/**
 * J34: WeChat's answer to a sign-in comes back to the app: a granted sign-in hands its code to the
 * passport page; a cancelled one only closes the callback screen. (WeChat is not installed here,
 * so the test gives the answer WeChat would give.)
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@Test
	public void aWeChatSignInIsHandedToThePassportPage() {
		Intent granted = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
		granted.putExtra(WXAPIFactory.EXTRA_COMMAND_TYPE, ConstantsAPI.COMMAND_SENDAUTH);
		granted.putExtra(WXAPIFactory.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
		granted.putExtra(WXAPIFactory.EXTRA_AUTH_CODE, "WXCODE1");
		WXEntryActivity callback = Robolectric.buildActivity(WXEntryActivity.class, granted).create().get();
		Intent next = shadowOf(callback).getNextStartedActivity();
		assertEquals(JsReactWebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("WXCODE1", next.getStringExtra("EXTRA_WECHAT_TOKEN"));
		assertTrue(callback.isFinishing());

		Intent cancelled = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
		cancelled.putExtra(WXAPIFactory.EXTRA_COMMAND_TYPE, ConstantsAPI.COMMAND_SENDAUTH);
		callback = Robolectric.buildActivity(WXEntryActivity.class, cancelled).create().get();
		assertNull(shadowOf(callback).getNextStartedActivity());
		assertTrue(callback.isFinishing());
	}
}
