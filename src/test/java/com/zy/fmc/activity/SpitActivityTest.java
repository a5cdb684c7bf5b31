/*
 * Sends a suggestion from its screen and finds it in the stub server's suggestions records, stored
 * with its text and the signed-in parent's member id.
 */
package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.zy.fmc.Screens;
import com.zy2.fmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubserver.StandIns;

/**
 * A signed-in parent writes a suggestion and sends it; the school keeps it under the parent.
 */
@RunWith(RobolectricTestRunner.class)
public class SpitActivityTest {

	@Test
	public void aSuggestionReachesTheSchool() throws Exception {
		final StandIns servers = StandIns.start();
		Screens.signIn();
		SpitActivity spit = Robolectric.buildActivity(SpitActivity.class).setup().get();
		// Counted after the screen opens, so only records added by the send count as new.
		final int before = servers.records("suggestions").size();

		((EditText) spit.findViewById(R.id.activity_spit_editText2)).setText("希望增加周末的课程");
		spit.findViewById(R.id.title_image_next).performClick();
		Screens.idleUntil("the suggestion is stored", () -> servers.records("suggestions").size() > before);
		List<Map<String, Object>> stored = servers.records("suggestions");
		// The newest record is the last one.
		Map<String, Object> suggestion = stored.get(stored.size() - 1);
		assertEquals("希望增加周末的课程", suggestion.get("content"));
		assertEquals("P1001", suggestion.get("memberId"));
	}
}
