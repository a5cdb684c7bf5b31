package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.zy.fmc.util.Config;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server address of each interface code the screens pass to getInterfaceUrl.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class InterfaceUrlTest {

	private final String host = Config.APP_HOST;
	private final String booksHost = Config.APP_HOST_ZXJY;

	@After
	public void restoreHosts() {
		Config.APP_HOST = host;
		Config.APP_HOST_ZXJY = booksHost;
	}

	@Test
	public void codesNameTheirPathsOnTheHostsSetNow() {
		Config.APP_HOST = "http://127.0.0.1:8000";
		Config.APP_HOST_ZXJY = "http://127.0.0.1:8001/";
		assertEquals("http://127.0.0.1:8000/api/parent_app/login", BaseActivity.getInterfaceUrl(Config.URL_USER_LOGIN_STATE));
		assertEquals("http://127.0.0.1:8000/api/parent_app/personal_hour_consumed_list", BaseActivity.getInterfaceUrl(1));
		assertEquals("http://127.0.0.1:8000/api/parent_app/student_course_list", BaseActivity.getInterfaceUrl(9));
		assertEquals("http://127.0.0.1:8000/api/parent_app/askForLeave/leaveOrCancel", BaseActivity.getInterfaceUrl(212));
		assertEquals("http://127.0.0.1:8000/api/parent_app/app/unbind_member", BaseActivity.getInterfaceUrl(234));
		// the Qiaowen book paths have no leading "/" and are on the books host
		assertEquals("http://127.0.0.1:8001/book/api/books", BaseActivity.getInterfaceUrl(222));
		assertEquals("http://127.0.0.1:8001/book/api/audio/lyrics", BaseActivity.getInterfaceUrl(227));
		// the message detail page takes the message id after its path
		assertEquals("http://127.0.0.1:8000/api/parent_app/view_moblie?msgId=", BaseActivity.getInterfaceUrl(112));
	}

	@Test
	public void aCodeOfNoInterfaceHasNoAddress() {
		assertNull(BaseActivity.getInterfaceUrl(0));
		assertNull(BaseActivity.getInterfaceUrl(221));
		assertNull(BaseActivity.getInterfaceUrl(229));
	}
}
