package com.zy.fmc.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A failed request (the screens get "NETWORK_EXC" or nothing) or an answer that is no JSON object
 * reads as an answer without fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonUtilTest {

	@Test
	public void anAnswerThatIsNoJsonObjectGivesNoFields() {
		assertTrue(JsonUtil.toMap("NETWORK_EXC").isEmpty());
		assertTrue(JsonUtil.toMap("").isEmpty());
		// The cast selects toMap(String) for the null argument.
		assertTrue(JsonUtil.toMap((String) null).isEmpty());
		// An array is valid JSON but no object, so it also gives no fields.
		assertTrue(JsonUtil.toMap("[1,2]").isEmpty());
	}
}
