package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.zy.fmc.Screens;
import com.zy2.fmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The children in classes are listed; choosing one hands their student number to the outside
 * cloud diagnosis site, opened in the app's web page.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudEvaluationActivityTest {

	@Test
	public void aChildIsHandedToTheDiagnosisSite() {
		Screens.signIn();
		CloudEvaluationActivity children = Robolectric.buildActivity(CloudEvaluationActivity.class).setup().visible().get();
		ListView list = (ListView) children.findViewById(R.id.childViewId);
		// Asserted with no waiting: the children are listed during setup.
		assertEquals(2, list.getAdapter().getCount());
		// The second child, at position 1. Its student number, ST2002, ends the URL.
		list.performItemClick(list.getChildAt(1), 1, 1);
		// The started intent is read from this activity's shadow.
		Intent site = shadowOf(children).getNextStartedActivity();
		assertEquals(HtmlWebViewActivity.class.getName(), site.getComponent().getClassName());
		assertEquals("CLOUD_EVALUATION", site.getStringExtra("WHAT"));
		assertEquals("http://evaluation.example/webapp/loginByStuNo.do?stuNo=ST2002", site.getStringExtra("URL"));
	}
}
